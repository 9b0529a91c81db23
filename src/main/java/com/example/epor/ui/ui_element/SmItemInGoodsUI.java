/*
 * Lays out a titled group of selectable units in rows of three columns, whose edges come from
 * holder_1, holder_2 and holder_3. AddUnit measures each new unit, places it below nextUp and
 * aligned with nextLeft, then moves those two cursors to where the next unit should go. PopUnit
 * removes the last unit and rebuilds the cursors from the one before it. GetInputSmTag and
 * toString both read out the title, the show-title flag and the units, either as an SmTag or as a
 * JSON-like string.
 */
package com.example.epor.ui.ui_element;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Constraints;

import com.example.epor.R;
import com.example.epor.task.tk_role.SmTag;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class SmItemInGoodsUI extends ConstraintLayout {
    ConstraintLayout root;
    /**
     * Column anchors: each unit's left edge is tied to one of these, and their getLeft and
     * getRight values are the column boundaries checked when a unit is wider than one column.
     */
    View holder_1,holder_2,holder_3;
    TextView tx_title;
    /**
     * Cursor pair for the next unit, which is placed below nextUp and left-aligned with nextLeft.
     * They start under the title, in the first column.
     */
    View nextUp =null;
    View nextLeft=null;
    Activity activity;
    boolean showTitle=true;

    /**
     * Units in insertion order; this order matches the views added to root and the index used by
     * GetChecked and SetChecked.
     */
    List<SmUtUI> uiList =new ArrayList<>();

    public SmItemInGoodsUI(Context context) {
        super(context);
        activity=(Activity)context;
        initView();
    }

    public SmItemInGoodsUI(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity=(Activity)context;
        initView();
    }

    private void initView(){
        LayoutInflater.from(activity).inflate(R.layout.item_smitem_in_goods,this,true);
        root=findViewById(R.id.root_2);
        holder_1=findViewById(R.id.holder_1);
        holder_2=findViewById(R.id.holder_2);
        holder_3=findViewById(R.id.holder_3);
        nextUp =tx_title=findViewById(R.id.tx_title_2);
        nextLeft=holder_1;
    }

    public String GetTitle(){
        return tx_title.getText().toString();
    }
    public void SetTitle(String title){
        tx_title.setText(title);
    }

    public boolean IsShowTitle(){return showTitle;}
    public void ShowTitle(){tx_title.setVisibility(VISIBLE);showTitle=true;}
    public void HiddenTitle(){tx_title.setVisibility(GONE);showTitle=false;}

    public boolean GetChecked(int unitIndex){
        // Throws IndexOutOfBoundsException for an index outside 0 to size-1.
        return uiList.get(unitIndex).GetChecked();
    }
    public void SetChecked(int unitIndex,boolean state){
        uiList.get(unitIndex).SetChecked(state);
    }

    public void AddUnit(boolean checked, String text, int price){
        int total= uiList.size();
        SmUtUI item=new SmUtUI(activity);
        item.setId(View.generateViewId());
        item.SetChecked(checked);
        item.SetText(text);
        item.SetPriceADD(price);
        // The previous unit, or null for the first one. It is only read in the holder_2 and
        // holder_3 branches, and nextLeft reaches those holders only after a unit exists.
        SmUtUI last_item_trip = total>0? uiList.get(total-1):null;

        Constraints.LayoutParams item_param=new Constraints.LayoutParams(Constraints.LayoutParams.WRAP_CONTENT,Constraints.LayoutParams.WRAP_CONTENT);
        item_param.topToBottom= nextUp.getId();
        item_param.leftToLeft= nextLeft.getId();

        root.addView(item,item_param);
        uiList.add(item);
        // Each click toggles the unit's checked state.
        item.SetOnClicked(() -> {
            if(item.GetChecked())item.SetChecked(false);
            else item.SetChecked(true);
        });
        // measure(0,0) passes UNSPECIFIED specs, so item_w is the unit's natural width whatever
        // space is left in the row.
        item.measure(0,0);
        int item_w = item.getMeasuredWidth();
        // For a unit starting a row in column 1: if it is wider than holder_3's left edge it spans
        // every column, so the next unit starts a new row below it. If it is wider than holder_2's
        // left edge it takes two columns, so the next unit goes in column 3. Otherwise the next
        // unit goes in column 2 of the same row. For example, with holder_2 at 100, holder_3 at
        // 200 and item_w 150, nextLeft becomes holder_3.
        if(nextLeft==holder_1){
            if(0+item_w>holder_3.getLeft()){
                nextLeft=holder_1;
                nextUp =item;
            }else if(0+item_w>holder_2.getLeft()){
                nextLeft=holder_3;
            }else {
                nextLeft=holder_2;
            }
        }else if(nextLeft==holder_2){
            // For a unit starting in column 2: if it would run past holder_3's right edge, it
            // moves to column 1 of a new row below the previous unit, and the cursors are then set
            // as for a unit starting a row. Otherwise it stays, and the next unit goes in column 3
            // unless this one reaches into column 3, which ends the row.
            if(holder_2.getLeft()+item_w>holder_3.getRight()){
                item_param.topToBottom=last_item_trip.getId();
                item_param.leftToLeft=holder_1.getId();
                item.setLayoutParams(item_param);
                if(0+item_w>holder_3.getLeft()){
                    nextLeft=holder_1;
                    nextUp =item;
                }else {
                    nextLeft=holder_3;
                    // The moved unit sits in the row below last_item_trip, so later units in that
                    // row also hang below last_item_trip.
                    nextUp = last_item_trip;
                }
            }else {
                if(holder_2.getLeft()+item_w>holder_3.getLeft()){
                    nextLeft=holder_1;
                    nextUp =item;
                }else {
                    nextLeft=holder_3;
                }
            }
        }else {
            // Column 3 is the last column, so a unit that fits there ends the row. A unit that
            // overflows moves to column 1 of a new row and is handled like a unit starting a row.
            if(holder_3.getLeft()+item_w>holder_3.getRight()){
                item_param.topToBottom=last_item_trip.getId();
                item_param.leftToLeft=holder_1.getId();
                item.setLayoutParams(item_param);
                if(0+item_w>holder_3.getLeft()){
                    nextLeft=holder_1;
                    nextUp =item;
                }else if(0+item_w>holder_2.getLeft()){
                    nextLeft=holder_3;
                    nextUp = last_item_trip;
                }else {
                    nextLeft=holder_2;
                    nextUp = last_item_trip;
                }
            }else {
                nextLeft=holder_1;
                nextUp =item;
            }
        }
    }

    public boolean PopUnit(){
        int total= uiList.size();
        // Returns false and changes nothing when there are no units.
        if(total<=0) return false;
        SmUtUI last=uiList.get(total-1);
        root.removeView(last);
        uiList.remove(total-1);
        if(total==1){//收回到最开始的状态
            nextUp =tx_title;
            nextLeft=holder_1;
            return true;
        }
        // uiList has already shrunk, so index total-2 is the new last unit.
        SmUtUI last_trip=uiList.get(total-2);
        LayoutParams param=(LayoutParams)last_trip.getLayoutParams();
        // The cursors are rebuilt from the new last unit's right edge, compared with the holders'
        // left edges. If it passes holder_3, it filled its row, so the next row hangs below it.
        // Otherwise the next unit shares its row and hangs below the same view it is constrained
        // to.
        int total_w=last_trip.getRight();
        if(total_w > holder_3.getLeft()){
            nextUp =last_trip;
            nextLeft=holder_1;
        }else if(total_w > holder_2.getLeft()){
            nextUp =root.findViewById(param.topToBottom);
            nextLeft=holder_3;
        }else {
            nextUp =root.findViewById(param.topToBottom);
            nextLeft=holder_2;
        }
        return true;
    }

    public SmTag GetInputSmTag() {

        SmTag result=new SmTag();
        result.SetTitle(tx_title.getText().toString());
        for(int i = 0; i< uiList.size(); i++){
            SmUtUI item= uiList.get(i);
            result.AddUnit(item.GetText(), item.GetPriceADD(),item.GetChecked());
        }
        result.SetShowTitle(showTitle);
        // Returns null only when the title is empty and there are no units. A title with no units,
        // or units with an empty title, still produce a tag.
        if(result.GetTitle().isEmpty() && result.Size()<=0)return null;
        else return result;
    }

    @Override
    public String toString() {
        // Output shape: {"SmItem":"T","IsShowTitle":1,"Units":[["a","5",1]]}. The price is written
        // as a quoted string, the two flags are written as 1 or 0, and JSONObject.quote escapes
        // the text.
        StringBuffer buffer=new StringBuffer(1024);
        buffer.append(String.format("{\"SmItem\":%s,\"IsShowTitle\":%d,\"Units\":[",JSONObject.quote(tx_title.getText().toString()),showTitle?1:0));
        for (int i = 0; i< uiList.size(); i++){
            SmUtUI unit = uiList.get(i);
            int pc = unit.GetPriceADD();
            buffer.append(String.format("[%s,\"%d\",%d],",JSONObject.quote(unit.GetText()), pc, unit.GetChecked()?1:0));
        }
        // Drops the comma after the last unit. With no units the last character is '[', so nothing
        // is removed.
        if(buffer.charAt(buffer.length()-1)==',')buffer.deleteCharAt(buffer.length()-1);
        return buffer.append("]}").toString();
    }
}
