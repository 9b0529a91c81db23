/*
 * Pairs one FD_GoodsGroup row with the FD_Goods rows linked to it through Group_Goods.
 */
package com.example.epor.base.bs_room;

import androidx.room.Embedded;
import androidx.room.Junction;
import androidx.room.Relation;

import java.util.List;

public class GroupWithGoods {
    @Embedded
    public FD_GoodsGroup FDGroup;

    /**
     * The group's name, not its groupID, is matched against Group_Goods.name, and each matching
     * junction row's goodsID then picks the goods.
     */
    @Relation(parentColumn= "name",
            entity = FD_Goods.class,
            entityColumn = "goodsID",
            associateBy = @Junction(Group_Goods.class))  //使用RoomJunction来处理实体之间的多对多关系
    public List<FD_Goods> goods;
}
