/*
 * Declares the Room access calls for FD_Goods rows: inserts, update, delete, a full wipe, lookups
 * by shop or goods ID, and a load that pairs each goods row with its groups.
 */
package com.example.epor.base.bs_room;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import java.util.List;

@Dao
public interface GoodsDao {
    @Insert
    void Insert(FD_Goods goods);

    @Insert
    void InsertMany(List<FD_Goods> goods);

    /**
     * Returns the number of rows changed, so 0 means no stored row matched the entity's key.
     */
    @Update
    int Update(FD_Goods goods);

    @Delete
    void Delete(FD_Goods goods);

    @Query("delete from FD_Goods")
    void DeleteAll();

    @Query("select * from FD_Goods")
    List<FD_Goods> GetALL();

    @Query("select * from FD_Goods where shopID = :shopID")
    List<FD_Goods> GetShopALL(String shopID);

    @Query("select * from FD_Goods where goodsID = :goodsID")
    FD_Goods Get(String goodsID);

    @Transaction //表示方法中的多个数据库操作被视为一个简单的事务
    @Query("SELECT * FROM FD_Goods")
    List<GoodsWithGroups> getGoodsWithGroups();
}
