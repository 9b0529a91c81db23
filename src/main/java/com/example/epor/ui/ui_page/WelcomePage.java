/*
 * Drives the app's entry screen. On creation it tries a password auto-login through
 * Part.PasswordLogin and, depending on the result code, moves to the main page or the shop entry
 * page, or reveals the phone and verification code form. The send-code button runs an
 * OwnerSendCode task whose callback posts a message code to the handler, and the handler updates
 * the button on the main thread. The login button needs a non-empty code and a ticked agreement
 * box before it calls Part.SCodeLogin. While App reports the privacy policy as not accepted, a
 * full-screen popup is shown whenever the window gains focus; accepting it initialises the SDK and
 * requests the notification permission.
 */
package com.example.epor.ui.ui_page;

import android.Manifest;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.epor.R;
import com.example.epor.base.bs_all.Code;
import com.example.epor.base.bs_all.GongJu;
import com.example.epor.base.bs_all.IntStrCB;
import com.example.epor.task.tk_all.Part;
import com.example.epor.task.tk_motion.OwnerSendCode;
import com.example.epor.task.tk_role.App;
import com.example.epor.task.tk_role.Owner;
import com.example.epor.ui.ui_element.PopPrivacyPolicy;
import com.example.epor.ui.ui_element.TextHY45;
import com.example.epor.ui.ui_page.enter_page.PageShopEnter1;

import java.util.List;

public class WelcomePage extends Activity {
    // Handler message codes
    static final int JumpTo_Regist_Or_MainPage = 1;
    /**
     * Results of the send-code task, mapped from its callback codes 1, 0 and -1 in the click
     * listener and dispatched in handleMessage.
     */
    static final int Ok_SendCode = 2;
    static final int Error_SendCode = 3;
    static final int Interrupt_SendCode = 4;
    static final int Ok_SCodeLogin = 5;
    static final int Error_SCodeLogin = 6;
    static final int Interrupt_SCodeLogin = 7;
    // ---- Member Section ----
    private TextView bt_send_code;

    private ImageView img_middle;
    private EditText ed_phone, ed_scode;
    private ConstraintLayout cly_regist, cly_tong_yi;
    private View bt_clear, bt_login;
    /**
     * A new timer is created on each successful send, and it makes the send button clickable again
     * when it finishes.
     */
    private CountDownTimer countDownTimer;

    // For TongYi
    ImageView ic_tong_yi;
    View bt_tong_yi;
    TextView tx_tong_yi;
    /**
     * Agreement checkbox state, flipped by bt_tong_yi and required before a code login; as a plain
     * field it starts false.
     */
    boolean isTongYi;

    // PopWindow : Privacy
    PopupWindow popupWindow;
    // Privacy Policy
    PopPrivacyPolicy popPrivacyPolicy;
    // ---- SetUp Section ----
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Code.UI.MakeStatusBarTransparent(this);
        setContentView(R.layout.activity_welcome_page);
        Code.UI.SetStatusBarMode(this, true);

        // View Init
        {
            img_middle = findViewById(R.id.img_middle);
            cly_regist = findViewById(R.id.cly_regist);
            cly_tong_yi = findViewById(R.id.rect_tong_yi);
            ed_phone = findViewById(R.id.ed_phone);
            ed_scode = findViewById(R.id.ed_scode);
            bt_clear = findViewById(R.id.bt_delete_1);
            bt_send_code = findViewById(R.id.tx_send_code);
            ic_tong_yi = findViewById(R.id.ic_tong_yi);
            tx_tong_yi = findViewById(R.id.tx_tong_yi);
            bt_tong_yi = findViewById(R.id.bt_tong_yi);
            bt_login = findViewById(R.id.bt_login);

            ed_phone.setTypeface(TextHY45.GetTypeFace());
            ed_scode.setTypeface(TextHY45.GetTypeFace());
        }

        // Event Init
        {
            bt_send_code.setOnClickListener((View v) -> {
                // The phone number is read when the button is tapped. The task's callback code
                // selects one of three handler messages, and any code other than 1, 0 or -1 is
                // ignored.
                OwnerSendCode task = new OwnerSendCode(ed_phone.getText().toString(), WelcomePage.this);
                Owner.Er().Do(task, new IntStrCB() {
                    @Override
                    public void Call(int i, String s) {
                        if (i == 1)
                            GongJu.SendMessageToHandler(Ok_SendCode, handler);
                        else if (i == 0)
                            GongJu.SendMessageToHandler(Error_SendCode, handler);
                        else if (i == -1)
                            GongJu.SendMessageToHandler(Interrupt_SendCode, handler);
                    }
                });
            });

            // 使用 Part 提供的功能
            bt_login.setOnClickListener((View v) -> {
                String SCode = ed_scode.getText().toString();

                // An empty code is rejected with a toast before the agreement is checked, so the
                // agreement toast appears only once a code has been typed.
                if (!SCode.isEmpty()) {

                    if (!isTongYi) {
                        Code.UI.MakeToast("请阅读并同意《用户服务协议》和《隐私政策》.", this);
                        return;
                    }

                    String repeatID = Owner.Er().GetPhone();
                    if (repeatID == null || repeatID.equals(Owner.Er().GetPhone()))
                        Owner.Er().SetPhone(ed_phone.getText().toString());

                    // Result 1 means logged in and goes to the main page, and -1000 sends the user
                    // to the shop entry flow. Any other code only shows a network toast and leaves
                    // the form as it is.
                    Part.SCodeLogin(this, SCode, (int code) -> {
                        if (code == 1) {
                            _jumpToMainPage();
                        } else if (code == -1000) {
                            _jumpToShopEnterPage();
                        } else
                            Code.UI.MakeToast("网络拥堵!", this);
                    });

                } else
                    Toast.makeText(this, "请输入验证码.", Toast.LENGTH_SHORT).show();
            });

            // Clears only the phone field; the code field keeps its text.
            bt_clear.setOnClickListener((View v) -> ed_phone.setText(null));
        }

        // Privacy Policy SetUp
        {
            // The popup fills the screen, is drawn without clipping and is not focusable. Because
            // onBackPressed also ignores back while the popup shows, the user has to pick agree or
            // disagree.
            popupWindow = new PopupWindow();
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setClippingEnabled(false);
            popupWindow.setFocusable(false);

            popPrivacyPolicy = new PopPrivacyPolicy(popupWindow, this);
            // Agreeing stores acceptance through App.SetPrivacyPolicy and dismisses the popup. It
            // then initialises the SDK and asks for the notification permission with request code
            // 2.
            popPrivacyPolicy.SetOnTongYiClicked(() -> {
                // 同意从事隐私用户协议后 启用 SDK
                App.SetPrivacyPolicy(true);
                popPrivacyPolicy.Dismiss();

                App.InitSDK();

                String[] POST_NOTIFICAITON = {Manifest.permission.POST_NOTIFICATIONS};
                // Request code 2 is checked in onRequestPermissionsResult
                Code.UI.RequestPermission(POST_NOTIFICAITON, 2, this);
            });
            // Declining closes the welcome page without any login.
            popPrivacyPolicy.SetOnBuTongYiClicked(() -> {
                finish();
            });
        }
        // user protect aggreement
        {
            // LinkMovementMethod lets the clickable spans receive taps, and the transparent
            // highlight stops a tapped span from being tinted.
            tx_tong_yi.setMovementMethod(LinkMovementMethod.getInstance());
            tx_tong_yi.setHighlightColor(Color.TRANSPARENT);

            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            // The span offsets below are character indices into this exact sentence. 26 to 34
            // covers 《用户服务协议》 (the 《 at 26, the 》 at 33) and 35 to 41 covers 《隐私政策》 (35 to 40), so
            // any change to the wording must move them too.
            spannableStringBuilder.append("未注册手机号登录将自动生成账号，且代表你已阅读并同意《用户服务协议》和《隐私政策》。");
            // Both links open PageWebView with the page address in the URL extra, and both are
            // drawn orange with no underline.
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // UserAgreement
                    Bundle bundle = new Bundle();
                    bundle.putString("URL", "http://www.policy-site.example/Files/UserPolicy.html");
                    Code.UI.StartActivity(WelcomePage.this, PageWebView.class, bundle);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.rgb(241, 115, 38));
                    ds.setUnderlineText(false);
                }
            };
            ClickableSpan clickableSpan_1 = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // PrivacyPolicy
                    Bundle bundle = new Bundle();
                    bundle.putString("URL", "http://www.policy-site.example/Files/PrivacyPolicy.html");
                    Code.UI.StartActivity(WelcomePage.this, PageWebView.class, bundle);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.rgb(241, 115, 38));
                    ds.setUnderlineText(false);
                }
            };
            spannableStringBuilder.setSpan(clickableSpan, 26, 34, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(clickableSpan_1, 35, 41, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tx_tong_yi.setText(spannableStringBuilder);


            // Tong Yi Btn
            bt_tong_yi.setOnClickListener((View v) -> {
                // Each tap flips isTongYi and swaps the checkbox drawable to match.
                if (!isTongYi) {
                    ic_tong_yi.setBackgroundResource(R.drawable.ic_duo_xuan_1);
                    isTongYi = true;
                } else {
                    ic_tong_yi.setBackgroundResource(R.drawable.ic_xuan_kuang_1);
                    isTongYi = false;
                }

            });
        }


        // User Password Auto Login
        Owner.Er().GetPassword();


        // Runs on every creation of the page. Code 1 goes to the main page and -1000 to the shop
        // entry page; 0 and any other code log the outcome and reveal the login form.
        Part.PasswordLogin(this, (int code) -> {
            if (code == 1) {
                GongJu.Log("OK");
                _jumpToMainPage();
            } else if (code == -1000)
                _jumpToShopEnterPage();
            else if (code == 0) {
                GongJu.Log("Error");
                _showRegistLayout();
            } else {
                GongJu.Log("INTERUPT");
                _showRegistLayout();
            }
        });
    }

    // Handler
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // The handler is built with the no-argument constructor while the activity is being
            // constructed, so messages are handled on the main thread's looper and the UI can be
            // changed here. Only the send-code messages 2, 3 and 4 have cases.
            switch (msg.what) {
                case Ok_SendCode:
                    _sendCode_OK();
                    break;
                case Error_SendCode:
                    _sendCode_ERROR();
                    break;
                case Interrupt_SendCode:
                    _sendCode_INTERRUPT();
                    break;
            }
        }
    };

    private void useTestPhoneAndSCode() {
        ed_phone.setText("13000000000");
        ed_scode.setText("123456");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the notification request from the privacy popup (code 2) is inspected. A non-empty
        // list from CheckPermissionsResult is logged, and the page carries on either way.
        if (requestCode == 2) {
            List<Integer> results = Code.UI.CheckPermissionsResult(grantResults);
            if (results.size() > 0) {
                GongJu.Log("@@ WelcomePage.onRequestPermissionsResult not through permission.size(): " + results.size());
            }
        }
    }

    // ---- Override Section ----
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The popup is shown only once the window has focus, when the activity window is attached.
        // The check runs on every focus gain, so the popup comes back each time the page regains
        // focus while App reports no acceptance.
        if (!hasFocus) return;


        // Privacy Policy
        if (!App.GetPrivacyPolicy())
            popPrivacyPolicy.Show();

    }

    @Override
    public void onBackPressed() {
        // Back is swallowed while the privacy popup is up; otherwise the page just finishes.
        if (popupWindow.isShowing())
            return;

        finish();
    }
    // ---- Operation Section ----

    private void _showRegistLayout() {
        // Hides the centre image and shows the form and the agreement row. A stored non-empty
        // phone number is used to prefill the phone field.
        img_middle.setVisibility(View.INVISIBLE);


        if (!Owner.Er().GetPhone().isEmpty())
            ed_phone.setText(Owner.Er().GetPhone());

        cly_regist.setVisibility(View.VISIBLE);
        cly_tong_yi.setVisibility(View.VISIBLE);
    }

    private void _sendCode_OK() {
        // The button is locked and grey for a 6-second countdown. onTick shows the whole seconds
        // left by integer division, so 4987 ms left shows 4s, and onFinish restores the label, the
        // green colour and clickability.
        bt_send_code.setClickable(false);
        bt_send_code.setTextColor(getResources().getColor(R.color.gray));

        countDownTimer = new CountDownTimer(6 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                bt_send_code.setText((millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                bt_send_code.setClickable(true);
                bt_send_code.setText("发送验证码");
                bt_send_code.setTextColor(getResources().getColor(R.color.green));
            }
        }.start();
    }

    /**
     * Failure and interruption both show the same network toast.
     */
    private void _sendCode_ERROR() {
        Toast.makeText(this, "网络拥堵!", Toast.LENGTH_SHORT).show();
    }

    private void _sendCode_INTERRUPT() {
        Toast.makeText(this, "网络拥堵!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Both jumps use the zoom transition and finish this page, so pressing back on the next page
     * does not return here.
     */
    private void _jumpToMainPage() {
        Code.UI.StartActivity(this, PageMain.class);
        overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
        finish();
    }

    private void _jumpToShopEnterPage() {
        Code.UI.StartActivity(this, PageShopEnter1.class);
        overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
        finish();
    }
}
