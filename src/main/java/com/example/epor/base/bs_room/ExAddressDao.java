/*
 * Declares the Room data access contract for FD_ExAddress rows. Inserts and updates replace rows
 * on key conflict, while deletes work by entity id, by shopID or on the whole table. Reads return
 * all rows, one shop's rows, or a single row by id.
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
public interface ExAddressDao{
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void Insert(FD_ExAddress exAddress);
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void InsertMany(List<FD_ExAddress> exAddresses);

    @Delete
    void Delete(FD_ExAddress exAddresses);
    @Delete
    void Delete(List<FD_ExAddress> exAddresses);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    int Update(FD_ExAddress exAddress);

    @Query("delete from FD_ExAddress where shopID = :shopID")
    void Delete(String shopID);

    @Query("delete from fd_exaddress")
    void DeleteAll();

    @Query("select * from FD_ExAddress")
    List<FD_ExAddress> GetALL();

    @Query("select * from FD_ExAddress where shopID = :shopID")
    List<FD_ExAddress> GetShopALL(String shopID);

    /**
     * The generated implementation returns null when no row has this id.
     */
    @Query("select * from FD_ExAddress where id = :id")
    FD_ExAddress Get(String id);
}
