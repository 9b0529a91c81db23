/*
 * Room entity for table FD_ExAddress, keyed by id and indexed on shopID, holding a type, an
 * address text and an integer price per row. ExAddressDao_Impl binds and reads these public fields
 * directly.
 */
package com.example.epor.base.bs_room;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Index;

@Entity(tableName = "FD_ExAddress"
        ,primaryKeys = {"id"}
        ,indices = {@Index("shopID")}
)
public class FD_ExAddress {
    @NonNull
    public String id;
    @NonNull
    public String shopID;

    public int type;
    public String address;
    public int price;


    @NonNull
    @Override
    public String toString() {
        // Builds JSON-like text that writes every value inside quotes, ints included. A null
        // string field appears as the text null.
        StringBuffer stringBuffer=new StringBuffer(1024);
        stringBuffer.append("{");
        stringBuffer.append(String.format("\"id\":\"%s\",",id));
        stringBuffer.append(String.format("\"shopID\":\"%s\",",shopID));
        stringBuffer.append(String.format("\"type\":\"%d\",",type));
        stringBuffer.append(String.format("\"address\":\"%s\",",address));
        stringBuffer.append(String.format("\"price\":\"%d\",",price));
        stringBuffer.append("}");
        return stringBuffer.toString();
    }
}
