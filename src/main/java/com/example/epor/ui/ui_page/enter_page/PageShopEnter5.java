/*
 * Shows the signing QR code for a shop application and checks its state until it is signed. A
 * sign_url passed in the start bundle is drawn at once; without one, the state is checked after
 * 1500 ms. Each check, also triggered by the bottom button, either redraws the QR code from a new
 * URL or, on SIGNED, opens PageMain and closes this page.
 */
package com.example.epor.ui.ui_page.enter_page;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.example.epor.R;
import com.example.epor.base.bs_all.Code;
import com.example.epor.base.bs_all.IntStrCB;
import com.example.epor.task.tk_motion.OwnerWxCheckShopState;
import com.example.epor.task.tk_role.Owner;
import com.example.epor.ui.ui_page.BaseActivity;
import com.example.epor.ui.ui_page.PageMain;

public class PageShopEnter5 extends BaseActivity {

    View rt_ru_zhu_ok;
    ImageView img_qrcode;
    ProgressBar bar_progress;
    View bt_bottom;
    /**
     * Null until a URL comes from the start bundle or from a state check; the failure branch sets
     * it back to null.
     */
    String sign_url = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_shop_enter6);

        Code.UI.SetStatusBarMode(this,true);


        //获得传入的数据
        Bundle b = Code.UI.GetStartBundle(this);
        if (b!=null) {
            sign_url = b.getString("sign_url",null);
        }

        viewInit();
    }

    private void viewInit(){

        rt_ru_zhu_ok = findViewById(R.id.rt_ru_zhu_ok);
        img_qrcode = findViewById(R.id.img_qrcode);
        bar_progress = findViewById(R.id.bar_progress);
        bt_bottom = findViewById(R.id.bt_bottom);

        bt_bottom.setOnClickListener(view -> _checkWxShopStateToPageMain());

        // A ready URL is drawn as a 480 by 480 bitmap at once. Otherwise the spinner stays up
        // until the delayed check answers.
        if (sign_url != null) {
            Bitmap b = Code.QRCode.CreateQRCodeBitmap(sign_url, 480, 480);
            bar_progress.setVisibility(View.GONE);
            img_qrcode.setImageBitmap(b);
            img_qrcode.setAlpha(0.9f);

        }else{


            Code.UI.Timer(1500,()->_checkWxShopStateToPageMain(),this);

        }
    }

    private void _checkWxShopStateToPageMain(){

        OwnerWxCheckShopState t = new OwnerWxCheckShopState(Owner.Er().GetShopID(),this);
        Owner.Er().Do(t, new IntStrCB() {
            @Override
            public void Call(int resultCode, String msg) {
                // On code 1 the message is either the literal SIGNED or a URL to sign. Any other
                // text is taken as a new URL and redrawn, so each button tap can refresh the code.
                if(resultCode == 1) {
                    if (!msg.equals("SIGNED")) {

                        sign_url = msg;
                        Bitmap b = Code.QRCode.CreateQRCodeBitmap(sign_url, 480, 480);
                        bar_progress.setVisibility(View.GONE);
                        img_qrcode.setImageBitmap(b);
                        img_qrcode.setAlpha(0.9f);

                    } else {
                        Code.UI.StartActivity(PageShopEnter5.this, PageMain.class);
                        finish();
                    }
                }else{
                    // Clears the stored URL, stops the progress bar and shows the message; a QR code
                    // already on screen stays visible.
                    sign_url = null;
                    bar_progress.setVisibility(View.GONE);
                    Code.UI.MakeToast(msg, PageShopEnter5.this);
                }
            }
        });

    }
}
