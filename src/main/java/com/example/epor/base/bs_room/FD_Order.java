/*
 * Room entity for an order keyed by orderID and indexed on shopID and dateTime. The goods and the
 * notes are kept as plain strings.
 */
package com.example.epor.base.bs_room;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Index;

@Entity(tableName = "FD_Order", primaryKeys = {"orderID"}
        ,indices = {@Index("shopID"),@Index("dateTime")}
)
public class FD_Order {
    @NonNull
    public String orderID;

    // New orders start with state 1 and totalPrice 0 unless a caller sets them otherwise.
    public int state=1;

    public String shopID;
    public String customerPhone;
    public String outNumber;  //编号
    public String dateTime;
    public int totalPrice=0;

    public String goodsStr; //商品
    public String tips; //备注

    @NonNull
    @Override
    public String toString() {
        // totalPrice is formatted with %s inside quotes, while State is printed as a bare number.
        return String.format(
                "{\"OrderID\":\"%s\",\"State\":%d,\"ShopID\":\"%s\",\"CustomerPhone\":\"%s\",\"OutNumber\":\"%s\",\"DateTime\":\"%s\",\"TotalPrice\":\"%s\",\"GoodsStr\":\"%s\",\"Tips\":\"%s\"}",
                orderID,state,shopID,customerPhone,outNumber,dateTime,totalPrice,goodsStr,tips
        );
    }
}
