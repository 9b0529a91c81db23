/*
 * Declares the Room access calls for Group_Goods link rows, the junction used by GoodsWithGroups
 * and GroupWithGoods.
 */
package com.example.epor.base.bs_room;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface Group_GoodsDao {
    /**
     * All inserts here use the default ABORT strategy, so inserting an existing name and goodsID
     * pair throws.
     */
    @Insert
    void Insert(Group_Goods group);

    @Insert
    void Insert(List<Group_Goods> groups);

    @Insert
    void InsertMany(List<Group_Goods> groups);

    @Delete
    void Delete(Group_Goods group);

    @Delete
    void Delete(List<Group_Goods> groups);

    @Update
    int Update(Group_Goods group);

    @Query("delete from Group_Goods")
    void DeleteAll();

    @Query("select * from Group_Goods")
    List<Group_Goods> GetALL();

    /**
     * Returns null unless a row matches both name and goodsID.
     */
    @Query("select * from Group_Goods where name = :name and goodsID = :goodsID")
    Group_Goods Get(String name, String goodsID);

}
