/*
 * Room entity for the link table between groups and goods, with one row per name and goodsID pair.
 */
package com.example.epor.base.bs_room;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;

/**
 * The pair is the key, so a duplicate pair is rejected; each column has its own index for lookups
 * from either side.
 */
@Entity(primaryKeys = {"name","goodsID"},
        indices = {@Index("goodsID"),@Index("name")}) //多对多关系必须指定@Entity来定义联接表
public class Group_Goods {

    @ColumnInfo(name = "name")
    public String name;

    @ColumnInfo(name = "goodsID")
    public String goodsID;
}
