/*
 * Holds a shop's questionnaire: id, shop id, type code, date, target time, a set of target goods
 * ids and a list of Question objects. It is filled either from a JSON object or from an
 * FD_Questionnaire record whose goods and questions fields are JSON array text. toString writes
 * the shop id, type, target time, goods and questions back as JSON, using Question.toString for
 * each question. The goods set starts null and is created only when a source supplies a goods
 * array, so any goods reader other than TargetGoodsSize needs that, or SetTargetGoodsID, first.
 */
package com.example.epor.task.tk_role;

import com.example.epor.base.bs_all.GongJu;
import com.example.epor.base.bs_all.ISet;
import com.example.epor.base.bs_room.FD_Questionnaire;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Questionnaire {
    /**
     * TP_CONSUMED is both the field's initial value and the fallback that From(JSONObject) passes
     * to JsonGetInt for "Type".
     */
    public static final int TP_BROWSED = 0;
    public static final int TP_CONSUMED = 1;
    public static final int TP_SOMEGOODS = 2;

    String _id = null;
    String shopID = null;
    int type = TP_CONSUMED;
    String date = null;
    String targetTime = null;
    /**
     * Only TargetGoodsSize treats null as empty. GetTargetGoodsID, AddTargetGoodsID,
     * GetTargetGoodsString and toString require a non-null set.
     */
    ISet<String> targetGoodsID = null;
    List<Question> questions = new ArrayList<>();
    
	public String GetID() {
		return this._id;
	}
	
	public void SetID(String idStr) {
		this._id = idStr;
	}
	
	public String GetShopID() {
		return this.shopID;
	}
	
	public void SetShopID(String shopid) {
		this.shopID = shopid;
	}
	
	public int GetType() {
		return this.type;
	}
	
	public void SetType(int type) {
		this.type = type;
	}
	
	public String GetDate() {
		return this.date;
	}
	
	public void SetDate(String date) {
		this.date = date;
	}
	
	public String GetTargetTime() {
		return this.targetTime;
	}
	
	public void SetTargetTime(String targetTime) {
		this.targetTime = targetTime;
	}
	
	public int TargetGoodsSize() {
		if(this.targetGoodsID == null) return 0;
		return this.targetGoodsID.Size();
	}
	
	public String GetTargetGoodsID(int n) {
		return this.targetGoodsID.Get(n);
	}
	
	public void SetTargetGoodsID(ISet<String> ids) {
		this.targetGoodsID = ids;
	}
	
	public void AddTargetGoodsID(String goodsID) {
		this.targetGoodsID.Insert(goodsID);
	}
	
	public int QuestionSize() {
		return this.questions.size();
	}
	
	public Question GetQuestion(int n) {
		return this.questions.get(n);
	}
	
	public void AddQuestion(Question oneQuest) {
		this.questions.add(oneQuest);
	}

	/**
	 * Each id is wrapped in quotes without escaping, so ids a and b give ["a","b"]. An empty set
	 * gives [], because the trailing-comma check then sees '['.
	 */
	public String GetTargetGoodsString() {
		StringBuffer sb = new StringBuffer(1024);
		sb.append("[");
		for(int i=0; i<this.targetGoodsID.Size(); i++) {
			sb.append(String.format("\"%s\",", this.targetGoodsID.Get(i)));
		}
		if (sb.charAt(sb.length()-1) == ',') { sb.deleteCharAt(sb.length()-1); }
		sb.append("]");
		return sb.toString();
	}
	
	/**
	 * List.toString puts each Question.toString inside brackets, separated by ", ". Example:
	 * [{"Type":"1","Title":"A"}, {"Type":"3","Title":"B"}].
	 */
	public String GetQuestionsString() {
		return this.questions.toString();
	}
	
	/**
	 * _id and date are not written. A null shopID or targetTime shows up as the quoted text
	 * "null".
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer(1024);
		sb.append('{');
		sb.append(String.format("\"ShopID\":\"%s\",", this.shopID));
		sb.append(String.format("\"Type\":\"%d\",", this.type));
		sb.append(String.format("\"TargetTime\":\"%s\",", this.targetTime));
		sb.append("\"TargetGoods\":[");
		for(int i=0; i<this.targetGoodsID.Size(); i++) {
			sb.append(String.format("\"%s\",", this.targetGoodsID.Get(i)));
		}
		if (sb.charAt(sb.length()-1) == ',') { sb.deleteCharAt(sb.length()-1); }
		sb.append("],");
		sb.append(String.format("\"Questions\":%s,", this.questions.toString()));
		// The Questions field is always the last one written, and this removes its trailing comma
		// before the closing brace.
		if (sb.charAt(sb.length()-1) == ',') { sb.deleteCharAt(sb.length()-1); }
		sb.append('}');
		return sb.toString();
	}
	
	/**
	 * Every scalar field is overwritten with whatever the helpers return for its key. The goods
	 * set and question list are replaced only when their arrays are present, and a present
	 * "Questions" array discards any earlier questions.
	 */
	public void From(JSONObject jo) {
		this._id = GongJu.JsonGetString(jo,"_id");
		this.shopID = GongJu.JsonGetString(jo, "ShopID");
		this.type = GongJu.JsonGetInt(jo, "Type", TP_CONSUMED);
		this.date = GongJu.JsonGetString(jo, "Date");
		this.targetTime = GongJu.JsonGetString(jo, "TargetTime");
		{ // 服务目标
			JSONArray tar = GongJu.JsonGetArray(jo,"TargetGoods");
			if (tar != null) {
				this.targetGoodsID = new ISet<>();
				for (int i = 0; i < tar.length(); i++) {
					String item = GongJu.JsonGetString(tar, i);
					this.targetGoodsID.Insert(item);
				}
			}
		}
		{ // 问题
			JSONArray qus = GongJu.JsonGetArray(jo, "Questions");
			if (qus != null) {
				this.questions = new ArrayList<>();
				for (int i = 0; i < qus.length(); i++) {
					JSONObject item = GongJu.JsonGetObject(qus, i);
					Question question = new Question();
					question.From(item);
					this.questions.add(question);
				}
			}
		}
	}
	
	/**
	 * Questions are appended to the existing list rather than replacing it. Null goods entries and
	 * null question objects are skipped.
	 */
	public void From(FD_Questionnaire qu) {
		this._id = qu.questionnaireID;
		this.shopID = qu.shopID;
		this.type = qu.type;
		this.date = qu.date;
		this.targetTime = qu.targetTime;
		{ // 服务目标
			// If the text does not parse as an array, the goods set keeps whatever value it had
			// before.
			JSONArray tar = GongJu.JsonParseArrayString(qu.targetGoods);
			if (tar != null) {
				this.targetGoodsID = new ISet<>();
				for (int i = 0; i < tar.length(); i++) {
					String item = GongJu.JsonGetString(tar, i);
					if(item != null) {
						this.targetGoodsID.Insert(item);
					}	
				}
			}
		}
		{ // 问题
			JSONArray qus = GongJu.JsonParseArrayString(qu.questions);
			if (qus != null) {
				for (int i = 0; i < qus.length(); i++) {
					JSONObject item = GongJu.JsonGetObject(qus, i);
					if(item != null) {
						Question question = new Question();
						question.From(item);
						this.questions.add(question);
					}	
				}
			}
		}
	}	
	
}
