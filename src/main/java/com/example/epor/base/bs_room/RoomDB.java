/*
 * Abstract Room database exposing one accessor per DAO, from addresses and goods to questionnaires
 * and suggestions; QuestionnaireDao_Impl implements QuestionnaireDao over a RoomDatabase.
 */
package com.example.epor.base.bs_room;

import androidx.room.RoomDatabase;

public abstract class RoomDB extends RoomDatabase {
    public abstract ExAddressDao ExAddressDao();
    public abstract GoodsDao GoodsDao();
    public abstract GoodsGroupDao GoodsGroupDao();
    public abstract GroupGoodsDao Group_GoodsDao();
    public abstract InGoodsGroupLinkDao InGoodsGroupLinkDao();
    public abstract InShopLinkDao InShopLinkDao();
    public abstract OrderDao OrderDao();
    public abstract QuestionnaireDao QuestionnaireDao();
    public abstract SuggestDao SuggestDao();
}
