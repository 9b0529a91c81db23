/*
 * Room entity for a customer suggestion keyed by suggestID and indexed on shopID. From fills it
 * from a JSON object, and toString writes it back as JSON-like text under the same key names.
 */
package com.example.epor.base.bs_room;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Index;

import com.example.epor.base.bs_all.GongJu;

import org.json.JSONObject;

@Entity(tableName = "FD_Suggest",
        primaryKeys = {"suggestID"},
        indices = {@Index("shopID")}
)
public class FD_Suggest {
    @NonNull
    public String suggestID;
    public String shopID;
    public String customerPhone;
    public String date;
    public String customerName;
    public String content;

    // Passes null as the default when reading _id, and a null result ends the parse with false
    // before any other field is touched. Every other field is read with an empty-string default,
    // so a true result only means _id was found.
    public boolean From(final JSONObject oneJson) {
         this.suggestID =GongJu.JsonGetString(oneJson,"_id",null);
         if(this.suggestID ==null) return false;

         this.customerPhone =GongJu.JsonGetString(oneJson,"CustomerPhone","");
         this.shopID =GongJu.JsonGetString(oneJson,"ShopID","");
         this.date=GongJu.JsonGetString(oneJson,"Date","");
         this.customerName =GongJu.JsonGetString(oneJson,"CustomerName","");
         this.content =GongJu.JsonGetString(oneJson,"Content","");
         return true;
    }

    @NonNull
    @Override
    public String toString() {
        StringBuffer stringBuffer=new StringBuffer(1024);
        stringBuffer.append("{");
        stringBuffer.append(String.format("\"_id\":\"%s\",", suggestID));
        stringBuffer.append(String.format("\"CustomerPhone\":\"%s\",", customerPhone));
        stringBuffer.append(String.format("\"ShopID\":\"%s\",",shopID));
        stringBuffer.append(String.format("\"Date\":\"%s\",",date));
        stringBuffer.append(String.format("\"CustomerName\":\"%s\",", customerName));
        stringBuffer.append(String.format("\"Content\":\"%s\"}",content));
        return stringBuffer.toString();
    }
}
