/*
 * Wraps a PopupWindow supplied by the caller that shows two 24-hour time pickers, one for the
 * start and one for the end, and exposes their hours and minutes. Only the content view is set
 * here, so size and focus come from whoever built the window. Show(Runnable) stores a callback
 * that Dismiss runs after closing, which lets callers read the Get methods at that point. Plain
 * Show keeps any callback stored earlier.
 */
package com.example.epor.ui.ui_element;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TimePicker;

import com.example.epor.R;

public class PopTimePicker {
    Activity activity;
    PopupWindow popupWindow;
    View root;
    Runnable onDismissCB=null;

    TimePicker startPicker,endPicker;

    public PopTimePicker(PopupWindow pop, Context context){
        activity=((Activity)context);
        popupWindow=pop;
        viewInit();
    }

    private  void viewInit(){
        root= LayoutInflater.from(activity).inflate(R.layout.pop_time_picker,null);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dismiss();
            }
        });

        startPicker=root.findViewById(R.id.pk_start_time);
        endPicker=root.findViewById(R.id.pk_end_time);
        startPicker.setIs24HourView(true);
        // Blocking descendant focus stops the pickers' inner fields from taking focus, so typing a
        // time through the soft keyboard is not offered.
        startPicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
        endPicker.setIs24HourView(true);
        endPicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
    }

    public void Show(){
        popupWindow.setContentView(root);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP,0,0);
    }

    public void Show(Runnable runnable){
        onDismissCB=runnable;
        popupWindow.setContentView(root);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP,0,0);
    }

    public void Dismiss(){
        popupWindow.dismiss();
        if(onDismissCB!=null){
            onDismissCB.run();
        }
    }

    public int GetStartHour(){return startPicker.getHour();}
    public int GetStartMinute(){return startPicker.getMinute();}
    public int GetEndHour(){return endPicker.getHour();}
    public int GetEndMinute(){return endPicker.getMinute();}
}
