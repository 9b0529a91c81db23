/*
 * Shows a date-range picker in a caller-supplied PopupWindow: two wheels over the same list of
 * date strings from Code.Data.GetRecentDateStringList, one for the start and one for the end. The
 * value listeners keep the start index at or below the end index and at most 7 below it, and
 * GetStart and GetEnd read the chosen strings back by index. A tap on the root runs the close
 * callback before dismissing.
 */
package com.example.epor.ui.ui_element;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.example.epor.R;
import com.example.epor.base.bs_all.Code;

import java.util.Calendar;

public class PopQuestionDatePicker
{

    //---------------------------------------------------------------------------------------------------------------
    //                                                 control
    //---------------------------------------------------------------------------------------------------------------

    /// base
    Activity activity;
    PopupWindow popupWindow;
    View root;

    Calendar tempCalendar = Calendar.getInstance();

    MyNumberPicker np_start_date, np_end_date;

    String[] dateList;


    Runnable onCloseCB = null;

    //---------------------------------------------------------------------------------------------------------------
    //                                                 build
    //---------------------------------------------------------------------------------------------------------------

    public PopQuestionDatePicker(PopupWindow pop, Context context)
    {
        activity = (Activity) context;

        popupWindow=pop;

        viewInit();
    }

    @SuppressLint("WrongViewCast")
    private void viewInit()
    {
        root = LayoutInflater.from(activity).inflate(R.layout.pop_question_date_picker, null);

        // 一个点击事件
        root.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {

                if(onCloseCB!=null)
                onCloseCB.run();

                Dismiss();
            }
        });


        // start
        np_start_date = root.findViewById(R.id.pk_start_date);
        np_end_date = root.findViewById(R.id.pk_end_date);

        // Without wrapping the wheels stop at the list ends instead of cycling, so index distances
        // between them stay meaningful.
        np_start_date.setWrapSelectorWheel(false);
        np_end_date.setWrapSelectorWheel(false);

        


        dateList = Code.Data.GetRecentDateStringList();
        np_start_date.setDisplayedValues(dateList);
        np_start_date.setMinValue(0);
        np_start_date.setMaxValue(dateList.length - 1);
        // Both wheels start on index 7, giving an initial range with a gap of zero.
        np_start_date.setValue(7);

        np_end_date.setDisplayedValues(dateList);
        np_end_date.setMinValue(0);
        np_end_date.setMaxValue(dateList.length - 1);
        np_end_date.setValue(7);


        // 保持开始与结束之间的间隔在 0 到 7 之间
        np_start_date.setOnValueChangedListener(new NumberPicker.OnValueChangeListener()
        {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int i1)
            {
                // Example: with end at 5, moving start to 10 pulls end up to 10; with end at 12,
                // moving start to 2 gives 2 < 5, so end moves to 9. NumberPicker.setValue does not
                // fire the value listener, so this adjustment does not bounce back through the end
                // wheel's listener.
                int end_index=np_end_date.getValue();

                if(i1>end_index)
                    np_end_date.setValue(i1);
                else if(i1<end_index-7)
                    np_end_date.setValue(i1+7);
            }
        });

        np_end_date.setOnValueChangedListener(new NumberPicker.OnValueChangeListener()
        {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int i1)
            {
                // Mirror of the start rule: with start at 2, moving end to 12 gives 2 < 5, so
                // start moves to 5; moving end below start pulls start down to match.
                int start_index=np_start_date.getValue();

                if(start_index>i1)
                    np_start_date.setValue(i1);
                else if(start_index<i1-7)
                    np_start_date.setValue(i1-7);
            }
        });
    }

    //---------------------------------------------------------------------------------------------------------------
    //                                                 interface
    //---------------------------------------------------------------------------------------------------------------


    public void Show()
    {
        popupWindow.setContentView(root);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
    }

    public void Dismiss()
    {
        popupWindow.dismiss();
    }

    public void SetOnCloseCB(Runnable cb)
    {
        onCloseCB=cb;
    }

    /**
     * The index is always within dateList because minValue is 0 and maxValue is its last index.
     */
    public String GetStart()
    {
        return dateList[np_start_date.getValue()];
    }
    
    public String GetEnd()
    {
        return dateList[np_end_date.getValue()];
    }

    
}
