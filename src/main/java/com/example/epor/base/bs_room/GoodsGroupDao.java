/*
 * Declares the Room access calls for FD_GoodsGroup rows, with lookups by shop or group ID; inserts
 * and updates replace any row that clashes on a unique key.
 */
package com.example.epor.base.bs_room;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface GoodsGroupDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void Insert(FD_GoodsGroup goodsGroup);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void InsertMany(List<FD_GoodsGroup> goodsGroups);

    @Delete
    void Delete(FD_GoodsGroup goodsGroup);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    int Update(FD_GoodsGroup goodsGroup);

    @Query("delete from FD_GoodsGroup")
    void DeleteAll();

    @Query("select * from FD_GoodsGroup")
    List<FD_GoodsGroup> GetALL();

    @Query("select * from FD_GoodsGroup where shopID = :shopID")
    List<FD_GoodsGroup> GetShopALL(String shopID);

    /**
     * Returns null when no row has that groupID; if several rows match, only the first is
     * returned.
     */
    @Query("select * from FD_GoodsGroup where groupID = :groupID")
    FD_GoodsGroup Get(String groupID);
}
