/*
 * Holds a named list of goods IDs and copies it to and from the FD_Group record. From only adds
 * the record's IDs to those already here and leaves the name alone. Fill writes the name and
 * passes each ID to the record in order.
 */
package com.example.epor.task.tk_role;

import com.example.epor.base.bs_all.ISet;
import com.example.epor.base.bs_room.FD_Group;

public class Group {
    private String name;
    private ISet<String> goods = new ISet<>();

    public Group(){}
    public Group(String name)
    {
        this.name = name;
    }

    public String GetName()
    {
        return name;
    }

    public void SetName(String name)
    {
        this.name = name;
    }

    public int GoodsSize()
    {
        return goods.Size();
    }

    /**
     * There is no range check here, unlike GoodsGroup.GetGoods; the index goes straight to the
     * set.
     */
    public String GetGoods(int index)
    {
        return goods.Get(index);
    }

    public boolean AddGoods(String id)
    {
        return goods.Insert(id);
    }

    public boolean DelGoods(String id)
    {
        return goods.Delete(id);
    }

    public void From(FD_Group f)
    {
        for (int i=0;i<f.GoodsSize();++i)
        {
            String id=f.GetGoods(i);
            goods.Insert(id);
        }
    }

    public void Fill(FD_Group f)
    {
        f.name = name;

        for (int i=0;i<goods.Size();++i)
        {
            f.AddGoods(goods.Get(i));
        }
    }
}
