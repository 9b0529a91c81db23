/*
 * Draws one line of text turned a quarter turn so it reads from bottom to top, in a view sized to
 * fit the text exactly. The text and size come from the VerticalText styleable or from the
 * setters. onMeasure derives the view's size from the Paint's metrics, and onDraw lays the string
 * up the right edge with drawTextOnPath.
 */
package com.example.epor.ui.ui_element;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.example.epor.R;
import com.example.epor.base.bs_all.GongJu;

// 类似于TextView,但是是竖着的
public class VerticalText extends View{

    Activity activity;
    Paint paint=new Paint();

    /**
     * This default is in pixels. getDimension and setTextSize also give the Paint pixel values.
     */
    float textSize = 30f;
    int textColor = Color.BLACK;
    String str = "";

    public VerticalText(Context context) {
        super(context);
        this.activity=(Activity) context;
        initView();
    }

    public VerticalText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Unlike the one-argument constructor, this one accepts a non-Activity context and leaves
        // activity null.
        if (context instanceof Activity) {
            this.activity=(Activity) context;
        }

        // 文字和字体大小
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.VerticalText);
        str = GongJu.NotNull(array.getString(0));
        textSize = array.getDimension(1, 30);
        array.recycle();

        initView();
    }

    private void initView(){
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setTypeface(TextHY65.GetTypeFace());
        paint.setAntiAlias(true);
    }

    /** **************************************GET*******************************************************/

    public String getText(){return str;}

    /** **************************************SET*******************************************************/

    public void setText(String sa){
        str= GongJu.NotNull(sa);
        // The length of the text sets the view's height, so a new layout pass is needed, not just
        // a redraw.
        requestLayout();
    }
    public void setTextSize(int sizeDp){
        paint.setTextSize(GongJu.dpToPx(activity,sizeDp));
        requestLayout();
    }
    public void setTextColor(int color){
        textColor=color;
        paint.setColor(color);
        // Color does not affect size, so a redraw is enough.
        invalidate();
    }
    public void setTypeFace(int typeFace){
        paint.setTypeface(Typeface.create(Typeface.DEFAULT,typeFace));
        invalidate();
    }

    /** **************************************WORK******************************************************/

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // wrap_content:竖着
        float widthF=paint.measureText(str);
        int width = Math.round(paint.descent() - paint.ascent());
        int height = Math.round(widthF);
        setMeasuredDimension(width,height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = this.getWidth();
        int height = this.getHeight();
        Path path = new Path();
        // The path runs up the right edge, so the glyph tops face left and the text starts at the
        // bottom. The -fm.bottom offset shifts the baseline toward the glyph tops, which keeps
        // descenders inside the view.
        path.moveTo(width, height);
        path.lineTo(width, 0);
        Paint.FontMetrics fm = paint.getFontMetrics();
        canvas.drawTextOnPath(str, path, 0, -fm.bottom, paint);
    }
}
