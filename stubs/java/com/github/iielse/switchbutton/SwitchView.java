// Stand-in for the switchbutton library (com.github.iielse.switchbutton.SwitchView), which no
// registry serves. A View (usable from XML) drawn as a rounded track, green when opened and grey
// when closed, with a white knob on the matching side. A tap toggles it: performClick flips the
// state before the click listener runs, so the listener reads the new state with isOpened().
package com.github.iielse.switchbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class SwitchView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean opened;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
        invalidate();
    }

    @Override
    public boolean performClick() {
        setOpened(!opened);
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) return;
        float left = getPaddingLeft(), top = getPaddingTop(), r = h / 2;
        paint.setColor(opened ? Color.rgb(76, 217, 100) : Color.rgb(204, 204, 204));
        canvas.drawRoundRect(left, top, left + w, top + h, r, r, paint);
        paint.setColor(Color.WHITE);
        float knob = r - h * 0.08f;
        canvas.drawCircle(opened ? left + w - r : left + r, top + r, knob, paint);
    }
}
