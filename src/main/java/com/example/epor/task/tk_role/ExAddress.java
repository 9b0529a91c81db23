/*
 * Holds one shop address, either a delivery area or a self-pickup point, together with its price.
 * It is filled from a server JSON object or from a stored FD_ExAddress row, and the rest of the
 * class is plain getters and setters.
 */
package com.example.epor.task.tk_role;

import com.example.epor.base.bs_all.GongJu;
import com.example.epor.base.bs_room.FD_ExAddress;

import org.json.JSONObject;

public class ExAddress {
    public static final int TP_AREA = 0; // 上门区域
    public static final int TP_POINT = 1; // 自取点

    String  id;
    String  shopID;
    int     type; // 0 区域，1 自取点
    private String  address;
    private int          price;

    /**
     * If a key is missing, Type defaults to TP_POINT (1), Price to 0 and ShopID to null.
     */
    public void From(JSONObject jsonData) {
        id = GongJu.JsonGetString(jsonData, "_id");
        shopID = GongJu.JsonGetString(jsonData, "ShopID", null);

        type = GongJu.JsonGetInt(jsonData, "Type", TP_POINT);
        address = GongJu.JsonGetString(jsonData, "Address");

        price = GongJu.JsonGetInt(jsonData, "Price", 0);
    }

    /**
     * Copies all five fields from the stored row, with no defaults applied.
     */
    public void From(FD_ExAddress fd_exAddress) {
        id = fd_exAddress.id;
        shopID = fd_exAddress.shopID;
        type = fd_exAddress.type;
        address = fd_exAddress.address;
        price = fd_exAddress.price;
    }

    public void SetID(String value){id = value;}
    public String GetID(){return id;}
    public void SetShopID(String value){shopID = value;}
    public String GetShopID(){return shopID;}
    public void SetType(int value){type = value;}
    public int GetType(){return type;}
    public void SetAddress(String value){address = value;}
    public String GetAddress(){return address;}
    public void SetPrice(int value){price = value;}
    public int GetPrice(){return price;}
}
