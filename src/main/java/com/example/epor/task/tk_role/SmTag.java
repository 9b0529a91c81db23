/*
 * A multi-select tag: a title, a flag for showing it, and an ordered list of SmUt units, each with
 * text, price and checked state. Copy and CompareTo walk the units in order. toString writes the
 * full definition as JSON, while toOrderString writes only the title and each unit's checked flag.
 * GetCheckedText joins the texts of the checked units for display.
 */
package com.example.epor.task.tk_role;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SmTag extends STag {

	String title;
	boolean isShowTitle = true;
	List<SmUt> units = new ArrayList<SmUt>();

	public SmTag() {}

	/**
	 * A pair's second value above 0 marks that unit checked. Prices stay 0 and the title stays
	 * null.
	 */
	public SmTag(List<Pair<String, Integer>> unts) {
		for(int i=0; i<unts.size(); i++) {
			Pair<String,Integer> ut = unts.get(i);
			SmUt u = new SmUt();
			u.text = ut.first;
			u.checked = ut.second > 0;
			this.units.add(u);
		}
	}
	
	@Override
	public STag Copy() {
		SmTag tag = new SmTag();
		tag.title = this.title;
		tag.isShowTitle = this.isShowTitle;
		int len = this.units.size();
		for (int i = 0; i < len; i++) {
			SmUt ut = this.units.get(i);
			tag.AddUnit(ut.text, ut.price, ut.checked);
		}
		return tag;
	}

	@Override
	public boolean CompareTo(STag another) {
		// Type codes are compared first, so the cast below runs only on another multi-select tag.
		// Units must match in the same order to count as equal.
		if(this.GetType() != another.GetType()) return false;
		SmTag tag = (SmTag)another;
		if(!this.title.equals(tag.title)) return false;
		if(this.isShowTitle != tag.isShowTitle) return false;
		if(this.units.size() != tag.units.size()) return false;
		for(int i=0; i<this.units.size(); i++) {
			SmUt ut = this.units.get(i);
			SmUt utt = tag.units.get(i);
			if(!ut.text.equals(utt.text)) return false;
			if(ut.price != utt.price) return false;
			if(ut.checked != utt.checked) return false;
		}
		
		return true;
	}
	
	public void AddUnit(String text, int price, boolean boo) {
		SmUt ut = new SmUt();
		ut.text = text;
		ut.price = price;
		ut.checked = boo;
		this.units.add(ut);
	}
	
	public int Size() {
		return this.units.size();
	}
	
	public SmUt GetUnit(int n) {
		return this.units.get(n);
	}
	
	public String GetTitle() {
		return this.title;
	}
	
	public void SetTitle(String atitle) {
		this.title = atitle;
	}
	
	public boolean IsShowTitle() {
		return this.isShowTitle;
	}
	
	public void SetShowTitle(boolean showTitle) {
		this.isShowTitle = showTitle;
	}
	
	public String toString() {
		StringBuffer sb = new StringBuffer(1024);
		// Example: title "Size", shown, with units ("S", 0, checked) and ("M", 5, unchecked) gives
		// {"SmTag":"Size","IsShowTitle":1,"Units":[["S",0,1],["M",5,0]]}.
		sb.append(String.format("{\"SmTag\":%s,\"IsShowTitle\":%d,\"Units\":[", 
				JSONObject.quote(this.title), this.isShowTitle?1:0));
		for (int k = 0; k < this.units.size(); k++) {
			SmUt ut = this.units.get(k);
			sb.append(String.format("[%s,%d,%d],",
					JSONObject.quote(ut.text), ut.price, ut.checked?1:0));
		}
		if (sb.charAt(sb.length() - 1) == ',') {
			sb.deleteCharAt(sb.length() - 1);
		}
		sb.append("]}");
		
		return sb.toString();
	}
	
	/**
	 * The same tag gives {"SmTag":"Size","Units":[1,0]}. Each position in Units matches the unit
	 * at that index.
	 */
	public String toOrderString() {
		StringBuffer sb = new StringBuffer(1024);
		sb.append(String.format("{\"SmTag\":%s,\"Units\":[", JSONObject.quote(this.title)));
		for (int k = 0; k < this.units.size(); k++) {
			SmUt ut = this.units.get(k);
			sb.append(String.format("%d,",ut.checked?1:0));
		}
		if (sb.charAt(sb.length() - 1) == ',') {
			sb.deleteCharAt(sb.length() - 1);
		}
		sb.append("]}");
		
		return sb.toString();
	}
	
	/**
	 * With S and L checked out of S, M, L, the result is "S / L". With nothing checked it is an
	 * empty string.
	 */
	public String GetCheckedText() {
		StringBuffer sb = new StringBuffer(200);
		boolean first = true;
		for (int i = 0; i < this.units.size(); i++) {
			SmUt ut = this.units.get(i);
			if (ut.checked) {
				if (!first) {
					sb.append(" / "); // 分割符号
				}else {
					first = false;
				}
				sb.append(ut.text);
			}
		}
		return sb.toString();
	}
	
	@Override
	public int GetType() {
		return STag.Sm_Tag;
	}

}
