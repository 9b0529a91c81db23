/*
 * Declares the Room queries and writes for the FD_LinksInShop table. It offers lookup of one row
 * by shopID, upID and thisID, or of every row for a shop and goods pair, plus inserts that replace
 * on conflict, entity delete and update, and bulk deletes.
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
public interface InShopLinkDao {
    @Query("select * from FD_LinksInShop")
    List<FD_LinksInShop> GetALL();
    @Query("select * from FD_LinksInShop where shopID = :shopID and upID = :upID and thisID = :goodsID")
    FD_LinksInShop Get(String shopID, String upID, String goodsID);
    /**
     * Overload without upID, so it can return several rows, one per upID value, or an empty list
     * when none match.
     */
    @Query("select * from FD_LinksInShop where shopID = :shopID and thisID = :goodsID")
    List<FD_LinksInShop> Get(String shopID, String goodsID);
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void Insert(FD_LinksInShop linkItem);
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void InsertMany(List<FD_LinksInShop> linkItems);
    @Delete
    void Delete(FD_LinksInShop linkItem);
    @Update(onConflict = OnConflictStrategy.REPLACE)
    int Update(FD_LinksInShop linkItem);
    @Query("delete from FD_LinksInShop")
    void DeleteAll();
    /**
     * Removes every row for the shop and goods pair, whatever its upID. A null argument matches
     * nothing.
     */
    @Query("delete from FD_LinksInShop where shopID = :shopID and thisID = :goodsID")
    void Delete(String shopID, String goodsID);
}
