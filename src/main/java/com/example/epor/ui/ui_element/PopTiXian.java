/*
 * Shows a full-screen popup with two fixed tip paragraphs that contain highlighted phrases, plus
 * two buttons; every control in it only closes the popup. The constructor sizes a PopupWindow to
 * match the parent with clipping turned off, and viewInit then inflates the layout, styles the
 * text and wires the close actions. Show attaches that view and anchors it at the top of the
 * activity's decor view. The context must be an Activity, because it is cast at once and its
 * window is used as the anchor.
 */
package com.example.epor.ui.ui_element;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.example.epor.R;

public class PopTiXian {
    Activity activity;
    PopupWindow popupWindow;
    View root;
    TextView tx_item_1,tx_item_2;
    TextView bt_left,bt_right;
    Runnable onStringInputed=null;

    public  PopTiXian(Context context){
        activity=((Activity)context);
        popupWindow=new PopupWindow();
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Turning clipping off lets the match-parent window extend beyond the screen bounds
        // instead of being pushed inside them.
        popupWindow.setClippingEnabled(false);
        viewInit();
    }

    private void viewInit(){
        root= LayoutInflater.from(activity).inflate(R.layout.pop_ti_xian,null);
        // Tapping the root view dismisses the popup, as long as the tap is not taken by a child
        // view that handles touches itself.
        root.setOnClickListener((v)-> {
            Dismiss();
        });
        tx_item_1=root.findViewById(R.id.tx_content_1);
        tx_item_2=root.findViewById(R.id.tx_content_2);
        bt_left=root.findViewById(R.id.but_qu_xiao);
        bt_right=root.findViewById(R.id.bt_que_ding);

        // LinkMovementMethod routes touches to the ClickableSpans below. The transparent highlight
        // stops a tapped span from flashing a selection colour.
        tx_item_1.setMovementMethod(LinkMovementMethod.getInstance());
        tx_item_1.setHighlightColor(Color.TRANSPARENT);
        SpannableStringBuilder spanBuilder=new SpannableStringBuilder();
        spanBuilder.append("1. 建议从微信端'微信支付商家助手'小程序中依次点击'我的商家','资金管理'发起提现,更方便实时观察提现进度.");
        // updateDrawState paints the span's range in RGB 241,115,38 and removes the underline a
        // link span draws by default. The range is characters 10 to 18 of the appended literal,
        // end exclusive, so rewording the text shifts what it covers and the offsets must change
        // with it.
        spanBuilder.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.rgb(241,115,38));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View widget) {

            }
        },10,18, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Same styling over characters 28 to 31; the next span covers 35 to 38.
        spanBuilder.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.rgb(241,115,38));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View widget) {

            }
        },28,32, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spanBuilder.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.rgb(241,115,38));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View widget) {

            }
        },35,39, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tx_item_1.setText(spanBuilder);


        tx_item_2.setMovementMethod(LinkMovementMethod.getInstance());
        tx_item_2.setHighlightColor(Color.TRANSPARENT);
        SpannableStringBuilder spanBuilder2=new SpannableStringBuilder();
        spanBuilder2.append("2. 直接提现请先在微信商家助手中打开'预约提现'权限之后再进行操作.");
        // The second paragraph has one styled range, characters 20 to 23, in its own TextView with
        // its own movement method.
        spanBuilder2.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.rgb(241,115,38));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View widget) {

            }
        },20,24, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tx_item_2.setText(spanBuilder2);

        // Both buttons only dismiss the popup; neither reports a choice back to the caller.
        bt_left.setOnClickListener((v)->{
            Dismiss();
        });
        bt_right.setOnClickListener((v)->{
            Dismiss();
        });
    }

    public void Show(){
        // The anchor view's window must already be attached, because showAtLocation needs its
        // window token.
        popupWindow.setContentView(root);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP,0,0);
    }

    public void Dismiss(){
        popupWindow.dismiss();
    }

}
