/*
 * Room entity keyed only by name, holding an ISet of goods IDs. Its methods pass straight through
 * to that set and return its results unchanged.
 */
package com.example.epor.base.bs_room;

import androidx.annotation.NonNull;
import androidx.room.Entity;

import com.example.epor.base.bs_all.ISet;

@Entity(tableName = "FD_Group"
        ,primaryKeys = {"name"}
)
public class FD_Group {
    @NonNull
    public String name;

    // Created with the object, so the methods work on a fresh instance before anything is added.
    public ISet<String> goodsIDs =new ISet<>();

    public boolean AddGoods(final String goodsID) {
        return this.goodsIDs.Insert(goodsID);
    }
    public boolean DelGoods(final String goodsID) {
        return this.goodsIDs.Delete(goodsID);
    }
    public int GoodsSize() {
        return this.goodsIDs.Size();
    }
    public String GetGoods(final int index) {
        return this.goodsIDs.Get(index);
    }
    public boolean ContainGoods(final String goodsID) {
        return this.goodsIDs.Contain(goodsID);
    }
    public boolean ReSetGoods(final String oldGoodsID, final String newGoodsID) {
        return this.goodsIDs.ReSet(oldGoodsID, newGoodsID);
    }
}
