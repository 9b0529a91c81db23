/*
 * Collects the manager name, phone and shop name, a shop location read from
 * PageModifyShopPosition's static fields, and a shop face image. A picked image is compressed with
 * Luban and uploaded through an OwnerUploadWxImg2 task, and the returned media id is kept in
 * WX_MEDIA_ID. The next button validates the form and runs an OwnerCreateShop task through
 * Owner.Er().Do with the name and joined address; on success it opens PageShopEnter3 and finishes.
 * The text inputs are written to this activity's preferences so a later visit pre-fills them, and
 * the static fields expose the entered values to other classes.
 */
package com.example.epor.ui.ui_page.enter_page;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.example.epor.R;
import com.example.epor.base.bs_all.Code;
import com.example.epor.base.bs_all.GongJu;
import com.example.epor.base.bs_all.IntStrCB;
import com.example.epor.task.tk_motion.OwnerCreateShop;
import com.example.epor.task.tk_motion.OwnerUploadWxImg2;
import com.example.epor.task.tk_role.Owner;
import com.example.epor.ui.ui_element.TextHY55;
import com.example.epor.ui.ui_page.BaseActivity;
import com.example.epor.ui.ui_page.PageModifyShopPosition;
import com.google.android.material.imageview.ShapeableImageView;

import java.io.File;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class PageShopEnter2 extends BaseActivity {

    /**
     * Preferences private to this activity (getPreferences), holding the keys in_manager, in_phone
     * and in_shop_name.
     */
    SharedPreferences uiPreferences;

    // 返回按钮
    View bt_back;
    // 管理员输入框
    EditText in_manager;
    // 管理联系电话输入框
    EditText in_phone;
    // 商户名输入框
    EditText in_shop_name;
    // 指定商户位置按钮
    View bt_shop_position;
    // 商户门脸图片控件
    ShapeableImageView img_shop_face;
    // 进度条
    ProgressBar bar_progress;
    /**
     * Shown only while the OwnerCreateShop task runs; bar_progress covers the image upload
     * instead.
     */
    ProgressBar bar_progress_2;
    // 下一步按钮
    View bt_bottom;

    /**
     * Static, so the values of the last Next press stay readable after this activity finishes;
     * they are overwritten on each press, before validation runs.
     */
    public static String Manager_Name;
    public static String Manager_Phone;
    public static String Shop_Name;
    /**
     * Set only when a shop face upload returns result 1; otherwise it stays null or keeps an
     * earlier id.
     */
    public static String WX_MEDIA_ID;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_shop_enter2);
        Code.UI.SetStatusBarMode(this, true);

        uiPreferences = getPreferences(MODE_PRIVATE);

        viewInit();
    }

    private void viewInit() {
        bt_back = findViewById(R.id.bt_back);
        in_manager = findViewById(R.id.in_owner_name);
        in_phone = findViewById(R.id.in_owner_phone);
        in_shop_name = findViewById(R.id.in_shop_name);
        bt_shop_position = findViewById(R.id.bt_shop_position);
        img_shop_face = findViewById(R.id.img_shop_face);
        bar_progress = findViewById(R.id.bar_progress);
        bar_progress_2 = findViewById(R.id.bar_progress_2);
        bt_bottom = findViewById(R.id.bt_bottom);

        // A missing key yields null, which setText shows as empty text.
        in_manager.setText(uiPreferences.getString("in_manager", null));
        in_phone.setText(uiPreferences.getString("in_phone", null));
        in_shop_name.setText(uiPreferences.getString("in_shop_name", null));

        in_manager.setTypeface(TextHY55.GetTypeFace());
        in_phone.setTypeface(TextHY55.GetTypeFace());
        in_shop_name.setTypeface(TextHY55.GetTypeFace());

        bt_back.setOnClickListener(v -> {
            finish();
        });
        bt_shop_position.setOnClickListener(view -> {
            Code.UI.StartActivity(this, PageModifyShopPosition.class);
        });

        img_shop_face.setOnClickListener(view -> {
            // Android 13 and later use the system photo picker; older versions go through
            // GongJu.OpenPhotoAlbum. Both use request code 0, which onActivityResult handles.
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                Intent intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
                intent.setType("image/*");
                startActivityForResult(intent, 0);
            } else {
                GongJu.OpenPhotoAlbum(0, this);
            }
        });
        bt_bottom.setOnClickListener(view -> {

            // getText().toString() gives a string, so the checks below catch empty input; text
            // made only of spaces passes.
            Manager_Name = in_manager.getText().toString();
            Manager_Phone = in_phone.getText().toString();
            Shop_Name = in_shop_name.getText().toString();

            if (Manager_Name == null || Manager_Name.isEmpty()) {
                Code.UI.MakeToast("请正确填写经营者姓名!", this);
                return;
            }
            if (Manager_Phone == null || Manager_Phone.isEmpty()) {
                Code.UI.MakeToast("请正确填写经营者联系电话!", this);
                return;
            }
            if (Shop_Name == null || Shop_Name.isEmpty()) {
                Code.UI.MakeToast("请正填写商户名称,最多30个汉字!", this);
                return;
            }
            if (PageModifyShopPosition.City == null || PageModifyShopPosition.City.isEmpty()) {
                Code.UI.MakeToast("未指定商户经营位置!", this);
                return;
            }
            if (PageModifyShopPosition.Position == null || PageModifyShopPosition.Position.isEmpty()) {
                Code.UI.MakeToast("未指定商户经营位置!", this);
                return;
            }
            // The location counts as missing only when both coordinates are at most zero: latitude
            // 0 with longitude 0 is rejected, while 30.5 with 0 passes.
            double lt = Double.valueOf(PageModifyShopPosition.Latitude);
            double lg = Double.valueOf(PageModifyShopPosition.Longitude);
            if (lt <= 0 && lg <= 0) {
                Code.UI.MakeToast("未指定商户经营位置!", this);
                return;
            }

            OwnerCreateShop task = new OwnerCreateShop(Shop_Name, this);
            // City and position are joined with no separator, so "A" and "B" give the address
            // "AB".
            String addr = PageModifyShopPosition.City + PageModifyShopPosition.Position;
            task.SetPosition(addr);
            // On result 1 the flow moves to step three and this screen finishes; otherwise the
            // task's message is shown as a toast. Either way the spinner is hidden.
            Owner.Er().Do(task, (IntStrCB) (result, message) -> {
                if (result == 1) {
                    Code.UI.StartActivity(this, PageShopEnter3.class);
                    finish();
                } else {
                    Code.UI.MakeToast(message, this);
                }
                bar_progress_2.setVisibility(View.GONE);
            });
            // Shown after the task has been handed to Do, marking the pending call.
            bar_progress_2.setVisibility(View.VISIBLE);

            // Saved after every press that passes validation, whatever the task result, so the
            // form is pre-filled on the next visit.
            GongJu.EditPreferences("in_manager", Manager_Name, uiPreferences);
            GongJu.EditPreferences("in_phone", Manager_Phone, uiPreferences);
            GongJu.EditPreferences("in_shop_name", Shop_Name, uiPreferences);
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any denied permission stops here; an empty grantResults array passes the loop and opens
        // the picker. The request code is not checked.
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) return;
        }

        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            Intent intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
            intent.setType("image/*");
            startActivityForResult(intent, 0);
        } else {
            GongJu.OpenPhotoAlbum(0, this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without result data nothing happens; resultCode itself is not checked.
        if (data == null) return;
        switch (requestCode) {
            case 0:
                String path = GongJu.GetImagePathFromAlbumResult(data, this);
                GongJu.Log("@@ " + path);
                // The image view is reset through Glide, falling back to the ic_zhan_wei_tu
                // drawable, while the new image is compressed and uploaded.
                Glide.with(this)
                        .load(Color.GRAY)
                        .placeholder(R.drawable.ic_zhan_wei_tu)
                        .error(R.drawable.ic_zhan_wei_tu)
                        .into(img_shop_face);
                bar_progress.setVisibility(View.VISIBLE);

                // Luban compresses asynchronously; files under the ignoreBy threshold of 100 KB
                // are left uncompressed, and setFocusAlpha(true) keeps transparency. Results
                // arrive through the listener below.
                Luban.with(this)
                        .load(path)
                        .ignoreBy(100)// 忽略不压缩图片的大小
                        .setFocusAlpha(true)
                        .setCompressListener(new OnCompressListener() {
                            //设置回调
                            @Override
                            public void onStart() {
                                // 压缩开始前调用
                                GongJu.Log("@@ Luban.onStart...");
                            }

                            @Override
                            public void onSuccess(File file) {
                                // 压缩成功后调用，返回压缩后的图片文件
                                GongJu.Log("@@ Luban.onSuccess...");

                                // The compressed file is uploaded with the tag "ShopFace"; on
                                // result 1 the message carries the media id and the compressed
                                // file is shown.
                                OwnerUploadWxImg2 task = new OwnerUploadWxImg2("ShopFace", file, PageShopEnter2.this);
                                Owner.Er().Do(task, (IntStrCB) (result, message) -> {
                                    if (result == 1) {
                                        WX_MEDIA_ID = message;
                                        GongJu.Log("WX_MEDIA_ID: " + WX_MEDIA_ID);
                                        bar_progress.setVisibility(View.GONE);
                                        Glide.with(PageShopEnter2.this)
                                                .load(file)
                                                .placeholder(R.drawable.ic_zhan_wei_tu)
                                                .error(R.drawable.ic_zhan_wei_tu)
                                                .into(img_shop_face);
                                    } else {
                                        // The upload's message becomes the toast text.
                                        showDefaultShopFace(message);
                                    }
                                });
                            }

                            @Override
                            public void onError(Throwable e) {
                                // 当压缩过程出现问题时调用
                                GongJu.Log("@@ Luban.onError: " + e.toString());
                                // Compression failures take the same reset path with a fixed
                                // message.
                                showDefaultShopFace("图片压缩失败!");
                            }
                        }).launch();    //启动压缩
                break;
        }
    }

    /**
     * After a failed compression or upload: the spinner stops, the default shop face comes back
     * and the message is shown.
     */
    private void showDefaultShopFace(String message) {
        bar_progress.setVisibility(View.GONE);
        Glide.with(this)
                .load(R.drawable.img_shop_face_2)
                .placeholder(R.drawable.ic_zhan_wei_tu)
                .error(R.drawable.ic_zhan_wei_tu)
                .into(img_shop_face);
        Code.UI.MakeToast(message, this);
    }
}
