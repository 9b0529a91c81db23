/*
 * Declares the Room data access methods for the FD_LinksInGoodsGroup table. It offers reads of
 * every row, of one group's rows in a shop, and of a single link. It also offers inserts that
 * replace on conflict, entity delete and update, and a full wipe of the table.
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
public interface InGoodsGroupLinkDao {
    @Query("select * from FD_LinksInGoodsGroup")
    List<FD_LinksInGoodsGroup> GetALL();
    /**
     * Matches on group and goods only, not shop. The implementation returns the first matching
     * row, or null when none match.
     */
    @Query("select * from FD_LinksInGoodsGroup where goodsGroupID = :goodsGroupID and thisID = :goodsID")
    FD_LinksInGoodsGroup Get(String goodsGroupID, String goodsID);
    @Query("select * from FD_LinksInGoodsGroup where shopID = :shopID and goodsGroupID = :groupID")
    List<FD_LinksInGoodsGroup> GetGoodsGroupALL(String shopID, String groupID);
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void Insert(FD_LinksInGoodsGroup linkItem);
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void InsertMany(List<FD_LinksInGoodsGroup> linkItems);
    @Delete
    void Delete(FD_LinksInGoodsGroup linkItem);
    @Update(onConflict = OnConflictStrategy.REPLACE)
    int Update(FD_LinksInGoodsGroup linkItem);
    @Query("delete from FD_LinksInGoodsGroup")
    void DeleteAll();
}
