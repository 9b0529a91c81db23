/*
 * Builds an option picker from a title and SoUtUI option chips, flowing the chips into three
 * columns whose edges are marked by holder_1, holder_2 and holder_3. AddUnit constrains each new
 * chip below nextUp and left-aligned to nextLeft, then measures the chip and moves those two
 * cursors to where the next chip goes. PopUnit removes the last chip and rebuilds the cursors from
 * the layout of the chip that is now last. At most one chip is checked, tracked by its index in
 * checked, and a click on a chip toggles it. GetInputSoTag and toString read the title, chips and
 * selection back out.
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
import com.example.epor.task.tk_role.SoTag;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class SoItemInPopUI extends ConstraintLayout {
    Activity activity;

    // UI格局

    public ConstraintLayout root; // 跟布局

    TextView tx_title; // '标题'
    /**
     * The left and right edges of the holders are the column thresholds that AddUnit and PopUnit
     * compare chip widths against.
     */
    View holder_1; // 占位
    View holder_2;
    View holder_3;

    // 逻辑

    View nextUp = null; // 下一个选项放在它的下方
    /**
     * Insertion cursor: the next chip goes below nextUp and is left-aligned to nextLeft, which is
     * one of the holders and so picks its column.
     */
    View nextLeft = null; // 下一个选项左对齐的占位

    // 条件

    boolean showTitle = true; // 标题显示/隐藏

    // Items

    List<SoUtUI> uiList = new ArrayList<>(); // '选项'UI

    // 选项栏

    int checked = -1;

    public SoItemInPopUI(Context context) {
        super(context);
        // The context must be an Activity; it is used for inflation and for creating chips.
        activity = (Activity)context;
        this.initView();
    }

    public SoItemInPopUI(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (Activity)context;
        this.initView();
    }

    private void initView(){

        LayoutInflater inflater = LayoutInflater.from(activity);
        inflater.inflate(R.layout.item_soitem_in_goods, this);

        root = this.findViewById(R.id.root_2);
        holder_1 = this.findViewById(R.id.holder_1);
        holder_2 = this.findViewById(R.id.holder_2);
        holder_3 = this.findViewById(R.id.holder_3);

        tx_title = this.findViewById(R.id.tx_title_2);

        // -- 布局细节，初始时 上指针nextUp = tx_title;

        nextUp = tx_title;
        nextLeft = holder_1;
    }

    public boolean IsShowTitle(){
        return this.showTitle;
    }

    public String GetTitle(){
        return this.tx_title.getText().toString();
    }

    public void SetTitle( String title ){
        this.tx_title.setText(title);
    }

    public void ShowTitle(){
        this.tx_title.setVisibility(VISIBLE);
        this.showTitle = true;
    }

    public void HiddenTitle(){
        this.tx_title.setVisibility(GONE);
        this.showTitle = false;
    }

    public int GetChecked(){
        return this.checked;
    }

    /**
     * Moves the single selection to idx, unchecking the previous chip first. An index outside
     * 0..uiList.size()-1 is ignored and leaves checked unchanged. Choosing the current index again
     * keeps that chip selected; clearing happens through CancelChecked.
     */
    public void SetChecked( int idx ){

        if(idx < 0) return;
        if(idx >= uiList.size()) return;

        SoUtUI ui = uiList.get(idx);

        if( checked < 0 ){
            ui.SetChecked(true);
        }else {
            uiList.get(checked).SetChecked(false);
            ui.SetChecked(true);
        }

        checked = idx;
    }

    public void CancelChecked(){
        if(checked >= 0) uiList.get(checked).SetChecked(false);
        checked = -1;
    }

    /**
     * Appends a chip at index uiList.size(), places it, then moves the cursor. The width tests
     * read getLeft/getRight of the holders from the current layout.
     */
    public void AddUnit( boolean new_unit_default,  String text, int priceADD ) {
        int new_unit_idx = this.uiList.size();

        SoUtUI new_soUtUI = new SoUtUI(this.activity);
        new_soUtUI.setId(View.generateViewId());
        new_soUtUI.SetChecked(new_unit_default);
        new_soUtUI.SetText(text);
        new_soUtUI.SetPriceADD(priceADD);

        SoUtUI lastSoUtUI;
        if( new_unit_idx > 0 ){
            lastSoUtUI = this.uiList.get(new_unit_idx-1);
        } else {
            lastSoUtUI = null;
        }

        // Default placement at the cursor; the same params object is edited and applied again
        // below when the chip has to wrap to a new row.
        LayoutParams layoutParams = new Constraints.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.topToBottom = nextUp.getId();
        layoutParams.leftToLeft = nextLeft.getId();

        this.root.addView(new_soUtUI,layoutParams); // 加入
        uiList.add(new_soUtUI); // 持有

        // 如果设置为默认，那么需要更新checked
        if(new_unit_default){
            this.SetChecked(new_unit_idx);
        }

        // Clicking the checked chip clears the selection, and clicking any other chip takes it.
        // new_unit_idx stays valid because PopUnit removes only from the end.
        new_soUtUI.SetOnClicked(() -> {

            if( this.checked == new_unit_idx ){

                this.CancelChecked();

            } else {
                this.SetChecked(new_unit_idx);
            }

        });

        // Specs of 0 are UNSPECIFIED, so this is the chip's natural width.
        new_soUtUI.measure(0,0);
        int new_UI_width = new_soUtUI.getMeasuredWidth();

        // Example with holder_2 left 120, holder_3 left 240, right 360: a 100-wide chip leaves the
        // next at holder_2, a 200-wide chip leaves it at holder_3, and a 300-wide chip passes 240,
        // so the next starts a new row below it.
        if( nextLeft == holder_1 ){

            if( 0 + new_UI_width > holder_3.getLeft() ){

                nextLeft = holder_1;
                nextUp = new_soUtUI;

            } else{

                // nextUp 与上一个一致
                if( 0 + new_UI_width > holder_2.getLeft() ){

                    nextLeft = holder_3;

                } else{

                    nextLeft = holder_2;

                }

            }

        } else if( nextLeft == holder_2 ){

            // Too wide to start at holder_2, so the chip moves to a new row under the previous
            // chip at holder_1. E.g. 120+250=370 > 360 wraps; since 250 > 240 the next row then
            // starts below it.
            if( holder_2.getLeft() + new_UI_width > holder_3.getRight() ){

                layoutParams.topToBottom = lastSoUtUI.getId();
                layoutParams.leftToLeft = holder_1.getId();
                new_soUtUI.setLayoutParams(layoutParams);

                if( 0 + new_UI_width > holder_3.getLeft() ){

                    nextLeft = holder_1;
                    nextUp = new_soUtUI;
                } else{

                    // nextUp 为上一个选项

                    nextLeft = holder_3;
                    // The new row hangs below the previous chip, so the next chip on this row uses
                    // the same anchor.
                    nextUp = lastSoUtUI;
                }

            } else{

                // It fits from holder_2; reaching past holder_3's left fills the row, otherwise
                // holder_3 stays free on this row.
                if( holder_2.getLeft() + new_UI_width > holder_3.getLeft() ){

                    nextLeft = holder_1;
                    nextUp = new_soUtUI;

                } else {

                    // nextUp 与上一个一致

                    nextLeft = holder_3;
                }
            }

        } else{ // 在 holder_3中

            // From holder_3 a chip that fits ends the row. An overflowing chip wraps as in the
            // holder_2 case, but any of the three columns can follow because it starts at left 0.
            if( holder_3.getLeft() +  new_UI_width > holder_3.getRight() ){

                layoutParams.topToBottom = lastSoUtUI.getId();
                layoutParams.leftToLeft = holder_1.getId();
                new_soUtUI.setLayoutParams(layoutParams);

                if( 0 + new_UI_width > holder_3.getLeft() ){
                    nextLeft = holder_1;
                    nextUp = new_soUtUI;
                } else if( 0 + new_UI_width > holder_2.getLeft() ){
                    nextLeft = holder_3;
                    nextUp = lastSoUtUI;
                } else {
                    nextLeft = holder_2;
                    nextUp = lastSoUtUI;
                }

            } else{

                nextLeft = holder_1;
                nextUp = new_soUtUI;
            }

        }

    }

    // 删除上一个， // 设置布局运行条件
    public boolean PopUnit(){

        int oldSize = uiList.size();

        // Returns false only when there is nothing to remove.
        if( oldSize <= 0 ) return false;

        // 移除一个

        SoUtUI removeIt = uiList.get(oldSize-1);
        root.removeView(removeIt);
        uiList.remove(oldSize-1);

        // 最后一个选项被删除
        if( oldSize == 1 ){

            //  nextUp, nextLeft 都在 初始化时候
            nextUp = tx_title;
            nextLeft = holder_1;

            // checked 为 旧的
            if( checked == oldSize-1 ){ // 当选项-0 在 上面时
                // oldSize is 1 here, so this clears only a selection on chip 0.
                checked = -1;
            }

            return true;
        }

        // -- 至少还有一个选项 ---

        // 判断上一个
        SoUtUI need_last_ui = uiList.get(oldSize-2);
        // Its topToBottom id is the anchor of its row; reusing it keeps the next chip on that row.
        LayoutParams need_last_ui_sp = (LayoutParams) need_last_ui.getLayoutParams();
        int need_last_ui_right = need_last_ui.getRight();

        // Same thresholds as AddUnit, applied to the chip's actual right edge.
        if( need_last_ui_right > holder_3.getLeft() ){

            nextUp = need_last_ui;
            nextLeft = holder_1;

        } else if( need_last_ui_right > holder_2.getLeft() ){

            // nextUp 为 顶指针的
            nextUp = root.findViewById(need_last_ui_sp.topToBottom);
            nextLeft = holder_3;

        } else {

            // nextUp 为 顶指针的
            nextUp = root.findViewById(need_last_ui_sp.topToBottom);
            nextLeft = holder_2;
        }

        // checked 为 旧的
        if( checked == oldSize-1 ){
            // A selection on any remaining chip keeps its index, because indices below the removed
            // one do not change.
            checked = -1;
        }

        return true;
    }

    // 从 View中得到数据
    public SoTag GetInputSoTag(){

        SoTag resultX = new SoTag();

        // 标题
        resultX.SetTitle(tx_title.getText().toString());

        // Units

        for( int i=0; i<uiList.size(); i++){
            SoUtUI his_ui = uiList.get(i);
            resultX.AddUnit(his_ui.GetText(),his_ui.GetPriceADD());
        }

        // 显示状态
        resultX.SetShowTitle(showTitle);

        // 选项
        resultX.SetChecked(checked);

        // A blank editor with an empty title and no options yields null rather than an empty
        // SoTag.
        if( resultX.GetTitle().isEmpty() && resultX.Size()<=0 ){
            return null;
        }

        return resultX;
    }

    @Override
    public String toString() {

        // Produces JSON such as
        // {"SoItem":"Size","IsShowTitle":1,"Units":[["L",5],["M",0]],"Default":0}, with text
        // escaped by JSONObject.quote; Default is -1 when nothing is checked.
        StringBuffer sb = new StringBuffer(1024);

        sb.append(String.format(
                "{\"SoItem\":%s,\"IsShowTitle\":%d,\"Units\":[",
                JSONObject.quote(tx_title.getText().toString()),
                (this.showTitle)? 1:0
        ));

        for( int i=0; i < uiList.size(); i++ ){

            SoUtUI ui = uiList.get(i);
            int price = ui.GetPriceADD();

            sb.append(String.format("[%s,%d],",JSONObject.quote(ui.GetText()),price));

        }

        // 多了一个','
        if( sb.charAt(sb.length()-1) == ',' ){
            // With no units the last char is '[', so nothing is removed and the array stays empty.
            sb.deleteCharAt(sb.length()-1);
        }

        sb.append(String.format("],\"Default\":%d}",checked));

        return sb.toString();
    }
}
