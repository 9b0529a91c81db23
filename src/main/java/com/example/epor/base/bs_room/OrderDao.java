/*
 * Declares the Room access methods for the FD_Order table: inserts that replace conflicting rows,
 * deletes and an update matched by the entity, and lookups by order ID, by shop and order status,
 * and by shop with status 1 across orderDate bounds, newest first.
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
public interface OrderDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void Insert(FD_Order orderItem);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void InsertMany(List<FD_Order> orderItems);

    @Delete
    void Delete(FD_Order orderItem);

    @Update
    int Update(FD_Order orderItem);

    @Query("delete from FD_Order where orderID = :orderID")
    void Delete(String orderID);

    @Query("delete from FD_Order ")
    void DeleteAll();

    @Query("select * from FD_Order where orderID =:orderID")
    FD_Order Get(String orderID);

    @Query("select * from FD_Order")
    List<FD_Order> GetALL();

    @Query("select * from FD_Order where shopID = :shopID and orderStatus = :orderStatus")
    List<FD_Order> Get(String shopID, int orderStatus);

    /**
     * Both bounds are exclusive, so an order dated exactly startDate or endDate is left out.
     */
    @Query("select * from FD_Order where shopID = :shopID and status =1 and orderDate > :startDate and orderDate< :endDate  order by orderDate desc ")
    List<FD_Order> GetShopDateRange(String shopID, String startDate, String endDate);

    /**
     * Returns every order with status 1 up to and including date, with no lower bound.
     */
    @Query("select * from FD_Order where shopID = :shopID and status =1 and orderDate <= :date  order by  orderDate desc")
    List<FD_Order> GetShopOneDayALL(String shopID, String date);

    @Query("select * from FD_Order where shopID = :shopID and status =1 order by  orderDate desc")
    List<FD_Order> GetShopALL(String shopID);

    /**
     * The finishDate bound is inclusive, unlike the strict bounds in GetShopDateRange.
     */
    @Query("select * from FD_Order where shopID = :shopID and orderStatus = :orderStatus and finishDate >= :date")
    List<FD_Order> Get(String shopID, String date, int orderStatus);
}
