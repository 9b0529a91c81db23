/*
 * Collects a delivery address and price in a full-screen popup and turns them into an ExAddress.
 * Show(int) picks the title and hint for a delivery area (0) or delivery point (1) and records
 * that type. The OK button only runs the callback set with SetOnOkClicked; reading the fields
 * through GetInput and closing with Dismiss are left to callers.
 */
package com.example.epor.ui.ui_element;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.epor.R;
import com.example.epor.base.bs_all.Code;
import com.example.epor.task.tk_role.ExAddress;

public class PopAddExAddress {

    TextView tx_title;
    View bt_ok;
    EditText in_position;
    EditText in_price;

    /**
     * Type written into the built ExAddress: 0 for area, 1 for point; starts at 1 and is
     * overwritten by each Show(int).
     */
    int enType = 1;

    Runnable onOkCliked = null;

    View root;
    Activity activity;
    PopupWindow popupWindow;

    public PopAddExAddress(Context context) {
        activity = (Activity) context;
        popupWindow = new PopupWindow();
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setClippingEnabled(false);
        // Focusable so the EditText fields can take keyboard input inside the popup.
        popupWindow.setFocusable(true);
        viewInit();
    }

    private void viewInit() {
        root = LayoutInflater.from(activity).inflate(R.layout.pop_self_pei_song_bottom, null);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        //ui
        tx_title = root.findViewById(R.id.tx_title_5);
        bt_ok = root.findViewById(R.id.bt_add_point);
        in_position = root.findViewById(R.id.in_goods_name);
        in_price = root.findViewById(R.id.in_goods_price);

        //字体
        in_position.setTypeface(TextHY55.GetTypeFace());
        in_price.setTypeface(TextHY55.GetTypeFace());
        // Attaches a price input watcher to the price field as the user types.
        InputPriceWatcher inputPriceWatcher = new InputPriceWatcher(this.in_price, 1000000, 1, (inputPriceStr) -> {
            Code.Format.IsPriceString(inputPriceStr);
        });
        in_price.addTextChangedListener(inputPriceWatcher);

        //set in ui
        bt_ok.setOnClickListener(v -> {
            if (onOkCliked != null) {
                onOkCliked.run();
            }
        });


    }

    public void Show() {
        popupWindow.setContentView(root);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
    }

    public void Show(int type) {
        // Other type values keep the title and hint from the previous call but are still stored in
        // enType.
        if (type == 0) {
            tx_title.setText("添加配送区域:");
            in_position.setHint("请描述此区域的范围");
        } else if (type == 1) {
            tx_title.setText("添加配送点:");
            in_position.setHint("精确到门牌号");
        }
        popupWindow.setContentView(root);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
        enType = type;
    }

    public void Dismiss() {
        popupWindow.dismiss();
    }

    //runable
    public void SetOnOkClicked(Runnable cb) {
        this.onOkCliked = cb;
    }

    //工具
    public ExAddress GetInput() {
        // Returns null after a toast when the address is empty, checking it before the price so at
        // most one toast appears; otherwise the price text is converted by Code.Format.PriceInt.
        // The popup stays open either way.
        ExAddress exAddress = new ExAddress();
        exAddress.SetType(enType);
        {
            String address = in_position.getText().toString();
            if (address == null || address.isEmpty()) {
                Code.UI.MakeToast("请输入地址!", activity);
                return null;
            }
            exAddress.SetAddress(address);
        }
        {
            String priceStr = in_price.getText().toString();
            if (priceStr == null || priceStr.isEmpty()) {
                Code.UI.MakeToast("请输入价格!", activity);
                return null;
            }
            exAddress.SetPrice(Code.Format.PriceInt(priceStr));
        }
        return exAddress;
    }
}
