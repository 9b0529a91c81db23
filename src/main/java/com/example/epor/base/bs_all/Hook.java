/*
 * Node with up and down references to other hooks plus a carried object, so hooks can be chained
 * in both directions. Each setter changes only this node, so callers must set the neighbour's
 * opposite link themselves.
 */
package com.example.epor.base.bs_all;

public class Hook
{
    HLink inLink = null;
    Hook up = null;
    Hook down = null;

    Object object = null;

    public Hook GetUp()
    {
        return up;
    }

    public void SetUp(Hook hk)
    {
        up = hk;
    }

    public Hook GetDown()
    {
        return down;
    }

    public void SetDown(Hook hk)
    {
        down = hk;
    }

    public Object GetObject()
    {
        return object;
    }

}
