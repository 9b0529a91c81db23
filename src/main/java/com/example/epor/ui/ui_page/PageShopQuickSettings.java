/*
 * Quick-edit page for the shop: picture, announcement and opening hours can be edited here, and
 * the address and order settings open other pages. initView wires every control and fills the time
 * and address, then dataInit loads the picture and announcement from the Owner's shop. On submit
 * only the fields that differ from the stored shop go into a modify map for OwnerModifyShop; if
 * the reply carries a token, the picked image is compressed and uploaded before the page
 * broadcasts LBC_SHOP_QUICK_CHANGED and closes. A broadcast receiver registered in onCreate and
 * removed in onDestroy refreshes the address text when the shop's position changes elsewhere.
 */
package com.example.epor.ui.ui_page;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.epor.R;
import com.example.epor.base.bs_all.Code;
import com.example.epor.base.bs_all.GongJu;
import com.example.epor.base.bs_all.IntStrCB;
import com.example.epor.task.tk_motion.OwnerModifyShop;
import com.example.epor.task.tk_role.Owner;
import com.example.epor.task.tk_role.Shop;
import com.example.epor.ui.ui_element.PopTimePicker;
import com.example.epor.ui.ui_element.TextHY55;
import com.google.android.material.imageview.ShapeableImageView;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

/**
 * tempImagePath stays null until a picture is picked, and that null is how submit knows whether to
 * ask for an image upload.
 */
public class PageShopQuickSettings extends BaseActivity {
    View bt_back;
    ShapeableImageView ic_shop_picture;
    EditText in_shop_announcement;
    View bt_position;
    View bt_order_setting;
    TextView tx_open_time;
    TextView tx_position;
    PopTimePicker popTimePicker;
    View bt_ti_jiao;
    ProgressBar bar_progress;

    // 数据
    Shop shop;

    // Others
    PopupWindow popupWindow = new PopupWindow();

    // Tools
    String tempImagePath = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_page_quick_men_dian);
        Code.UI.SetStatusBarMode(this, true);
        this.shop = Owner.Er().GetShop();
        this.initView();
        this.dataInit();

        Code.UI.RegistBroadcast(new String[]{
                        "LBC_SHOP_POSITION_CHANGED"},
                this.pageReceiver);
    }

    private void initView() {
        // The popup window fills the parent and, with clipping disabled, may extend past the
        // screen edges; it is focusable so it takes input while shown.
        this.popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.popupWindow.setClippingEnabled(false);
        this.popupWindow.setFocusable(true);
        // PopTimePicker is given this shared window rather than creating its own.
        this.popTimePicker = new PopTimePicker(this.popupWindow, this);

        this.bt_back = findViewById(R.id.bt_back);

        this.ic_shop_picture = findViewById(R.id.img_pictures);
        this.in_shop_announcement = findViewById(R.id.in_announcement_2);
        this.in_shop_announcement.setTypeface(TextHY55.GetTypeFace());
        this.bt_position = findViewById(R.id.tx_position_hint);
        this.bt_order_setting = findViewById(R.id.tx_order_setting_hint);
        this.tx_open_time = findViewById(R.id.tx_open_time_2);
        // bt_position and tx_position refer to the same view, so tapping the displayed address
        // opens the position page.
        this.tx_position = findViewById(R.id.tx_position_hint);
        this.bt_ti_jiao = findViewById(R.id.bt_ti_jiao);
        this.bar_progress = findViewById(R.id.bar_progress);

        this.bt_back.setOnClickListener((v)->{
            PageShopQuickSettings.this.finish();
        });

        // Open time and address are filled from the shop here; picture and announcement are filled
        // later by dataInit.
        this.tx_open_time.setText(this.shop.GetOpenTime());
        String address = Code.Format.PositionString(this.shop.GetCityStreet(), this.shop.GetPosition());
        this.tx_position.setText(address);

        this.ic_shop_picture.setOnClickListener((v)->{
            // On API 33 and above the system photo picker is used; older versions go through
            // GongJu.OpenPhotoAlbum; both use request code 0, which onActivityResult handles.
            if (Build.VERSION.SDK_INT >= 33) {
                Intent intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
                intent.setType("image/*");

                this.startActivityForResult(intent, 0);
            }
            else {
                GongJu.OpenPhotoAlbum(0, this);
            }
        });

        this.tx_open_time.setOnClickListener((v_1)->{
            this.popTimePicker.Show(()->{
                int start_hour = this.popTimePicker.GetStartHour();
                int start_minute = this.popTimePicker.GetStartMinute();
                int end_hour = this.popTimePicker.GetEndHour();
                int end_minute = this.popTimePicker.GetEndMinute();

                // Two-digit padding keeps the text comparable to the stored value, e.g. 8:05 to
                // 21:30 becomes "08:05 - 21:30".
                String open_time = String.format("%02d:%02d - %02d:%02d", start_hour, start_minute, end_hour, end_minute);
                this.tx_open_time.setText(open_time);
            });
        });

        this.bt_position.setOnClickListener((v_2)->{
            Bundle bundle = new Bundle();
            // EnType 2 is passed to PageModifyShopPosition; the new position comes back through
            // the LBC_SHOP_POSITION_CHANGED broadcast, not as an activity result.
            bundle.putInt("EnType", 2);
            Code.UI.StartActivity(this, PageModifyShopPosition.class, bundle);
        });

        this.bt_order_setting.setOnClickListener((v)->{
            Code.UI.StartActivity(this, PageOrderSettings.class);
        });

        this.bt_ti_jiao.setOnClickListener((v_3)->{
            /*
                构造Modify字典
             */
            Map<String, String> modify = new TreeMap<>();
            // Only a flag is sent for the image; the image itself is uploaded after the reply,
            // using the returned token.
            if (this.tempImagePath != null) {
                modify.put("Image", "true");
            }

            // OpenTime
            String open_time = this.tx_open_time.getText().toString();
            // Fields equal to the stored shop are left out; if nothing changed the map is empty
            // and the request is still sent.
            if (!open_time.equals(this.shop.GetOpenTime())) {
                modify.put("OpenTime", open_time);
            }

            // Announcement
            String announcement = this.in_shop_announcement.getText().toString();
            if (!announcement.equals(this.shop.GetAnnouncement())) {
                modify.put("Announcement", announcement);
            }

            // The progress bar is hidden again in each branch below except a failed image upload.
            this.bar_progress.setVisibility(View.VISIBLE);

            // TreeMap keeps keys sorted, so the map is sent in the order Announcement, Image,
            // OpenTime.
            OwnerModifyShop task = new OwnerModifyShop(this.shop.GetID(), modify, null, this);
            Owner.Er().Do(task, new IntStrCB() {
                @Override
                public void Call(int enCode, String tk) {
                    if (enCode == 1) {
                        // A non-null tk is used as the upload token for the picked image; without
                        // it the change is finished at once.
                        if (tk != null) {
                            Code.Luban.Compress(PageShopQuickSettings.this.tempImagePath, PageShopQuickSettings.this, (File image)->{
                                // A null compressed file is treated as an upload failure and the
                                // page stays open.
                                if (image == null) {
                                    PageShopQuickSettings.this.bar_progress.setVisibility(View.INVISIBLE);
                                    Code.UI.MakeToast("上传失败!", PageShopQuickSettings.this);
                                    return;
                                }

                                /*
                                    上传七牛云
                                 */
                                String key = String.format("shop/%s.png", PageShopQuickSettings.this.shop.GetID());
                                // The key is derived from the shop id, e.g. shop id 42 gives
                                // shop/42.png, so a new upload replaces the same object.
                                Code.Qiniu.Upload(image, key, tk, (int irt_c)->{
                                    // Any positive result code counts as success.
                                    if (irt_c > 0) {
                                        GongJu.Log("图片上传成功!");
                                        // The success steps are posted with runOnUiThread before
                                        // touching views and finishing.
                                        PageShopQuickSettings.this.runOnUiThread(()->{
                                            /*
                                                向店铺页面发送消息
                                            */
                                            Code.UI.SendBroadcast("LBC_SHOP_QUICK_CHANGED");
                                            PageShopQuickSettings.this.bar_progress.setVisibility(View.INVISIBLE);
                                            PageShopQuickSettings.this.finish();
                                        });
                                    }
                                    else {
                                        Code.UI.MakeToast("图片上传失败!", PageShopQuickSettings.this);
                                    }
                                });
                            });
                        }
                        else {
                            /*
                                向店铺页面发送消息
                             */
                            Code.UI.SendBroadcast("LBC_SHOP_QUICK_CHANGED");
                            PageShopQuickSettings.this.bar_progress.setVisibility(View.INVISIBLE);
                            PageShopQuickSettings.this.finish();
                        }
                    }
                    else {
                        // Any code other than 1 hides the progress bar and shows a toast; nothing
                        // is uploaded.
                        PageShopQuickSettings.this.bar_progress.setVisibility(View.INVISIBLE);
                        Code.UI.MakeToast("网络拥堵!", PageShopQuickSettings.this);
                    }
                }
            });
        });
    }

    /**
     * Runs after initView, since it writes into ic_shop_picture and in_shop_announcement.
     */
    protected void dataInit() {
        Shop shop = Owner.Er().GetShop();

        /*
            加载
         */
        Code.UI.SetShopImage(shop, this.ic_shop_picture, this);

        // The stored announcement set here is also the baseline submit compares against.
        this.in_shop_announcement.setText(shop.GetAnnouncement());
    }

    /**
     * Registered in onCreate for LBC_SHOP_POSITION_CHANGED only and unregistered in onDestroy.
     */
    BroadcastReceiver pageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "LBC_SHOP_POSITION_CHANGED": {
                    GongJu.Log("@@ PageShopQuickSettings.LBC_SHOP_POSITION_CHANGE...");
                    // Rebuilds the address text from the shop object held by this page, in the
                    // same format initView uses.
                    String shop_position = Code.Format.PositionString(
                            PageShopQuickSettings.this.shop.GetCityStreet(),
                            PageShopQuickSettings.this.shop.GetPosition()
                    );
                    PageShopQuickSettings.this.tx_position.setText(shop_position);
                    break;
                }

                default:
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int request_code, int result_code, Intent intent) {
        // A null intent, as from a cancelled pick, returns early and keeps any earlier
        // tempImagePath.
        if (intent == null) {
            return;
        }

        switch (request_code) {
            case 0: {
                // The path is decoded to a bitmap for preview with Glide, while the path itself is
                // kept for compression and upload on submit.
                String image_path = GongJu.GetImagePathFromAlbumResult(intent, this);
                Bitmap bitmap = BitmapFactory.decodeFile(image_path);
                Glide.with(this).load(bitmap).into(this.ic_shop_picture);

                PageShopQuickSettings.this.tempImagePath = image_path;
                break;
            }
            default:
                break;
        }
    }

    private void initPopShopSetting() {
        this.popTimePicker = new PopTimePicker(this.popupWindow, this);
    }

    @Override
    public void finish() {
        super.finish();
        // Zero animations make the page close with no exit transition, including after a
        // successful submit.
        this.overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here balances the registration in onCreate, so the receiver does not stay
        // registered after the page is destroyed.
        Code.UI.UnregistBroadcast(this.pageReceiver);
    }
}
