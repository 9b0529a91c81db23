/*
 * Edits the current owner's shop. The fields are filled from the Shop held by Owner.Er(), and the
 * user can change the name, phone, announcement, opening hours and picture. On submit, only the
 * changed fields go out in one OwnerModifyShop task. A newly picked picture stays a local path
 * until then. If the task succeeds and returns data, the picture is compressed and uploaded with
 * that data, and LBC_SHOP_QUICK_CHANGED is broadcast. The address is edited on a separate page,
 * and this page hears of the change through LBC_SHOP_POSITION_CHANGED, registered in onCreate and
 * unregistered in onDestroy.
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
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.example.epor.R;
import com.example.epor.base.bs_all.Code;
import com.example.epor.base.bs_all.GongJu;
import com.example.epor.base.bs_all.IntStrCB;
import com.example.epor.task.tk_motion.OwnerModifyShop;
import com.example.epor.task.tk_role.Owner;
import com.example.epor.task.tk_role.Shop;
import com.example.epor.ui.ui_element.PopStringInput;
import com.example.epor.ui.ui_element.PopTimePicker;
import com.example.epor.ui.ui_element.TextHY55;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.Map;
import java.util.TreeMap;

public class PageShopSettings extends BaseActivity {

    View bt_back;
    View bt_position;
    View bt_ti_jiao;

    ShapeableImageView ic_shop_picture;
    EditText in_shop_name;
    EditText in_shop_telephone;
    EditText in_shop_announcement;

    TextView tx_open_time;
    TextView tx_position;

    PopStringInput popStringInput;
    PopTimePicker  popTimePicker;

    /**
     * Read once in onCreate before the receiver is registered; the receiver and initView both take
     * the address and opening time from it.
     */
    Shop shop;

    //------------------------------------------------------------------------
    BroadcastReceiver pageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "LBC_SHOP_POSITION_CHANGED":
                    GongJu.Log("@@ PageShopSettings.LBC_SHOP_POSITION_CHANGE...");
                    // Rebuilds the address text from the shop's city/street and position after the
                    // address page reports a change, shown with the 地址 prefix.
                    String position = Code.Format.PositionString(shop.GetCityStreet(), shop.GetPosition());
                    tx_position.setText(String.format("地址: %s", position));
                    break;
            }
        }
    };
    //------------------------------------------------------------------------
    PopupWindow popupWindow = new PopupWindow();
    //------------------------------------------------------------------------
    // Activity的生命周期

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_men_dian);
        Code.UI.SetStatusBarMode(this, true);

        // Must be fetched before initView and dataInit, which both read it. Registering the
        // receiver last means no broadcast is handled before shop and tx_position exist.
        shop = Owner.Er().GetShop();

        initView();
        dataInit();

        Code.UI.RegistBroadcast(new String[] {
            "LBC_SHOP_POSITION_CHANGED"
        }, pageReceiver);
    }

    //------------------------------------------------------------------------
    // Activity的功能相关函数

    private void initView() {
        // 设置弹窗的属性
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The shared popup covers the whole screen and takes focus; it is handed to every picker
        // popup built on this page.
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setClippingEnabled(false);
        popupWindow.setFocusable(true);

        // 初始化弹窗部件
        this.popTimePicker      = new PopTimePicker(this.popupWindow,   this);

        // 初始化UI
        bt_back = findViewById(R.id.bt_back);

        ic_shop_picture      = findViewById(R.id.img_pictures);
        in_shop_name         = findViewById(R.id.in_shop_name);
        in_shop_telephone    = findViewById(R.id.in_shop_telephone);
        in_shop_announcement = findViewById(R.id.in_announcement_2);
        in_shop_name.setTypeface(TextHY55.GetTypeFace());
        in_shop_telephone.setTypeface(TextHY55.GetTypeFace());
        in_shop_announcement.setTypeface(TextHY55.GetTypeFace());

        bt_position = findViewById(R.id.tx_position_hint);
        tx_open_time   = findViewById(R.id.tx_open_time_2);
        // bt_position and tx_position refer to the same view, so tapping the address text itself
        // opens the address page.
        tx_position = findViewById(R.id.tx_position_hint);
        bt_ti_jiao = findViewById(R.id.bt_ti_jiao);

        // 设置全部的监听事件
        bt_back.setOnClickListener(v-> {finish();});

        // 设置地址
        String position = Code.Format.PositionString(shop.GetCityStreet(), shop.GetPosition());
        tx_position.setText(position);

        // 修改图片
        ic_shop_picture.setOnClickListener(v-> {
            // API 33 and above use the system photo picker, older versions GongJu.OpenPhotoAlbum;
            // both use request code 0, which onActivityResult checks.
            if (Build.VERSION.SDK_INT >= 33) {
                Intent intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
                intent.setType("image/*");
                startActivityForResult(intent, 0);
            }
            else {
                GongJu.OpenPhotoAlbum(0, this);
            }
        });

        // 营业时间
        tx_open_time.setText(shop.GetOpenTime());
        tx_open_time.setOnClickListener(v -> {
            popTimePicker.Show(()->{
                int startHour   = popTimePicker.GetStartHour();
                int startMinute = popTimePicker.GetStartMinute();
                int endHour     = popTimePicker.GetEndHour();
                int endMinute   = popTimePicker.GetEndMinute();
                // Pads each part to two digits: 9:05 to 21:30 gives "09:05 - 21:30". On submit
                // this text is compared with shop.GetOpenTime() to decide whether OpenTime is
                // sent.
                String time = String.format("%02d:%02d - %02d:%02d", startHour, startMinute, endHour, endMinute);
                tx_open_time.setText(time);
            });
        });

        // 修改地址
        bt_position.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putInt("EnType", 2);
            // EnType 2 is passed as-is to PageModifyShopPosition; the new address reaches this
            // page through the position broadcast, not through an activity result.
            Code.UI.StartActivity(this, PageModifyShopPosition.class, bundle);
        });

        bt_ti_jiao.setOnClickListener(v-> {
            // Re-reads the shop at click time so each field is compared with the currently stored
            // values.
            Shop shop = Owner.Er().GetShop();
            // Only fields that differ are put in the map, which keeps keys sorted. Changing just
            // the phone gives {Telephone=...}. If nothing changed, the task is still sent with an
            // empty map.
            Map<String, String> args = new TreeMap<>();
            // Image only flags that a new picture was picked; the file itself is compressed and
            // uploaded after the task succeeds.
            if (tempImagePath != null) args.put("Image", "true");
            String shop_name = in_shop_name.getText().toString();
            if (!shop.GetName().equals(shop_name)) args.put("ShopName", shop_name);
            String shop_open_time = tx_open_time.getText().toString();
            if (!shop_open_time.equals(shop.GetOpenTime())) args.put("OpenTime", shop_open_time);
            String shop_telephone = in_shop_telephone.getText().toString();
            if (!shop_telephone.equals(shop.GetTelephone())) args.put("Telephone", shop_telephone);
            String shop_announcement = in_shop_announcement.getText().toString();
            if (!shop_announcement.equals(shop.GetAnnouncement())) args.put("Announcement", shop_announcement);
            OwnerModifyShop task = new OwnerModifyShop(shop.GetID(), args, null, this);
            Owner.Er().Do(task, new IntStrCB() {
                @Override
                public void Call(int status, String data) {
                    // On status 1, non-null data starts compressing the picked file and uploading
                    // it under the key shop/<ID>.png with that data. Null data means no upload, so
                    // the change broadcast is sent at once.
                    if (status == 1) {
                        if (data != null) {
                            Code.Luban.Compress(tempImagePath, PageShopSettings.this, compressImage ->{
                                if (compressImage == null) {
                                    Code.UI.MakeToast("上传失败!", PageShopSettings.this);
                                }
                                else {
                                    Code.Qiniu.Upload(compressImage, String.format("shop/%s.png", shop.GetID()), data, (upInt)->{
                                        if (upInt > 0) {
                                            GongJu.Log("图片上传成功!");
                                            // For a picture change, the broadcast goes out only
                                            // after the upload reports a positive result.
                                            Code.UI.SendBroadcast("LBC_SHOP_QUICK_CHANGED");
                                            
                                        }
                                        else {
                                            Code.UI.MakeToast("图片上传失败!", PageShopSettings.this);
                                        }
                                    });
                                }
                            });
                        }
                        else {
                            Code.UI.SendBroadcast("LBC_SHOP_QUICK_CHANGED");
                        }
                        // This call sits outside the compression and upload callbacks, so the page
                        // finishes whether or not they have run yet.
                        Code.UI.FinishWithResult(1, PageShopSettings.this, null);
                    }
                    else {
                        Code.UI.MakeToast("网络拥堵!", PageShopSettings.this);
                    }
                }
            });
        });

    }

    // 数据初始化
    protected void dataInit() {
        // Fills the picture, name, phone and announcement; opening time and address are set in
        // initView instead.
        Shop shop = Owner.Er().GetShop();
        GongJu.Log("shopID: " + shop.GetID());
        Code.UI.SetShopImage(shop, ic_shop_picture, this);
        in_shop_name.setText(shop.GetName());
        in_shop_telephone.setText(shop.GetTelephone());
        in_shop_announcement.setText(shop.GetAnnouncement());
    }

    // 暂时保存,直到修改信息的时候一起修改
    String  tempImagePath = null;

    // Activity的回调函数
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A cancelled pick gives null data and leaves any earlier choice in tempImagePath.
        if (data == null) return;
        if (requestCode == 0) {
            String imagePath = GongJu.GetImagePathFromAlbumResult(data, this);
            Bitmap image = BitmapFactory.decodeFile(imagePath);
            Glide.with(this).load(image).into(ic_shop_picture);
            // The file is decoded only for the preview; its path is kept so submit can flag Image
            // and compress it.
            tempImagePath = imagePath;
        } 
    }

    /**
     * Builds a string-input popup whose confirmed text is sent as a ShopName change: status 1
     * dismisses it, any other status shows a toast. It also replaces popTimePicker with a new
     * picker on the same popup window.
     */
    private void initPopShopSetting() {
        popStringInput = new PopStringInput(popupWindow, this);
        popTimePicker  = new PopTimePicker(popupWindow, this);

        popStringInput.SetOnStringInputed(new Runnable() {
            @Override
            public void run() {
                GongJu.Log(popStringInput.GetInputString());
                Map<String, String> args = new TreeMap<>();
                args.put("ShopName", popStringInput.GetInputString());
                OwnerModifyShop task = new OwnerModifyShop(Owner.Er().GetShopID(), args, null, PageShopSettings.this);
                Owner.Er().Do(task, new IntStrCB() {
                    @Override
                    public void Call(int status, String data) {
                        if (status == 1) {
                            Owner.Er().GetShop();
                            popStringInput.Dismiss();
                        }
                        else {
                            Code.UI.MakeToast("ModifyShop error!", PageShopSettings.this);
                        }
                    }
                });
            }
        });
    }


    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        Code.UI.UnregistBroadcast(pageReceiver);
    }
}
