/*
 * A custom ViewGroup that stacks a bold title above a DynamicTagUI of SmUtUI checkable tags.
 * AddSmUtUI and From fill in the tags, and each tag toggles its own checked state when tapped.
 * GetSmTag builds an SmTag from the displayed title, the title's visibility and each tag's text,
 * price and checked flag. Sizing is done by hand: measureSelf adds up the title and tag heights
 * with their margins, and the result is cached in uiWidth/uiHeight. Any change to the tags sets
 * uiWidth to -1, so the next measure pass recomputes.
 */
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
import com.example.epor.task.tk_role.SmTag;
import com.example.epor.task.tk_role.SmUt;

public class SmTagUI extends ViewGroup {
    Activity activity;
    TextView tx_title;
    DynamicTagUI ls_smitems;
    /**
     * uiWidth also serves as the cache key for onMeasure, and -1 marks the cache as invalid.
     */
    int uiWidth = 0;
    int uiHeight = 0;
    /**
     * Both margin rects hold pixels: titleMargin is set through SetTitleMargins and lsMargin
     * through SetItemRectMargins, each taking dp.
     */
    Rect titleMargin = new Rect();
    Rect lsMargin = new Rect();
    public SmTagUI(Context context) {
        super(context);
        activity = (Activity)context;
        initView();
    }

    public SmTagUI(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (Activity)context;
        initView();
    }
    private void initView()
    {

        tx_title = new TextView(activity);
        tx_title.setText("'标题'");
        tx_title.setTextColor(Color.BLACK);
        tx_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        tx_title.setTypeface(null, Typeface.BOLD);
        this.addView(tx_title);
        ls_smitems = new DynamicTagUI(activity);
        this.addView(ls_smitems);
    }
    public void SetTitle(String title)
    {
        // The "• " prefix added here and in From is stripped again by GetSmTag.
        tx_title.setText("• " + title);
    }
    public void SetShowTitle(boolean show)
    {
        if(show)
            tx_title.setVisibility(VISIBLE);
        else
            tx_title.setVisibility(GONE);
    }
    public void SetChecked(int pos, boolean checked)
    {
        int count = ls_smitems.getChildCount();
        // Positions out of range are ignored. Every child is cast to SmUtUI, so the list may only
        // hold tags added through AddSmUtUI.
        if(pos >= 0 && pos < count)
        {
            SmUtUI smUtUI = (SmUtUI) ls_smitems.getChildAt(pos);
            smUtUI.SetChecked(checked);
        }
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Size is cached per width. A pass with an unchanged width reuses the last height, even if
        // margins have changed since; changing the tags drops the cache. A first pass with width 0
        // matches the initial uiWidth and measures no children.
        if(width == uiWidth)
        {
            this.setMeasuredDimension(uiWidth, uiHeight);
        }
        else {
            measureSelf(width, height);
            this.setMeasuredDimension(uiWidth, uiHeight);
        }
    }
    private void measureSelf(int width, int height)
    {
        uiWidth = width;
        uiHeight = 0;
        // measureChild does not check visibility, so the title's height counts even after
        // SetShowTitle(false) has hidden it.
        measureChild(tx_title, 0 , 0);
        int title_w = tx_title.getMeasuredWidth();
        int title_h = tx_title.getMeasuredHeight();
        uiHeight += titleMargin.top + title_h + titleMargin.bottom;
        // The tags may use at most the width left after both horizontal list margins, and their
        // height is unspecified, so the tag view can be as tall as its rows need.
        measureChild(ls_smitems, MeasureSpec.makeMeasureSpec(width - lsMargin.left - lsMargin.right, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(height - title_h, MeasureSpec.UNSPECIFIED));
        int tagsWidth = ls_smitems.getMeasuredWidth();
        int tagsHeight = ls_smitems.getMeasuredHeight();
        // Example: a 50 px title with top/bottom margins 10/5 and 200 px of tags with margins 8/8
        // give uiHeight = 10+50+5+8+200+8 = 281.
        uiHeight += tagsHeight + lsMargin.top + lsMargin.bottom;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int title_w = tx_title.getMeasuredWidth() + titleMargin.left + titleMargin.right;
        int title_h = tx_title.getMeasuredHeight() + titleMargin.top + titleMargin.bottom;
        int tags_w = ls_smitems.getMeasuredWidth() + lsMargin.left + lsMargin.right;
        // tags_h is the tag view's bottom edge: its own height plus the whole title block plus
        // both list margins. The list therefore starts just below the title's bottom margin.
        int tags_h = ls_smitems.getMeasuredHeight() + title_h + lsMargin.top + lsMargin.bottom;
        tx_title.layout(titleMargin.left, titleMargin.top, title_w, title_h);
        ls_smitems.layout(lsMargin.left, title_h + lsMargin.top, tags_w, tags_h);
    }
    public void SetTitleMargins(int left, int top, int right, int bottom)
    {
        titleMargin.left = GongJu.dpToPx(activity, left);
        titleMargin.top = GongJu.dpToPx(activity, top);
        titleMargin.right = GongJu.dpToPx(activity, right);
        titleMargin.bottom = GongJu.dpToPx(activity, bottom);
    }
    public void SetItemRectMargins(int left, int top, int right, int bottom)
    {
        lsMargin.left = GongJu.dpToPx(activity, left);
        lsMargin.top = GongJu.dpToPx(activity, top);
        lsMargin.right = GongJu.dpToPx(activity, right);
        lsMargin.bottom = GongJu.dpToPx(activity, bottom);
    }
    public void AddSmUtUI(String text, int price, boolean checked)
    {
        SmUtUI smUtUI = new SmUtUI(activity);
        smUtUI.SetChecked(checked);
        smUtUI.SetText(text);
        smUtUI.SetPriceADD(price);
        ls_smitems.AddItem(smUtUI);
        // Invalidates the measure cache, so the next onMeasure recomputes the height with the new
        // tag.
        uiWidth = -1;
        // The listener toggles only this tag and unchecks no other, so several tags can be checked
        // at once.
        smUtUI.SetOnClicked(()->{
            if(smUtUI.GetChecked())
                smUtUI.SetChecked(false);
            else
                smUtUI.SetChecked(true);
        });
    }
    public void From(SmTag smTag)
    {
        tx_title.setText("• " + smTag.GetTitle());
        SetShowTitle(smTag.IsShowTitle());
        // Clearing the old tags makes a load replace them; the loop then adds one tag per unit, in
        // order.
        ls_smitems.removeAllViews();
        uiWidth = -1;
        for (int i = 0; i < smTag.Size(); i++)
        {
            SmUt smUt = smTag.GetUnit(i);
            AddSmUtUI(smUt.text, smUt.price, smUt.checked);
        }
    }
    public SmTag GetSmTag()
    {
        SmTag smTag = new SmTag();
        // replace removes every "• " occurrence, so a title that itself contains "• " comes back
        // without it.
        smTag.SetTitle(tx_title.getText().toString().replace("• ", ""));
        if(tx_title.getVisibility()== VISIBLE)
            smTag.SetShowTitle(true);
        else
            smTag.SetShowTitle(false);
        for (int i = 0; i < ls_smitems.getChildCount(); i++)
        {
            SmUtUI smUtUI = (SmUtUI) ls_smitems.getChildAt(i);
            SmUt smUt = smUtUI.GetSmUt();
            smTag.AddUnit(smUt.text, smUt.price, smUt.checked);
        }
        return smTag;
    }
}
