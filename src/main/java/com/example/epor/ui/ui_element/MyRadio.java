/*
 * Radio button that keeps its own checked flag. Each Switch call flips that flag and the widget's
 * checked state together, and isChecked reports the flag instead of the base class state.
 */
package com.example.epor.ui.ui_element;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

// 自行记录选中状态的单选按钮，每次 Switch 翻转一次
public class MyRadio extends RadioButton {
    /**
     * Starts as true whatever state the base class was built with, so isChecked returns true until
     * the first Switch.
     */
    boolean checked=true;

    public MyRadio(Context context) {
        super(context);
    }

    public MyRadio(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void Switch(){
        if(checked){
            setChecked(false);
            checked=false;
        }else{
            setChecked(true);
            checked=true;
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }
}
