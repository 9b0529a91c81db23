/*
 * Holds one survey question: a type code, a title, an optional hint and a list of option texts.
 * From fills it from a JSON object's "Type", "Title", "Hint" and "Items" keys through GongJu
 * helpers, and toString writes those same keys back as JSON text. Both From and AddItem append to
 * the existing item list without clearing it.
 */
package com.example.epor.task.tk_role;

import com.example.epor.base.bs_all.GongJu;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Question {
    public static final int SO_QA = 1; // SingleOption
    public static final int SM_QA = 2; // MultiOption
    public static final int INPUT_QA = 3; // Input

    int type = 0;
    String title = null;
    List<String> items = new ArrayList<>();
    String hint = null;

	public int GetType() {
		return this.type;
	}
	
	/**
	 * Any value other than 1 or 2, including 0 or a negative number, becomes INPUT_QA. From
	 * assigns type directly and does not go through this mapping.
	 */
	public void SetType(int tp) {
		if(tp == 1) {
			this.type = SO_QA;
		}else if(tp == 2) {
			this.type = SM_QA;
		}else {
			this.type = INPUT_QA;
		}
	}
	
	public String GetTitle() {
		return this.title;
	}
	
	public void SetTitle(String title) {
		this.title = title;
	}
	
	public String GetHint() {
		return this.hint;
	}
	
	public void SetHint(String hint) {
		this.hint = hint;
	}
	
	public void AddItem(String item) {
		this.items.add(item);
	}
	
	public int ItemSize() {
		if(this.items == null) return 0;
		return this.items.size();
	}
	
	/**
	 * n must lie in 0..ItemSize()-1, or List.get throws IndexOutOfBoundsException.
	 */
	public String GetItem(int n) {
		return this.items.get(n);
	}
	
	/**
	 * Type is written as a quoted number, and a null title becomes the text "null" through
	 * String.valueOf. Hint and Items are left out when null or empty. Example: type 1, title "Q",
	 * no hint and items a, b give {"Type":"1","Title":"Q","Items":["a","b"]}.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer(1024);
		sb.append('{');
		sb.append(String.format("\"Type\":\"%d\",", this.type));
		sb.append(String.format("\"Title\":%s,", JSONObject.quote(String.valueOf(this.title))));
		if(this.hint != null && !this.hint.isEmpty()) {
			sb.append(String.format("\"Hint\":%s,", JSONObject.quote(this.hint)));
		}
		if(this.items != null && !this.items.isEmpty()) {
			sb.append("\"Items\":[");
			for(int i=0; i<this.items.size(); i++) {
				sb.append(String.format("%s,", JSONObject.quote(String.valueOf(this.items.get(i)))));
			}
			if (sb.charAt(sb.length()-1) == ',') { sb.deleteCharAt(sb.length()-1); }
			sb.append("]");
		}
		// When no Items array closed the object, the last field written still ends in a comma,
		// which is removed here before the closing brace.
		if (sb.charAt(sb.length()-1) == ',') { sb.deleteCharAt(sb.length()-1); }
		sb.append("}");
		return sb.toString();		
	}
	
	/**
	 * Items are appended, so calling From twice on the same object repeats every option.
	 */
	public void From(JSONObject jo) {
		this.type = GongJu.JsonGetInt(jo, "Type");
		this.title = GongJu.JsonGetString(jo, "Title");
		this.hint = GongJu.JsonGetString(jo, "Hint");
		{ // 选项
			JSONArray itsA = GongJu.JsonGetArray(jo, "Items");
			if (itsA != null) {
				for (int i = 0; i < itsA.length(); i++) {
					String item = GongJu.JsonGetString(itsA, i);
					this.items.add(item);
				}
			}
		}		
	}
}
