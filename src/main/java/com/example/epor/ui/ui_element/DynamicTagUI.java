package com.example.epor.ui.ui_element;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.example.epor.base.bs_all.GongJu;
import com.example.epor.base.bs_all.IntCB;

/**
 * Lays its tag units (SoUtUI / SmUtUI) out left to right in rows that wrap when the next unit
 * does not fit the width. Units keep the index they were added at; a tap on one reports that
 * index to the SetOnItemClicked callback unless the caller gives the unit its own click handler.
 * The context must be an Activity.
 */
public class DynamicTagUI extends ViewGroup {

    Activity activity;
    int gapX, gapY; // 横向、纵向的间距
    IntCB onItemClicked = null;

    public DynamicTagUI(Activity activity) {
        super(activity);
        this.activity = activity;
        gapX = GongJu.dpToPx(activity, 10);
        gapY = GongJu.dpToPx(activity, 6);
    }

    public void AddItem(SoUtUI item) {
        int index = getChildCount();
        addView(item);
        item.SetOnClicked(() -> itemClicked(index));
    }

    public void AddItem(SmUtUI item) {
        int index = getChildCount();
        addView(item);
        item.SetOnClicked(() -> itemClicked(index));
    }

    public void SetOnItemClicked(IntCB clickedCallback) {
        this.onItemClicked = clickedCallback;
    }

    private void itemClicked(int index) {
        if (onItemClicked != null) onItemClicked.Call(index);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no width limit everything goes on one row.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
        int x = 0, y = 0, rowHeight = 0, usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            measureChild(child, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // 放不下，换行
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight + gapY;
                rowHeight = 0;
            }
            usedWidth = Math.max(usedWidth, x + w);
            x += w + gapX;
            rowHeight = Math.max(rowHeight, h);
        }
        setMeasuredDimension(resolveSize(usedWidth, widthMeasureSpec), resolveSize(y + rowHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Same walk as onMeasure, over the width given.
        int maxWidth = r - l;
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight + gapY;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + gapX;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
