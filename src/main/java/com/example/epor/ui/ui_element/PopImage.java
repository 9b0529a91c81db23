/*
 * Shows one feedback image full screen in a caller-supplied popup that a tap on it closes. The
 * constructor sizes the popup, makes it focusable and inflates the view once. Each Show loads the
 * image for the given feedback ID into the same ImageView, then attaches and displays the view.
 */
package com.example.epor.ui.ui_element;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.example.epor.R;
import com.example.epor.base.bs_all.Code;

public class PopImage
{
    Activity activity;
    PopupWindow popupWindow;

    View root;
    ImageView img;


    /**
     * The context must be an Activity. The supplied popup is resized and made focusable here,
     * which also affects any other code holding the same popup.
     */
    public PopImage(PopupWindow popupWindow,Context context)
    {
        activity = (Activity) context;
        this.popupWindow = popupWindow;
        initView();
    }

    private void initView()
    {
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        init2();
    }

    private void init2()
    {
        LayoutInflater inflater = LayoutInflater.from(activity);
        root = inflater.inflate(R.layout.pop_image,null);
        root.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                popupWindow.dismiss();
            }
        });
        img = root.findViewById(R.id.img_in_pop);
    }


    public void Show(String feedbackID)
    {
        Code.UI.SetFeedbackImage(feedbackID,img,activity);
        popupWindow.setContentView(root);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP,0,0);
    }

    public void Dismiss()
    {
        popupWindow.dismiss();
    }


}
