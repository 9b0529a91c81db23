package com.example.epor.ui.ui_element;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.epor.base.bs_all.GongJu;
import com.example.epor.base.bs_all.IntCB;
import com.example.epor.task.tk_role.SoTag;
import com.example.epor.task.tk_role.SoUt;

//可设置大小 / 可接收修改
public class SoTagUI extends ViewGroup {

    Activity activity;

    /**
     * tx_title sits above ls_soitems; both are placed by hand in onLayout.
     */
    TextView tx_title;
    DynamicTagUI ls_soitems;

    /**
     * uiWidth is also the measure cache key: -1 forces measureSelf on the next pass, because no
     * real width equals it.
     */
    int uiWidth = 0, uiHeight = 0;
    Rect titleMargin = new Rect(); // 标题四个边的间距
    Rect lsMargin = new Rect(); // ls_soitems 四个边的间距

    /**
     * Index of the checked option in ls_soitems, or -1 when none is checked.
     */
    int checked = -1;

    public SoTagUI(Context context) {
        super(context);
        activity = (Activity)context;
        initView();
    }

    public SoTagUI(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        activity = (Activity)context;
        initView();
    }

    private void initView(){

        // -- 可点击 --
        this.setClickable(true);

        tx_title = new TextView(activity);
        tx_title.setText("'标题'");
        tx_title.setTextColor(Color.BLACK);
        tx_title.setGravity(4);
        tx_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        tx_title.setTypeface(null,Typeface.BOLD);
        this.addView(tx_title);

        ls_soitems = new DynamicTagUI(activity);
        ls_soitems.setClickable(true);
        this.addView(ls_soitems);

        // 接收点击事件
        ls_soitems.SetOnItemClicked(( index ) -> {

            // Selection is updated before the external callback runs, so the callback sees the new
            // state.
            SetChecked(index);
            if( onItemClicked != null ) onItemClicked.Call(index);

        });

    }

    public void SetTitle(String title){
        // GetSoTag strips this bullet prefix again.
        this.tx_title.setText("• "+title);
    }

    public void SetShowTitle(boolean show){

        if( show ){
            tx_title.setVisibility(VISIBLE);
        } else {
            tx_title.setVisibility(GONE);
        }

    }

    // 外部选择一个选项，传递 index，重复选择一个，是取消
    public boolean SetChecked( int index ){

        int count = ls_soitems.getChildCount();

        // Returns false and changes nothing for an index outside the current options. With options
        // 0..2 and 1 checked, SetChecked(1) leaves none checked, while SetChecked(2) unchecks 1
        // and checks 2.
        if( index < 0 || index >= count ) return  false;

        if( index == checked ){ // 取消

            SoUtUI his_ui = (SoUtUI) ls_soitems.getChildAt(checked);
            his_ui.SetChecked(false);

            checked = -1;

        } else { // 取消当前，设置对应的

            if(checked>=0){ // 原来有选项
                SoUtUI old_ui = (SoUtUI) ls_soitems.getChildAt(checked);
                old_ui.SetChecked(false);
            }

            // 新的被选上了
            SoUtUI new_ui = (SoUtUI) ls_soitems.getChildAt(index);
            new_ui.SetChecked(true);
            checked = index;

        }

        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int layWidth = MeasureSpec.getSize(widthMeasureSpec);
        int layHeight = MeasureSpec.getSize(heightMeasureSpec);

        // The cached size is reused while the width is unchanged. measureSelf runs again only for
        // a new width, or after the options change.
        if( layWidth == uiWidth ){

            this.setMeasuredDimension(uiWidth, uiHeight);

        } else{

            measureSelf(layWidth, layHeight);
            this.setMeasuredDimension(uiWidth, uiHeight);

        }
    }

    private void measureSelf( int canWidth, int canHeight ){

        uiWidth = canWidth;
        // Width is always the full available width; height is the sum of the title margins, title
        // height, list margins and list height.
        uiHeight = 0;

        // 标题,不考虑margin

        this.measureChild(tx_title,0,0);
        // The title is measured unconstrained. The list then gets at most the width left after its
        // horizontal margins, with an unspecified height.
        int width = tx_title.getMeasuredWidth();
        int height = tx_title.getMeasuredHeight();

        // 可含 margin
        uiHeight += (titleMargin.top) + height + titleMargin.bottom;

        // 选项，可含 margin
        this.measureChild(ls_soitems, MeasureSpec.makeMeasureSpec(canWidth-lsMargin.left-lsMargin.right, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(canHeight-height, MeasureSpec.UNSPECIFIED));
        int subWidth = ls_soitems.getMeasuredWidth();
        int subHeight = ls_soitems.getMeasuredHeight();
        uiHeight += subHeight + lsMargin.top + lsMargin.bottom;

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        //  这里，如果左边设置了两个，右边设置了一个，如果宽度计算不准确，显示的会比预期的差

        int title_right = titleMargin.left+tx_title.getMeasuredWidth()+titleMargin.right;
        // The list top is title_bottom, which already includes the title's bottom margin, plus
        // lsMargin.top. E.g. title margins 4/4, title height 40, list top margin 6: the title is
        // laid out from 4 to 48 and the list starts at 54.
        int title_bottom = titleMargin.top+tx_title.getMeasuredHeight()+titleMargin.bottom;
        int ls_item_right = lsMargin.left+ls_soitems.getMeasuredWidth()+lsMargin.right;
        int ls_item_bottom = title_bottom+lsMargin.top+ls_soitems.getMeasuredHeight()+lsMargin.bottom;

        tx_title.layout(titleMargin.left, titleMargin.top, title_right, title_bottom);
        ls_soitems.layout(lsMargin.left, title_bottom+lsMargin.top, ls_item_right, ls_item_bottom);

    }

    public void SetTitleMargins( int left, int top, int right, int bottom ){

        // The measure cache is not reset here, so new margins reach measureSelf only after the
        // width changes or the options are rebuilt.
        this.titleMargin.left = GongJu.dpToPx(activity, left);
        this.titleMargin.top = GongJu.dpToPx(activity, top);
        this.titleMargin.right = GongJu.dpToPx(activity, right);
        this.titleMargin.bottom = GongJu.dpToPx(activity, bottom);

    }

    public void SetItemRectMargins( int left, int top, int right, int bottom ){
        // Same conversion and cache behaviour as SetTitleMargins.
        this.lsMargin.left = GongJu.dpToPx(activity, left);
        this.lsMargin.top = GongJu.dpToPx(activity, top);
        this.lsMargin.right = GongJu.dpToPx(activity, right);
        this.lsMargin.bottom = GongJu.dpToPx(activity, bottom);
    }

    public void AddSoUtUI(String text, int priceADD,  boolean checked ){

        SoUtUI new_unit = new SoUtUI(activity);
        new_unit.SetChecked(checked);
        new_unit.SetText(text);
        new_unit.SetPriceADD(priceADD);
        this.ls_soitems.AddItem(new_unit);
        // Invalidates the measure cache so the new option counts in the height.
        this.uiWidth = -1;

        if(checked){

            // Only one option may be checked, so the previous one is unchecked and the new last
            // index takes over.
            if(this.checked >= 0){
                SoUtUI old_ui = (SoUtUI) ls_soitems.getChildAt(this.checked);
                old_ui.SetChecked(false);
            }

            this.checked = ls_soitems.getChildCount()-1;
        }

        // Captured per option; in this class options are only appended, or all cleared in From.
        int bindingIdx = ls_soitems.getChildCount()-1;

        new_unit.SetOnClicked(() -> {
            SetChecked(bindingIdx);
            if( onItemClicked != null ) onItemClicked.Call(bindingIdx);
        });

    }

    /**
     * Receives the option index after each click; null means no listener.
     */
    IntCB onItemClicked = null;

    public void SetOnItemClicked( IntCB clickedCallback ){
        this.onItemClicked = clickedCallback;
    }

    public void From( SoTag soTag ){

        tx_title.setText("• "+soTag.GetTitle());
        this.SetShowTitle(soTag.IsShowTitle());

        // SoUtUI

        this.ls_soitems.removeAllViews();
        // Reset before re-adding so AddSoUtUI does not uncheck a stale index, and width -1 forces
        // a remeasure.
        this.checked = -1;
        this.uiWidth = -1;

        for( int i=0; i<soTag.Size(); i++ ){
            SoUt tempUt = soTag.GetUnit(i);
            AddSoUtUI(tempUt.text,tempUt.price,tempUt.checked);
        }

    }

    public SoTag GetSoTag(){

        SoTag result = new SoTag();

        // 标题
        result.SetTitle(tx_title.getText().toString().replace("• ",""));
        // INVISIBLE and GONE both count as hidden.
        int vis = tx_title.getVisibility();
        if( vis == VISIBLE ){
            result.SetShowTitle(true);
        }else{
            result.SetShowTitle(false);
        }

        // SoUt

        int checked = -1; // 标记，是否有选择

        // The selection is read from each option's own checked state, not from this.checked. If
        // several options report checked the last one wins, and with none checked SetChecked is
        // never called.
        for( int i=0; i<this.ls_soitems.getChildCount(); i++ ){

            SoUtUI soUtUI = (SoUtUI)ls_soitems.getChildAt(i);
            SoUt tempUt = soUtUI.GetSoUt();

            result.AddUnit(tempUt.text,tempUt.price);

            if( tempUt.checked ){ // 遍历时，或更新选择项
                checked = i;
            }

        }

        if( checked >= 0 ){
            result.SetChecked(checked);
        }

        return result;
    }

}
