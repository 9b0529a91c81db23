/*
 * Shows the shop's QR code, built from a fixed address plus the ID returned by
 * Owner.Er().GetShopID(), in two image views, and sets up a confirm popup. The popup's left button
 * saves a snapshot of the whole root layout to the device gallery and then closes the page.
 * onCreate prepares a full-screen PopupWindow before viewInit, because PopOptionConfirm is built
 * around it. Leaving by back or by finish plays no transition animation.
 */
package com.example.epor.ui.ui_page;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.epor.R;
import com.example.epor.base.bs_all.Code;
import com.example.epor.task.tk_role.Owner;
import com.example.epor.ui.ui_element.PopOptionConfirm;

public class PageErWeiMa extends BaseActivity {

    ConstraintLayout root;
    ImageView img_qrcode;
    ImageView img_qrcode_2;

    ImageView img_qr_kuang;
    ImageView img_qr_kuang_2;

    ImageView img_bg;
    ImageView img_bg_2;

    PopupWindow popupWindow;
    PopOptionConfirm popOptionConfirm;

    // Create
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_er_wei_ma);
        Code.UI.SetStatusBarMode(this,true);

        // The popup fills the screen and is not clipped, so it may draw over the status bar area.
        // It has to exist before viewInit passes it to PopOptionConfirm.
        popupWindow = new PopupWindow();
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setClippingEnabled(false);

        viewInit();
    }

    // Init
    protected void viewInit() {

        root = findViewById(R.id.root);
        img_bg = findViewById(R.id.img_bg);
        img_qr_kuang = findViewById(R.id.img_qr_kuang);
        img_qrcode = findViewById(R.id.img_qrcode);
        img_bg_2 = findViewById(R.id.img_bg_2);
        img_qr_kuang_2 = findViewById(R.id.img_qr_kuang_2);
        img_qrcode_2 = findViewById(R.id.img_qrcode_2);

        String url = "https://www.qrshop.example/OfflineShop?ShopID=" +
                Owner.Er().GetShopID();
        // One 480x480 bitmap is made and given to both QR views, so they always show the same
        // code.
        Bitmap qrcode = Code.QRCode.CreateQRCodeBitmap(url,480,480);
        img_qrcode.setImageBitmap(qrcode);
        img_qrcode_2.setImageBitmap(qrcode);

        popOptionConfirm = new PopOptionConfirm(popupWindow,this);
        popOptionConfirm.SetTitle("重要提示");
        popOptionConfirm.SetHint(
                "注意: 请务必将此二维码摆放在门店显眼位置,否则顾客无法在网上查找到然后扫码进入您的商户!",
                            Color.argb(255,242,104,53));
        popOptionConfirm.SetHintAlpha(0.90f);
        popOptionConfirm.SetLeftButtunText("保存");
        popOptionConfirm.SetButtonRightText("退出");
        // The snapshot covers root from (0,0) across its full width and height, so everything in
        // the layout is saved, not only the QR views. The image is inserted into MediaStore with a
        // fixed title and description, a toast is shown, and the page closes.
        popOptionConfirm.SetOnLeftClicked((t)->{
            root.buildDrawingCache();
            Bitmap getBitmap = Bitmap.createBitmap(root.getDrawingCache(), 0, 0,
                    root.getWidth(), root.getHeight());

            MediaStore.Images.Media.insertImage(getContentResolver(),
                    getBitmap, "title", "description");

            Code.UI.MakeToast("已保存,请在相册中查看.",this);
            // The drawing cache is released only after createBitmap has copied it and the copy has
            // been inserted.
            root.destroyDrawingCache();

            finish();
        });

    }

    // Back
    @Override public void onBackPressed() { finish(); }
    // Gone
    @Override public void finish() { super.finish(); overridePendingTransition(0, 0); }

}
