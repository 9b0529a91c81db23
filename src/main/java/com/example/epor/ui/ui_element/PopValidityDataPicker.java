/*
 * Full-screen popup with two DatePickers for the start and end of a validity range, read and
 * written as yyyy-mm-dd strings. A caller can preset dates with the Set methods, register a
 * callback with SetOnDismiss, then call Show. A tap on the backdrop calls Dismiss, which closes
 * the window and then runs the callback, where the Get methods return the chosen dates.
 */
package com.example.epor.ui.ui_element;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.PopupWindow;

import com.example.epor.R;
import com.example.epor.base.bs_all.Code;

public class PopValidityDataPicker {
    Activity activity;
    PopupWindow popupWindow;
    View root;
    Runnable on_dismiss=null;

    DatePicker pk_begin_date,pk_end_date;

    public  PopValidityDataPicker(Context context){
        activity=((Activity)context);
        popupWindow=new PopupWindow();
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setClippingEnabled(false);
        // Making the window focusable lets views inside it, such as the pickers' fields, receive
        // focus and key input.
        popupWindow.setFocusable(true);
        viewInit();
    }

    private void viewInit(){
        root= LayoutInflater.from(activity).inflate(R.layout.pop_validity_data_picker,null);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dismiss();
        }});

        pk_begin_date=root.findViewById(R.id.pk_begin_date);
        pk_end_date=root.findViewById(R.id.pk_end_date);

    }

    public void Show(){
        popupWindow.setContentView(root);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP,0,0);
    }

    public void Dismiss(){
        popupWindow.dismiss();
        if(on_dismiss!=null){
            on_dismiss.run();
        }
    }

    public String GetBeginDate(){
        // DatePicker months start at 0, so 1 is added before formatting; the Set methods subtract
        // it again.
        return Code.Format.DateString(pk_begin_date.getYear(),pk_begin_date.getMonth()+1,pk_begin_date.getDayOfMonth());
    }
    public void SetBeginDate(String date){//格式yyyy-mm-dd
        if(date==null)return;
        // Expects three dash-separated numbers; a middle part of 12 becomes month index 11. Fewer
        // than three parts throws ArrayIndexOutOfBoundsException, and non-numeric parts throw
        // NumberFormatException. Passing a null listener to init means no change callback is
        // registered.
        String[] split=date.split("-");
        int y=Integer.parseInt(split[0]);
        int m=Integer.parseInt(split[1])-1;
        int d=Integer.parseInt(split[2]);
        pk_begin_date.init(y,m,d,null);
    }
    public String GetEndDate(){
        return Code.Format.DateString(pk_end_date.getYear(),pk_end_date.getMonth()+1,pk_end_date.getDayOfMonth());
    }
    public void SetEndDate(String date){//格式yyyy-mm-dd
        if(date==null)return;
        // Same parsing as SetBeginDate, applied to the end picker.
        String[] split=date.split("-");
        int y=Integer.parseInt(split[0]);
        int m=Integer.parseInt(split[1])-1;
        int d=Integer.parseInt(split[2]);
        pk_end_date.init(y,m,d,null);
    }
    public void SetOnDismiss(Runnable dis){
        on_dismiss=dis;
    }
}
