/*
 * Room entity for table FD_Group_Goods that pairs a group name with a goodsID, using the pair as
 * its key.
 */
package com.example.epor.base.bs_room;

import androidx.annotation.NonNull;
import androidx.room.Entity;

@Entity(tableName = "FD_Group_Goods"
        ,primaryKeys = {"name","goodsID"}
)
public class FD_GroupGoods {
    @NonNull
    public String name;
    @NonNull
    public String goodsID;
}
