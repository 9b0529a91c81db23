/*
 * Wraps a full-screen PopupWindow holding a dialog with title, content, optional message and two
 * buttons. Setters fill the inflated views, Show attaches the view at the top of the activity's
 * window, and the two Runnable fields decide what the buttons do.
 */
package com.example.epor.ui.ui_element;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.epor.R;

public class PopAct2 {

    View root;
    TextView tx_title;
    TextView tx_content;
    TextView tx_message;
    ProgressBar bar_progress;
    TextView bt_left;
    TextView bt_right;

    Runnable onLeftClickedCB = null;
    Runnable onRightClickedCB = null;

    Activity activity;
    PopupWindow popupWindow;

    public PopAct2(Context context) {
        this.activity = (Activity) context;
        popupWindow = new PopupWindow();
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Clipping is off so the full-screen window may extend past the screen bounds, such as
        // over the status bar.
        popupWindow.setClippingEnabled(false);
        viewInit();
    }

    private void viewInit() {
        //View
        root = LayoutInflater.from(activity).inflate(R.layout.pop_act_2, null);
        // A tap on the root view itself dismisses the popup; clicks handled by the buttons do not
        // reach it.
        root.setOnClickListener(v -> {
            Hidden();
        });

        //ui
        tx_title = root.findViewById(R.id.tx_title);
        tx_content = root.findViewById(R.id.tx_content);
        tx_message = root.findViewById(R.id.tx_message);
        bar_progress = root.findViewById(R.id.bar_progress);
        bt_left = root.findViewById(R.id.bt_left);
        bt_right = root.findViewById(R.id.bt_que_ding);

        //set status
        bt_left.setOnClickListener(v -> {
            // Without a left callback the left button just closes the popup; with one, closing is
            // up to the callback.
            if (onLeftClickedCB != null) {
                onLeftClickedCB.run();
            } else {
                Hidden();
            }
        });
        bt_right.setOnClickListener(v -> {
            // The right button only runs its callback and never closes the popup by itself.
            if (onRightClickedCB != null) {
                onRightClickedCB.run();
            }
        });

    }

    //ui
    public void SetTitle(String title) {
        tx_title.setText(title);
    }

    public void SetContent(String content) {
        tx_content.setText(content);
    }

    public void SetMessage(String message) {
        // null hides the message line with GONE so it takes no space; any other text shows it.
        if (message == null) {
            tx_message.setVisibility(View.GONE);
        } else {
            tx_message.setVisibility(View.VISIBLE);
            tx_message.setText(message);
        }
    }

    public void SetLeftButtenText(String str) {
        bt_left.setText(str);
    }

    public void SetRightButtonText(String str) {
        bt_right.setText(str);
    }

    public void Show() {
        popupWindow.setContentView(root);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
    }

    public void Show(Runnable cb) {
        // Replaces any callback set by SetOnRightClicked, and it stays set after the popup closes.
        this.onRightClickedCB = cb;
        popupWindow.setContentView(root);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
    }

    public void Hidden() {
        popupWindow.dismiss();
    }

    //runable
    public void SetOnLeftClicked(Runnable cb) {
        this.onLeftClickedCB = cb;
    }

    public void SetOnRightClicked(Runnable cb) {
        this.onRightClickedCB = cb;
    }
}
