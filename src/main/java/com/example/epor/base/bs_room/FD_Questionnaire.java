/*
 * Room entity for a questionnaire keyed by questionnaireID and indexed on shopID. From fills it
 * from a JSON object, and toString renders it back as JSON-like text under the same key names. The
 * target goods and the questions arrive as JSON arrays and are stored as their serialized text.
 */
package com.example.epor.base.bs_room;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Index;

import com.example.epor.base.bs_all.GongJu;

import org.json.JSONArray;
import org.json.JSONObject;

@Entity(tableName = "FD_Questionnaire",
        primaryKeys = {"questionnaireID"},
        indices = {@Index("shopID")}
)
public class FD_Questionnaire {
    @NonNull
    public String questionnaireID;
    public String shopID;
    public int type;
    public String date;

    public String targetTime;
    public String targetGoods;

    public String questions;

    // Passes null as the default when reading _id, and a null result returns false before any
    // other field is touched. A missing Questions array also returns false, but by then the fields
    // before it are already assigned, so a false result can leave the object partly filled.
    public boolean From(final JSONObject oneJson) {
        this.questionnaireID =GongJu.JsonGetString(oneJson,"_id",null);
        if(this.questionnaireID ==null) return false;

        this.shopID =GongJu.JsonGetString(oneJson,"ShopID","");
        this.type=GongJu.JsonGetInt(oneJson,"Type",1);
        this.date=GongJu.JsonGetString(oneJson,"Date","");
        this.targetTime =GongJu.JsonGetString(oneJson,"TargetTime","");

        // A missing TargetGoods array does not fail the parse and leaves targetGoods unchanged,
        // which is null on a new object.
        final JSONArray targetGoodsArray=GongJu.JsonGetArray(oneJson,"TargetGoods");
        if(null!=targetGoodsArray) this.targetGoods =targetGoodsArray.toString();

        final JSONArray questionsArray=GongJu.JsonGetArray(oneJson,"Questions");
        if(null==questionsArray) return false;
        this.questions=questionsArray.toString();

        return true;
    }

    @NonNull
    @Override
    public String toString() {
        StringBuffer stringBuffer=new StringBuffer(1024);
        stringBuffer.append("{");
        stringBuffer.append(String.format("\"_id\":\"%s\",", questionnaireID));
        stringBuffer.append(String.format("\"ShopID\":\"%s\",",shopID));
        stringBuffer.append(String.format("\"Type\":\"%d\",",type));
        stringBuffer.append(String.format("\"Date\":\"%s\",",date));
        stringBuffer.append(String.format("\"TargetTime\":\"%s\",", targetTime));
        // targetGoods and questions already hold array text, and here they are placed inside
        // quotes like the other string fields.
        stringBuffer.append(String.format("\"TargetGoods\":\"%s\",", targetGoods));
        stringBuffer.append(String.format("\"Questions\":\"%s\"}",questions));
        return stringBuffer.toString();
    }
}
