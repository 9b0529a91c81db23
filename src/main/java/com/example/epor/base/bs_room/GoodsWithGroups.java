/*
 * Pairs one FD_Goods row with the FD_GoodsGroup rows linked to it through Group_Goods.
 */
package com.example.epor.base.bs_room;

import androidx.room.Embedded;
import androidx.room.Junction;
import androidx.room.Relation;

import java.util.List;

public class GoodsWithGroups {
    @Embedded
    public FD_Goods FDGoods;

    /**
     * Junction rows are matched on goodsID, then groups are picked by their name, not their
     * groupID.
     */
    @Relation(parentColumn= "goodsID",
            entity = FD_GoodsGroup.class,
            entityColumn = "name",
            associateBy = @Junction(Group_Goods.class))  //使用RoomJunction来处理实体之间的多对多关系
    public List<FD_GoodsGroup> FDGroups;
}
