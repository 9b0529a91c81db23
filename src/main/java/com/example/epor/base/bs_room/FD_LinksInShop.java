/*
 * Room entity linking thisID to an optional upID under a linkKey within a shop. It allows one row
 * per shopID, linkKey and thisID, and upID is outside the key and may be null.
 */
package com.example.epor.base.bs_room;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Index;

import com.example.epor.base.bs_all.GongJu;

@Entity(tableName = "FD_LinksInShop"
        ,primaryKeys = {"shopID","linkKey","thisID"}
        ,indices = {@Index("shopID")}
)
public class FD_LinksInShop {
    @NonNull
    public String shopID;
    @NonNull
    public String linkKey;

    @NonNull
    public String thisID;
    public String upID;

    @NonNull
    @Override
    public String toString() {
        return String.format("{\"ShopID\":\"%s\",\"linkKey\":\"%s\",\"thisID\":\"%s\",\"upID\":\"%s\"}",
                shopID,linkKey,thisID,upID);
    }

    // Logs all four fields after suojin leading spaces, so callers can change the count to indent
    // each line. A zero or negative count adds no spaces.
    public void Print(final int suojin) {
        StringBuffer stringBuffer=new StringBuffer();
        for(int i=0;i<suojin;++i) stringBuffer.append(' ');
        GongJu.Log(String.format("%sShopID: %s LinkKey: %s ThisID: %s UpID: %s.",
                stringBuffer.toString(),shopID,linkKey,thisID,upID));
    }
}
