/*
 * A text view that always uses the TextHY55 typeface and reports itself focused at all times,
 * which lets TextView's marquee ellipsizing scroll without real focus.
 */
package com.example.epor.ui.ui_data;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.example.epor.ui.ui_element.TextHY55;

public class MarqueeTextView extends AppCompatTextView {

    public MarqueeTextView(Context context){
        super(context);
        this.setTypeface(TextHY55.GetTypeFace());
    }
    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setTypeface(TextHY55.GetTypeFace());
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setTypeface(TextHY55.GetTypeFace());
    }

    @Override
    public void setHorizontalFadingEdgeEnabled(boolean pHorizontalFadingEdgeEnabled) {
        // Ignores the argument, so horizontal fading edges stay off whatever a layout or caller
        // requests.
        super.setHorizontalFadingEdgeEnabled(false);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
