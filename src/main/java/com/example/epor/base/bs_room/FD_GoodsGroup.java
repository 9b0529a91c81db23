/*
 * Room entity for a goods group keyed by groupID and shopID, storing a version, a name and the IDs
 * of its goods in an ISet that the goods methods delegate to. toString gives a one-line JSON-like
 * summary without the goods IDs, and Print logs the id, shop and name fields through GongJu.Log.
 */
package com.example.epor.base.bs_room;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Index;

import com.example.epor.base.bs_all.GongJu;
import com.example.epor.base.bs_all.ISet;

@Entity(tableName = "FD_GoodsGroup"
        ,primaryKeys = {"groupID","shopID"}
        ,indices = {@Index("shopID")}
)
public class FD_GoodsGroup {
    @NonNull
    public String groupID;
    @NonNull
    public String shopID;

    public String version;
    public String name;

    public ISet<String> goodsIDs=new ISet<>();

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

    @NonNull
    @Override
    public String toString() {
        return String.format("{\"groupID\":\"%s\",\"version\":\"%s\",\"name\":\"%s\",\"shopID\":\"%s\"}",
                groupID,version,name,shopID);
    }

    // Prefixes the logged line with suojin spaces, so a value of 4 yields four leading spaces and
    // zero or a negative value yields none.
    public void Print(final int suojin) {
        final StringBuffer stringBuffer=new StringBuffer();
        for(int i=0;i<suojin;++i) stringBuffer.append(' ');
        GongJu.Log(String.format("%sGroupID: %s ShopID: %s GroupName: %s.",
                stringBuffer.toString(),groupID,shopID,name));
    }
}
