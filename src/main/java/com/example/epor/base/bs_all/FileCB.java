/*
 * Callback contract that receives a single File, invoked with it by whatever code holds the
 * callback.
 */
package com.example.epor.base.bs_all;

import java.io.File;

public interface FileCB
{
    public void Call(File file);
}
