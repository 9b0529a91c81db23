/*
 * Presents every goods of a shop as one group whose size, membership, position and index lookup
 * all read the shared goods map, with a fixed ID and name. Methods not overridden here still act
 * on the inherited member set.
 */
package com.example.epor.task.tk_role;

import com.example.epor.base.bs_all.IMap;

public class GoodsGroupForALL extends GoodsGroup {
    IMap<String,Goods> allGoods;

    public GoodsGroupForALL(String shopID, IMap<String,Goods> m)
    {
        allGoods = m;
        super.shopID = shopID;
    }

    @Override
    public int GoodsSize(){return allGoods.Size();}

    @Override
    public boolean IsHasGoods(String id)
    {
        // A goods counts as present when the map holds a non-null value for its ID.
        return allGoods.GetV(id) != null;
    }

    @Override
    public String GetGoods(int index)
    {
        if (index < 0 || index >= allGoods.Size())return null;
        return allGoods.GetK(index);
    }

    @Override
    public int GetIndex(String goodsID)
    {
        return allGoods.GetI(goodsID);
    }

    @Override
    public String GetID(){ return "全部"; }
    @Override
    public  String GetName() { return "全部"; }
}
