/*
 * A single-select tag: a title, a show-title flag, ordered SoUt units and the index of the
 * selected unit, where -1 means none. SetChecked keeps that index and the units' checked flags in
 * step, and Copy relies on it for that. toString writes the definition with the selected index as
 * "Default", and toOrderString writes only the title and that index.
 */
package com.example.epor.task.tk_role;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SoTag extends STag {
	
	String title;
	boolean isShowTitle = true;
	List<SoUt> units = new ArrayList<SoUt>();
	int checked = -1;

	public SoTag() {}
	
	/**
	 * Example: three texts with check 1 mark only the second unit and store 1. A check of -1 marks
	 * no unit.
	 */
	public SoTag(List<String> unts, int check) {
		for(int i=0,len = unts.size(); i<len; i++) {
			SoUt ut = new SoUt();
			ut.text = unts.get(i);
			if(i == check) ut.checked = true;
			this.units.add(ut);
		}
		this.checked = check;
	}
	
	@Override
	public STag Copy() {
		SoTag tag = new SoTag();
		tag.title = this.title;
		tag.isShowTitle = this.isShowTitle;
		int len = this.units.size();
		for (int i = 0; i < len; i++) {
			SoUt ut = this.units.get(i);
			tag.AddUnit(ut.text, ut.price);
		}
		// Units are added unchecked and the copy's index is still -1, so SetChecked clears nothing
		// and only sets the flag on the selected unit.
		tag.SetChecked(this.checked);
		return tag;
	}
	
	@Override
	public boolean CompareTo(STag another) {
		if(this.GetType() != another.GetType()) return false;
		SoTag tag = (SoTag)another;
		if(!this.title.equals(tag.title)) return false;
		if(this.isShowTitle != tag.isShowTitle) return false;
		if(this.checked != tag.checked) return false;
		if(this.units.size() != tag.units.size()) return false;
		for(int i=0; i<this.units.size(); i++) {
			SoUt ut = this.units.get(i);
			SoUt utt = tag.units.get(i);
			if(!ut.text.equals(utt.text)) return false;
			if(ut.price != utt.price) return false;
			if(ut.checked != utt.checked) return false;
		}
		
		return true;
	}
	
	public void SetTitle(String atitle) {
		this.title = atitle;
	}
	
	public String GetTitle() {
		return this.title;
	}
	
	public boolean IsShowTitle() {
		return this.isShowTitle;
	}
	
	public void SetShowTitle(boolean showTtile) {
		this.isShowTitle = showTtile;
	}
	
	public int GetChecked() {
		return this.checked;
	}
	
	/**
	 * The old flag is cleared before the new one is set, so at most one unit stays checked. Both
	 * the old and the new index must be -1 or within 0..Size()-1, or List.get throws.
	 */
	public void SetChecked(int check) {
		if(this.checked >= 0) {
			SoUt ut = this.units.get(this.checked);
			ut.checked = false;
		}
		if(check >= 0) {
			SoUt ut = this.units.get(check);
			ut.checked = true;
		}
		this.checked = check;
	}
	
	public String GetText(int n) {
		return this.units.get(n).text;
	}
	
	public int GetPrice(int n) {
		return this.units.get(n).price;
	}
	
	public void AddUnit(String str) {
		SoUt ut = new SoUt();
		ut.text = str;
		this.units.add(ut);
	}
	
	public void AddUnit(String str, int price) {
		SoUt ut = new SoUt();
		ut.text = str;
		ut.price = price;
		this.units.add(ut);
	}
	
	public int Size() {
		return this.units.size();
	}
	
	public SoUt GetUnit(int n) {
		return this.units.get(n);
	}
	
	public String toString() {
		StringBuffer sb = new StringBuffer(1024);
		sb.append(String.format("{\"SoTag\":%s,\"IsShowTitle\":%d,\"Units\":[", 
				JSONObject.quote(this.title), this.isShowTitle?1:0));
		for (int k = 0; k < this.units.size(); k++) {
			SoUt ut = this.units.get(k);
			sb.append(String.format("[%s,%d],", JSONObject.quote(ut.text), ut.price));
		}
		if (sb.charAt(sb.length() - 1) == ',') {
			sb.deleteCharAt(sb.length() - 1);
		}
		// Example: title "Color", units ("Red", 0) and ("Blue", 3), selected index 1 give
		// {"SoTag":"Color","IsShowTitle":1,"Units":[["Red",0],["Blue",3]],"Default":1}.
		sb.append(String.format("],\"Default\":%d}", this.checked));
		
		return sb.toString();
	}
	
	public String toOrderString() {
		StringBuffer sb = new StringBuffer(1024);
		sb.append(String.format("{\"SoTag\":%s,", JSONObject.quote(this.title)));
		sb.append(String.format("\"Default\":%d}", this.checked));
		return sb.toString();
	}
	
	/**
	 * Returns an empty string when there are no units or nothing is selected.
	 */
	public String GetCheckedText() {
		if(this.units.size() > 0) {
			if (this.checked >= 0) {
				return this.units.get(this.checked).text;
			}
		}
		return "";
	}

	@Override
	public int GetType() {
		return STag.So_Tag;
	}

}
