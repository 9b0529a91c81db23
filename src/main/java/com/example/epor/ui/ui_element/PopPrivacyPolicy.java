/*
 * Builds a consent popup with two text blocks containing tappable links plus an agree and a
 * disagree button. The PopupWindow is supplied by the caller, so its size and focus are configured
 * elsewhere; this class only inflates, fills and shows the content over the activity's decor view.
 * viewInit turns fixed character ranges of two hard-coded texts into ClickableSpans, each opening
 * PageWebView with a "URL" extra. The buttons only forward to the callbacks from
 * SetOnTongYiClicked and SetOnBuTongYiClicked, and neither dismisses the popup.
 */
package com.example.epor.ui.ui_element;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.example.epor.R;
import com.example.epor.base.bs_all.Code;
import com.example.epor.ui.ui_page.PageWebView;

public class PopPrivacyPolicy
{

    //---------------------------------------------------------------------------------------------------------------
    //                                                 control
    //---------------------------------------------------------------------------------------------------------------

    /// base
    Activity activity;
    PopupWindow popupWindow;
    View root;

    TextView bt_tong_yi, bt_bu_tong_yi;
    TextView tx_content,tx_content_2;

    Runnable onTongYiClicked=null;
    Runnable onBuTongYiClicked=null;
    
    //---------------------------------------------------------------------------------------------------------------
    //                                                 build
    //---------------------------------------------------------------------------------------------------------------

    public PopPrivacyPolicy(PopupWindow pop,Context context)
    {
        // A non-Activity context throws ClassCastException here; the activity is used to inflate,
        // to start PageWebView and for the decor view in Show.
        activity = (Activity) context;
        popupWindow=pop;

        viewInit();
    }

    @SuppressLint("WrongViewCast")
    private void viewInit()
    {
        root = LayoutInflater.from(activity).inflate(R.layout.pop_privacy_policy, null);

        tx_content=root.findViewById(R.id.tx_privacy_1);
        // LinkMovementMethod is what routes taps on the text to its ClickableSpans; without it the
        // links are drawn but do not respond. The transparent highlight hides the tint shown while
        // a link is pressed.
        tx_content.setMovementMethod(LinkMovementMethod.getInstance());
        tx_content.setHighlightColor(Color.TRANSPARENT);

        tx_content_2=root.findViewById(R.id.tx_privacy_2);
        tx_content_2.setMovementMethod(LinkMovementMethod.getInstance());
        tx_content_2.setHighlightColor(Color.TRANSPARENT);
        
        bt_tong_yi= root.findViewById(R.id.bt_tong_yi);
        bt_bu_tong_yi=root.findViewById(R.id.bt_bu_tong_yi);


        SpannableStringBuilder spannableString;

        ClickableSpan agreementSpan, privacySpan,privacySpan2;
        spannableString=new SpannableStringBuilder();
        
        spannableString.append("亲爱的用户，感谢您信任并使用e排!\n\n我们依据相关的法律法规要求制定了《用户服务协议》和《隐私政策》，请您在点击同意前仔细阅读并充分理解相关条款，尤其是以颜色或加粗进行标识的重要条款。\n\n为便于您理解《隐私政策》，特向您说明如下:\n为了向您提供更好的服务,我们需要获取以下权限和信息,系统将以弹窗提示征求您的授权。");
        
        // Of the four spans, this one opens the user agreement page and the other three open the
        // privacy page; all share the same look.
        agreementSpan=new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget)
            {
                // 处理用户服务协议的点击事件
                Bundle bundle = new Bundle();
                bundle.putString("URL","http://www.app-vendor.example/Files/UserPolicy.html");
                Code.UI.StartActivity(activity, PageWebView.class,bundle);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds)
            {
                // super applies the default link color and underline, which the next two lines
                // then override.
                super.updateDrawState(ds);
                ds.setColor(Color.rgb(241,115,38));
                ds.setUnderlineText(false); // 去掉下划线
            }
        };
        privacySpan=new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget)
            {
                // 处理隐私政策的点击事件
                Bundle bundle = new Bundle();
                bundle.putString("URL","http://www.app-vendor.example/Files/PrivacyPolicy.html");
                Code.UI.StartActivity(activity, PageWebView.class,bundle);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds)
            {
                super.updateDrawState(ds);
                ds.setColor(Color.rgb(241,115,38));
                ds.setUnderlineText(false); // 去掉下划线
            }
        };
        privacySpan2=new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget)
            {
                // 处理隐私政策的点击事件
                Bundle bundle = new Bundle();
                bundle.putString("URL","http://www.app-vendor.example/Files/PrivacyPolicy.html");
                Code.UI.StartActivity(activity, PageWebView.class,bundle);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds)
            {
                super.updateDrawState(ds);
                ds.setColor(Color.rgb(241,115,38));
                ds.setUnderlineText(false); // 去掉下划线
            }
        };
        
        // 为特定的文本部分添加超链接
        spannableString.setSpan(agreementSpan, 35, 43, SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
        // Span bounds are fixed character indices into the text appended above, end excluded, so
        // any change to that text needs new indices or the links cover the wrong characters; an
        // index past the text length makes setSpan throw IndexOutOfBoundsException.
        spannableString.setSpan(privacySpan, 44, 50, SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(privacySpan2, 100, 106, SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);

        // 将 SpannableString 设置到 TextView 中
        tx_content.setText(spannableString);

        // A fresh builder keeps the second block's text and span separate from the one already
        // given to tx_content.
        spannableString=new SpannableStringBuilder();

        spannableString.append("我们将通过《隐私政策》向您说明:\n\n" +
                "1.为了更好的服务您的日常使用,我们会根据您的授权内容,手机和使用对应的必要信息\n\n" +
                "2、您可以对上述信息进行访问、更正、删除以及注销账号，我们也将提供专门的个人信息保护联系方式。\n\n" +
                "3、未经您的授权同意，我们不会将您的个人信息共享给第三方或用于您未授权的其他用途。\n\n" +
                "如您对以上协议有任何疑问，您可以通过以上协议中披露的联系方式与我们取得联系。如您同意以上协议内容，请点击“同意”并开始使用我们的产品和服务!");

        // 创建 ClickableSpan
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget)
            {
                // 处理点击事件
                Bundle bundle = new Bundle();
                bundle.putString("URL","http://www.app-vendor.example/Files/PrivacyPolicy.html");
                Code.UI.StartActivity(activity, PageWebView.class,bundle);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds)
            {
                super.updateDrawState(ds);
                ds.setColor(Color.rgb(241,115,38));
                ds.setUnderlineText(false); // 去掉下划线
            }
        };

        // 为特定的文本部分添加超链接
        spannableString.setSpan(clickableSpan, 5, 11, SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE);


        // This block's single link is also a fixed range, 5 to 11, and must be moved if the text
        // changes.
        tx_content_2.setText(spannableString);


        // A null callback makes the tap a no-op, and since neither button closes the popup, the
        // callbacks are where the caller calls Dismiss.
        bt_tong_yi.setOnClickListener(v->
        {
            if(onTongYiClicked!=null)
                onTongYiClicked.run();
        });
        bt_bu_tong_yi.setOnClickListener(v->
        {
            if(onBuTongYiClicked!=null)
                onBuTongYiClicked.run();
        });
    }

    
    //---------------------------------------------------------------------------------------------------------------
    //                                                 interface
    //---------------------------------------------------------------------------------------------------------------

    public void Show()
    {
        // The root built once in viewInit is reattached on every Show.
        popupWindow.setContentView(root);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
    }
    
    public void Dismiss()
    {
        popupWindow.dismiss();
    }

    public void SetOnTongYiClicked(Runnable cb)
    {
        onTongYiClicked=cb;
    }

    public void SetOnBuTongYiClicked(Runnable cb)
    {
        onBuTongYiClicked=cb;
    }

}
