/*
 * Holds a customer suggestion for a shop: id, customer phone and name, shop id, date and a list of
 * content rows. It is filled from a JSON object or an FD_Suggest record, and both paths pass the
 * content text to _parseContent. That method accepts either a JSON array of strings or plain text,
 * which it stores as a single row prefixed "C: ". The content list stays null until a From call
 * supplies content, so the content accessors need that first. GetContentString and
 * GetContentUiString turn the rows back into JSON text and into a slash-joined display line.
 */
package com.example.epor.task.tk_role;

import com.example.epor.base.bs_all.Code;
import com.example.epor.base.bs_all.GongJu;
import com.example.epor.base.bs_room.FD_Suggest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Suggest {
    String _id = null;
    String customerPhone = null;
    String shopID = null;
    String date = null;
    String customerName = null;
    List<String> targetGoods = null;
    List<String> content = null;

    public String GetID() {
        return _id;
    }

    public void SetID(String idstr) {
        _id = idstr;
    }

    public String GetCustomerPhone() {
        return customerPhone;
    }

    public void SetCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public String GetCustomerName() {
        return customerName;
    }

    public void SetCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String GetShopID() {
        return shopID;
    }

    public void SetShopID(String shopID) {
        this.shopID = shopID;
    }

    public String GetDate() {
        return date;
    }

    public void SetDate(String date) {
        this.date = date;
    }

    /**
     * Requires content to be non-null, which holds only after _parseContent has run.
     */
    public int ContentSize() {
        return content.size();
    }

    public String GetContent(int n) {
        return content.get(n);
    }

    public void AddContentItem(String item) {
        content.add(item);
    }

    public String GetContentString() {
        return Code.Data.JsonStringFromStringList(content);
    }

    /**
     * Each row shows what follows its first space, and rows joined with '/'. Example: "C: good"
     * and "Q2 fast service" give "good/fast service". A row with no space is shown whole.
     */
    public String GetContentUiString() {
        StringBuffer sb = new StringBuffer(1024);
        for (int i = 0; i < content.size(); i++) {
            String row = content.get(i);
            String[] items = row.split(" ", 2);
            if (items.length < 2) {
                sb.append(row);
            } else {
                sb.append(items[1]);
            }
            sb.append('/');
        }
        // The length check covers an empty list, where nothing was appended.
        if (sb.length() > 0 && sb.charAt(sb.length() - 1) == '/') {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * Content is appended through List.toString, for example [C: good, Q2 fast]. _id is not
     * written.
     */
    public String toString() {
        return new StringBuffer(1024)
                .append('{')
                .append(String.format("\"CustomerPhone\":\"%s\",", this.customerPhone))
                .append(String.format("\"ShopID\":\"%s\",", this.shopID))
                .append(String.format("\"Date\":\"%s\",", this.date))
                .append(String.format("\"CustomerName\":\"%s\",", this.customerName))
                .append(String.format("\"Content\":%s}", this.content))
                .toString();
    }

    /**
     * Each key is applied only when its value is non-null, so keys missing from jo leave the
     * current field values in place. Content is read as a string and handed to _parseContent.
     */
    public void From(JSONObject jo) {
        { // _id
            String id = GongJu.JsonGetString(jo, "_id");
            if (id != null) {
                this._id = id;
            }
        }
        {
            String phone = GongJu.JsonGetString(jo, "CustomerPhone", null);
            if (phone != null) {
                this.customerPhone = phone;
            }
        }
        {
            String sid = GongJu.JsonGetString(jo, "ShopID");
            if (sid != null) {
                this.shopID = sid;
            }
        }
        {
            String dateString = GongJu.JsonGetString(jo, "Date", null);
            if (dateString != null) {
                this.date = dateString;
            }
        }
        {
            String customerName = GongJu.JsonGetString(jo, "CustomerName", null);
            if (customerName != null) {
                this.customerName = customerName;
            }
        }
        {
            String cot = GongJu.JsonGetString(jo, "Content", null);
            if (cot != null) {
                this._parseContent(cot);
            }
        }
    }

    /**
     * Copies every field unconditionally. su.content must be non-null, because _parseContent calls
     * startsWith on it.
     */
    public void From(FD_Suggest su) {
        this._id = su.suggestID;
        this.customerPhone = su.customerPhone;
        this.shopID = su.shopID;
        this.date = su.date;
        this.customerName = su.customerName;
        this._parseContent(su.content);
    }

    /**
     * Always starts from a new list. Text beginning with '[' is parsed as a JSON array, and the
     * list stays empty if that parse returns null. Any other text becomes a single row; for
     * example, "nice shop" becomes "C: nice shop", which GetContentUiString shows as "nice shop".
     */
    private void _parseContent(String cotString) {
        this.content = new ArrayList<>();
        if (cotString.startsWith("[")) {
            JSONArray co = GongJu.JsonParseArrayString(cotString);
            if (co == null) return;
            for (int i = 0; i < co.length(); i++) {
                String q = GongJu.JsonGetString(co, i);
                this.content.add(q);
            }
        } else {
            this.content.add(String.format("C: %s", cotString));
        }
    }
}
