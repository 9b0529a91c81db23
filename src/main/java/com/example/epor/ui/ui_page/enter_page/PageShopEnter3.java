/*
 * Collects an identity card number, address, validity period and front and back images as a
 * further onboarding step. Each picked image is compressed with Luban and uploaded through an
 * OwnerUploadWxImg2 task, and the returned ids are kept in WX_ZHENG_MIAN_ID and WX_FAN_MIAN_ID.
 * Text, dates and both ids are restored from this activity's preferences on open. They are written
 * back when the next button passes validation, which then opens PageShopEnter4 and finishes. One
 * progress bar is shared by both images and is moved over whichever upload started last.
 */
package com.example.epor.ui.ui_page.enter_page;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.example.epor.R;
import com.example.epor.base.bs_all.Code;
import com.example.epor.base.bs_all.GongJu;
import com.example.epor.base.bs_all.IntStrCB;
import com.example.epor.task.tk_motion.OwnerUploadWxImg2;
import com.example.epor.task.tk_role.Owner;
import com.example.epor.ui.ui_element.PopValidityDataPicker;
import com.example.epor.ui.ui_element.TextHY55;
import com.example.epor.ui.ui_page.BaseActivity;
import com.google.android.material.imageview.ShapeableImageView;

import java.io.File;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class PageShopEnter3 extends BaseActivity {

    /**
     * Private preferences of this activity with keys in_id_card_number, in_id_card_address,
     * begin_date, end_date, WX_ZHENG_MIAN_ID and WX_FAN_MIAN_ID.
     */
    SharedPreferences uiPreferences;

    // 返回按钮
    View bt_back;
    // 身份证号码输入框
    EditText in_id_card_number;
    // 身份证住址输入框
    EditText in_id_card_address;
    // 身份证正面图片控件
    ShapeableImageView img_zheng_mian;
    // 身份证反面图片控件
    ShapeableImageView img_fan_mian;
    // 身份证有效期选择器
    PopValidityDataPicker pop_date_picker;
    // 身份证有效期输入框
    TextView in_validity;
    // 进度条
    ProgressBar bar_progress;
    // 下一步按钮
    TextView bt_ok;

    /**
     * Static, so the values read on the last Next press stay readable from other classes after
     * this screen finishes; they are set before validation runs.
     */
    public static String ID_Card_Number;
    public static String ID_Card_Address;
    public static String Begin_Date;
    public static String End_Date;
    /**
     * Media ids of the front and back images; they start from preferences and change only when an
     * upload returns result 1.
     */
    public static String WX_ZHENG_MIAN_ID;
    public static String WX_FAN_MIAN_ID;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_shop_enter3);
        Code.UI.SetStatusBarMode(this, true);

        uiPreferences = getPreferences(MODE_PRIVATE);

        viewInit();
    }

    private void viewInit() {
        bt_back = findViewById(R.id.bt_back);
        // The picker is created before the saved dates are loaded into it below.
        pop_date_picker = new PopValidityDataPicker(this);
        in_id_card_number = findViewById(R.id.in_id_number);
        in_id_card_address = findViewById(R.id.in_id_card_location);
        img_zheng_mian = findViewById(R.id.img_zheng_mian);
        img_fan_mian = findViewById(R.id.img_fan_mian);
        in_validity = findViewById(R.id.in_validity);
        bar_progress = findViewById(R.id.bar_progress);
        bt_ok = findViewById(R.id.bt_bottom);

        in_id_card_number.setTypeface(TextHY55.GetTypeFace());
        in_id_card_address.setTypeface(TextHY55.GetTypeFace());
        in_id_card_number.setText(uiPreferences.getString("in_id_card_number", null));
        in_id_card_address.setText(uiPreferences.getString("in_id_card_address", null));
        // Only the picker receives the saved dates; in_validity keeps its laid-out text until the
        // picker is dismissed.
        pop_date_picker.SetBeginDate(uiPreferences.getString("begin_date", null));
        pop_date_picker.SetEndDate(uiPreferences.getString("end_date", null));
        // Restored so that earlier ids are written back again at Next even when no new image is
        // picked this time; the images themselves are not redisplayed.
        WX_ZHENG_MIAN_ID = uiPreferences.getString("WX_ZHENG_MIAN_ID", null);
        WX_FAN_MIAN_ID = uiPreferences.getString("WX_FAN_MIAN_ID", null);

        bt_back.setOnClickListener(v -> {
            finish();
        });
        // Request code 0 marks the front image and 1 the back; onActivityResult routes on it.
        img_zheng_mian.setOnClickListener(view -> {
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                Intent intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
                intent.setType("image/*");
                startActivityForResult(intent, 0);
            } else {
                GongJu.OpenPhotoAlbum(0, this);
            }
        });
        img_fan_mian.setOnClickListener(view -> {
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                Intent intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
                intent.setType("image/*");
                startActivityForResult(intent, 1);
            } else {
                GongJu.OpenPhotoAlbum(1, this);
            }
        });
        // Tapping the validity field opens the picker; its dismissal handler below fills the
        // field.
        in_validity.setOnClickListener(view -> {
            pop_date_picker.Show();
        });
        // Runs when the picker closes and shows the range as "begin 至 end"; a null date prints as
        // "null".
        pop_date_picker.SetOnDismiss(() -> {
            String beg = pop_date_picker.GetBeginDate();
            String end = pop_date_picker.GetEndDate();
            in_validity.setText(String.format("%s 至 %s", beg, end));
        });
        bt_ok.setOnClickListener(view -> {

            // Dates and media ids are not validated; only an empty number or address blocks the
            // next step.
            ID_Card_Number = in_id_card_number.getText().toString();
            ID_Card_Address = in_id_card_address.getText().toString();
            Begin_Date = pop_date_picker.GetBeginDate();
            End_Date = pop_date_picker.GetEndDate();

            if (ID_Card_Number == null || ID_Card_Number.isEmpty()) {
                Code.UI.MakeToast("请正确填写身份证号码!", this);
                return;
            }
            if (ID_Card_Address == null || ID_Card_Address.isEmpty()) {
                Code.UI.MakeToast("请正确填写身份证住址!", this);
                return;
            }

            // The next screen starts before the preferences are written; finish runs last, after
            // saving.
            Code.UI.StartActivity(this, PageShopEnter4.class);

            GongJu.EditPreferences("in_id_card_number", ID_Card_Number, uiPreferences);
            GongJu.EditPreferences("in_id_card_address", ID_Card_Address, uiPreferences);
            // The dates are read from the picker again here rather than taken from Begin_Date and
            // End_Date.
            GongJu.EditPreferences("begin_date", pop_date_picker.GetBeginDate(), uiPreferences);
            GongJu.EditPreferences("end_date", pop_date_picker.GetEndDate(), uiPreferences);
            GongJu.EditPreferences("WX_ZHENG_MIAN_ID", WX_ZHENG_MIAN_ID, uiPreferences);
            GongJu.EditPreferences("WX_FAN_MIAN_ID", WX_FAN_MIAN_ID, uiPreferences);
            finish();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A null result data skips both cases; resultCode is not checked.
        if (data == null) return;

        switch (requestCode) {
            case 0: {
                String path = GongJu.GetImagePathFromAlbumResult(data, this);
                GongJu.Log("@@ " + path);
                // The front image view is reset through Glide while the picked file is compressed
                // and uploaded.
                Glide.with(this)
                        .load(Color.GRAY)
                        .placeholder(R.drawable.ic_zhan_wei_tu)
                        .error(R.drawable.ic_zhan_wei_tu)
                        .into(img_zheng_mian);
                // Anchors the shared bar over the front image before compression starts.
                __showProgressBar(0);

                // ignoreBy(100) leaves files under 100 KB uncompressed; the launch runs
                // asynchronously and reports through the listener.
                Luban.with(this)
                        .load(path)
                        .ignoreBy(100)// 忽略不压缩图片的大小
                        .setFocusAlpha(true)
                        .setCompressListener(new OnCompressListener() {
                            //设置回调
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(File file) {
                                // 压缩成功后调用，返回压缩后的图片文件
                                OwnerUploadWxImg2 task = new OwnerUploadWxImg2("ShopFace", file,PageShopEnter3.this);
                                Owner.Er().Do(task, (IntStrCB) (result, message) -> {
                                    if (result == 1) {
                                        WX_ZHENG_MIAN_ID = message;
                                        GongJu.Log("WX_MEDIA_ID: " + WX_ZHENG_MIAN_ID);
                                        __dismissProgressBar();
                                        Glide.with(PageShopEnter3.this)
                                                .load(file)
                                                .placeholder(R.drawable.ic_zhan_wei_tu)
                                                .error(R.drawable.ic_zhan_wei_tu)
                                                .into(img_zheng_mian);
                                    } else {
                                        // A failed upload restores the default front image with no
                                        // toast, unlike a compression error.
                                        __showDefaultImage(0);
                                    }
                                });
                            }

                            @Override
                            public void onError(Throwable e) {
                                // The default front image comes back and a fixed toast reports the
                                // compression failure.
                                __showDefaultImage(0);
                                Code.UI.MakeToast("图片压缩失败!", PageShopEnter3.this);
                            }
                        }).launch();    //启动压缩
            }
            break;
            case 1: {
                // Mirrors case 0 for the back image with request code 1, writing WX_FAN_MIAN_ID
                // instead.
                String path = GongJu.GetImagePathFromAlbumResult(data, this);
                GongJu.Log("@@ " + path);
                Glide.with(this)
                        .load(Color.GRAY)
                        .placeholder(R.drawable.ic_zhan_wei_tu)
                        .error(R.drawable.ic_zhan_wei_tu)
                        .into(img_fan_mian);
                __showProgressBar(1);

                Luban.with(this)
                        .load(path)
                        .ignoreBy(100)// 忽略不压缩图片的大小
                        .setFocusAlpha(true)
                        .setCompressListener(new OnCompressListener() {
                            //设置回调
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(File file) {
                                // 压缩成功后调用，返回压缩后的图片文件
                                OwnerUploadWxImg2 task = new OwnerUploadWxImg2("ShopFace", file,PageShopEnter3.this);
                                Owner.Er().Do(task, (IntStrCB) (result, message) -> {
                                    if (result == 1) {
                                        WX_FAN_MIAN_ID = message;
                                        GongJu.Log("WX_MEDIA_ID: " + WX_FAN_MIAN_ID);
                                        __dismissProgressBar();
                                        Glide.with(PageShopEnter3.this)
                                                .load(file)
                                                .placeholder(R.drawable.ic_zhan_wei_tu)
                                                .error(R.drawable.ic_zhan_wei_tu)
                                                .into(img_fan_mian);
                                    } else {
                                        // As for the front, a failed upload resets the back image
                                        // without a toast.
                                        __showDefaultImage(1);
                                    }
                                });
                            }

                            @Override
                            public void onError(Throwable e) {
                                __showDefaultImage(1);
                                Code.UI.MakeToast("图片压缩失败!", PageShopEnter3.this);
                            }
                        }).launch();    //启动压缩
            }
            break;
        }
    }

    private void __showProgressBar(int type) {
        // The layout params are changed in place to pin all four sides to the chosen image; type 0
        // picks the front image and any other value the back.
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) bar_progress.getLayoutParams();
        if (type == 0) {
            lp.topToTop = img_zheng_mian.getId();
            lp.bottomToBottom = img_zheng_mian.getId();
            lp.leftToLeft = img_zheng_mian.getId();
            lp.rightToRight = img_zheng_mian.getId();
        } else {
            lp.topToTop = img_fan_mian.getId();
            lp.bottomToBottom = img_fan_mian.getId();
            lp.leftToLeft = img_fan_mian.getId();
            lp.rightToRight = img_fan_mian.getId();
        }
        // Going from GONE to VISIBLE requests a layout, which applies the edited constraints.
        bar_progress.setVisibility(View.VISIBLE);
    }

    private void __dismissProgressBar() {
        // One bar serves both images, so the first upload to finish hides it even while the other
        // still runs.
        bar_progress.setVisibility(View.GONE);
    }

    /**
     * After a failed compression or upload the progress bar goes and the default image comes back.
     * Type 0 is the front image; any other value is the back image.
     */
    private void __showDefaultImage(int type) {
        // The drawable and the target view are chosen by the same type test, so they always match.
        __dismissProgressBar();
        Glide.with(this)
                .load(type == 0 ? R.drawable.img_zheng_mian_2 : R.drawable.img_fan_mian_2)
                .placeholder(R.drawable.ic_zhan_wei_tu)
                .error(R.drawable.ic_zhan_wei_tu)
                .into(type == 0 ? img_zheng_mian : img_fan_mian);
    }
}
