/*
 * Gives every instance of this TextView the hanyi_45 font. One Typeface is created from
 * App.Context()'s assets when the class initializes, then shared. Each of the three constructors
 * sets it, and GetTypeFace hands it out.
 */
package com.example.epor.ui.ui_element;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.example.epor.task.tk_role.App;

public class TextHY45 extends TextView {

    // 字体

    public final static Typeface typeface= Typeface.createFromAsset(
            App.Context().getAssets(),"fonts/hanyi_45.ttf");

    public TextHY45(Context context) {
        super(context);
        this.setTypeface(typeface);
    }

    public TextHY45(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setTypeface(typeface);
    }

    public TextHY45(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setTypeface(typeface);
    }

    public static Typeface GetTypeFace(){return typeface;}

    /**
     * Always reports the shared face, even after setTypeface has applied a different one.
     */
    @Override
    public Typeface getTypeface() {
        return typeface;
    }

}
