/*
 * Binds one order row. Its views are looked up once, left and right button clicks are relayed as
 * the row's adapter position to optional IntCB callbacks, and an integer order state restyles the
 * progress bar, status hint, button labels and alphas. A binder should call Clear before adding
 * goods again with AddGoods, because addView appends and goods views otherwise pile up in a
 * recycled holder.
 */
package com.example.epor.ui.ui_data;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.epor.R;
import com.example.epor.base.bs_all.IntCB;
import com.example.epor.task.tk_role.App;
import com.example.epor.ui.ui_element.GoodsInOrderUI;
import com.example.epor.ui.ui_element.OrderProgressBar;

public class OrderHolder extends RecyclerHolder {
    /**
     * Colors are resolved once, when the class loads, from App.Context(), so that context must be
     * ready before the first OrderHolder is created.
     */
    static int green3= App.Context().getResources().getColor(R.color.green3);
    static int gray= App.Context().getResources().getColor(R.color.gray);
    ConstraintLayout root;
    TextView tx_out_number, tx_customer_name;
    TextView tx_beizhu_content, tx_progress_hint;
    ImageView ic_customer;
    LinearLayout ls_items;
    TextView bt_left, bt_right;
    OrderProgressBar orderProgressBar;

    IntCB onLeftClicked = null, onRightClicked = null;

    /**
     * Set only by the two-argument constructor; the one-argument constructor leaves it null.
     */
    Activity activity;

    public OrderHolder(View itemView) {
        super(itemView);
        InitView();
    }
    public OrderHolder(View itemView, Activity A) {
        super(itemView);
        activity=A;
        InitView();
    }

    public void InitView(){
        root=itemView.findViewById(R.id.root_1);
        tx_out_number=itemView.findViewById(R.id.tx_order_id);
        tx_customer_name=itemView.findViewById(R.id.tx_customer_name);
        ic_customer=itemView.findViewById(R.id.img_customer_ic);

        ls_items=itemView.findViewById(R.id.ls_goods_2);
        orderProgressBar=itemView.findViewById(R.id.bar_progress);
        tx_progress_hint =itemView.findViewById(R.id.tx_process);

        bt_left=itemView.findViewById(R.id.bt_refuse);
        bt_right=itemView.findViewById(R.id.bt_wancheng);


        // The position is read at click time, so the callback gets the row's current position, or
        // RecyclerView.NO_POSITION (-1) if the item is gone; with no callback set, the click does
        // nothing.
        bt_left.setOnClickListener(view -> {
            if(onLeftClicked != null){
                onLeftClicked.Call(getAdapterPosition());
            }
        });
        bt_right.setOnClickListener(view -> {
            if(onRightClicked != null){
                onRightClicked.Call(getAdapterPosition());
            }
        });
    }

    /**
     * Uses the -200 state: content dimmed to half alpha and both buttons disabled.
     */
    public void SetStateToAcceptOver(){
        SetState(-200);
    }
    public void SetOutNumber(String out_number){
        tx_out_number.setText(String.format("单号: #%s", out_number));
    }
    public void AddGoods(GoodsInOrderUI goodsView){
        ls_items.addView(goodsView);
    }
    public void Clear(){
        ls_items.removeAllViews();
    }
    /**
     * The progress bar receives every value first, but only the listed codes restyle texts and
     * buttons; any other value leaves them as the holder last showed, which after recycling may be
     * another order's look.
     */
    public void SetState(int state){
        orderProgressBar.SetProgress(state);
        switch (state){
            case 800:
                // Refunded: both buttons are disabled and the order content is shown at full alpha.
                tx_progress_hint.setTextColor(gray);
                tx_progress_hint.setText("已退款");
                tx_out_number.setAlpha(1);
                tx_customer_name.setAlpha(1);
                ic_customer.setAlpha(1f);
                ls_items.setAlpha(1);
                bt_left.setAlpha(0.38f);
                bt_left.setText("退单");
                bt_left.setEnabled(false);
                bt_right.setAlpha(0.38f);
                bt_right.setText("再次通知");
                bt_right.setEnabled(false);
                break;
            // The only state that dims the order content, to 0.5 alpha.
            case -200:
                tx_progress_hint.setTextColor(gray);
                tx_progress_hint.setText("未接单");
                bt_left.setAlpha(0.38f);
                bt_left.setText("退单");
                bt_left.setEnabled(false);
                bt_right.setAlpha(0.38f);
                bt_right.setText("接单");
                bt_right.setEnabled(false);
                tx_out_number.setAlpha(0.5f);
                tx_customer_name.setAlpha(0.5f);
                ic_customer.setAlpha(0.5f);
                ls_items.setAlpha(0.5f);
                break;
            // Both buttons are active at 0.9 alpha; disabled buttons in other states use 0.38.
            case 300:
                tx_progress_hint.setTextColor(green3);
                tx_progress_hint.setText("已接单");
                bt_left.setAlpha(0.9f);
                bt_left.setText("退单");
                bt_left.setEnabled(true);
                bt_right.setAlpha(0.9f);
                bt_right.setText("通知完成");
                bt_right.setEnabled(true);
                tx_out_number.setAlpha(1);
                tx_customer_name.setAlpha(1);
                ic_customer.setAlpha(1f);
                ls_items.setAlpha(1);
                break;
            // The left button gets a different label here while both stay enabled, so a callback
            // that receives only the position must look up the order's state to tell which action
            // a click means.
            case 200:
                tx_progress_hint.setTextColor(green3);
                tx_progress_hint.setText("待处理");
                bt_left.setAlpha(0.9f);
                bt_left.setText("拒绝");
                bt_left.setEnabled(true);
                bt_right.setAlpha(0.9f);
                bt_right.setText("接单");
                bt_right.setEnabled(true);
                tx_out_number.setAlpha(1);
                tx_customer_name.setAlpha(1);
                ic_customer.setAlpha(1f);
                ls_items.setAlpha(1);
                break;
            // Two codes share this look: the left button is disabled and only the right one can be
            // pressed.
            case -300:
            case 500:
                tx_progress_hint.setTextColor(gray);
                tx_progress_hint.setText("已完成");
                bt_left.setAlpha(0.38f);
                bt_left.setText("退单");
                bt_left.setEnabled(false);
                bt_right.setAlpha(0.9f);
                bt_right.setText("再次通知");
                bt_right.setEnabled(true);
                tx_out_number.setAlpha(1);
                tx_customer_name.setAlpha(1);
                ic_customer.setAlpha(1f);
                ls_items.setAlpha(1);
                break;
            // Same hint text as 500, but with both buttons disabled.
            case 600:
                tx_progress_hint.setTextColor(gray);
                tx_progress_hint.setText("已完成");
                bt_left.setAlpha(0.38f);
                bt_left.setText("退单");
                bt_left.setEnabled(false);
                bt_right.setAlpha(0.38f);
                bt_right.setText("再次通知");
                bt_right.setEnabled(false);
                tx_out_number.setAlpha(1);
                tx_customer_name.setAlpha(1);
                ic_customer.setAlpha(1f);
                ls_items.setAlpha(1);
                break;
        }
    }
    /**
     * Callbacks can be replaced at any time; the click listeners read the field on each click.
     */
    public void SetOnLeftClicked(IntCB cb){
        onLeftClicked=cb;
    }
    public void SetOnRightClicked(IntCB cb){
        onRightClicked=cb;
    }

    @Override
    public int getType() {
        return 1;
    }
}
