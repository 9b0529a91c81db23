/*
 * Declares the Room access calls for FD_GroupGoods link rows, looked up by their name and goodsID
 * pair.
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
public interface GroupGoodsDao {
    /**
     * Only this single-row insert ignores duplicates; the two list inserts use the default ABORT
     * strategy and throw on a duplicate key.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void Insert(FD_GroupGoods gg);

    @Insert
    void Insert(List<FD_GroupGoods> gg);

    @Insert
    void InsertMany(List<FD_GroupGoods> gg);

    @Delete
    void Delete(FD_GroupGoods groupGroup);

    @Delete
    void Delete(List<FD_GroupGoods> gg);

    /**
     * REPLACE lets the update remove another row that already holds the same key instead of
     * failing.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    int Update(FD_GroupGoods groupGroup);

    @Query("delete from FD_GroupGoods")
    void DeleteAll();

    @Query("select * from FD_GroupGoods")
    List<FD_GroupGoods> GetALL();

    /**
     * Both values must match; returns null when no such pair is stored.
     */
    @Query("select * from FD_GroupGoods where name = :name and goodsID = :goodsID")
    FD_GroupGoods Get(String name, String goodsID);

}
