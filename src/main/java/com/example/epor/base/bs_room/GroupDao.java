/*
 * Declares the Room access calls for FD_Group rows: inserts, update, delete, a full wipe, lookup
 * by groupID, and a load of groups with their linked goods.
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
public interface GroupDao {
    @Insert
    void Insert(FD_Group goodsGroup);

    @Insert
    void InsertMany(List<FD_Group> goodsGroups);

    @Delete
    void Delete(FD_Group goodsGroup);

    @Update
    int Update(FD_Group goodsGroup);

    @Query("delete from FD_Group")
    void DeleteAll();

    @Query("select * from FD_Group")
    List<FD_Group> GetALL();

    /**
     * Returns null if no FD_Group has that groupID.
     */
    @Query("select * from FD_Group where groupID = :groupID")
    FD_Group Get(String groupID);

    @Transaction
    @Query("SELECT * FROM FD_Group")
    List<GroupWithGoods> getGroupWithGoods();

}
