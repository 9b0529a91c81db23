/*
 * Room entity linking thisID to an optional upID within one goods group of a shop. Its key of
 * shopID, goodsGroupID and thisID allows one row per ID per group, with upID outside the key.
 */
package com.example.epor.base.bs_room;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Index;

@Entity(tableName = "FD_LinksInGoodsGroup"
            ,primaryKeys = {"shopID","goodsGroupID","thisID"}
            ,indices = {@Index("shopID")}
)
public class FD_LinksInGoodsGroup {
    @NonNull
    public String shopID;
    @NonNull
    public String goodsGroupID;

    @NonNull
    public String thisID;
    public String upID;

    @NonNull
    @Override
    public String toString() {
        return String.format("{\"ShopID\":\"%s\",\"GroupID\":\"%s\",\"thisID\":\"%s\",\"upID\":\"%s\"}",
                shopID,goodsGroupID,thisID,upID);
    }
}
