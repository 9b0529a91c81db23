/*
 * Collects a new shop's manager name, phone, shop name and picture, and submits the shop. The text
 * fields are restored from this activity's private preferences on open and written back after a
 * valid submit. A picked picture is compressed by Luban and then uploaded by OwnerUploadWxImg2,
 * and a successful upload's message is kept in the static WX_MEDIA_ID. The location comes from the
 * static fields of PageModifyShopPosition, which the position button opens. The submit runs
 * OwnerCreateShop and moves to PageShopEnter3 on result 1.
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
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.example.epor.R;
import com.example.epor.base.bs_all.Code;
import com.example.epor.base.bs_all.GongJu;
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

public class PageShanSongEnter2 extends BaseActivity {


    View bt_back;

    EditText in_manager;
    EditText in_phone;
    EditText in_shop_name;

    View bt_shop_position;
    ShapeableImageView img_shop_face;

    ProgressBar bar_progress;
    ProgressBar bar_progress_2;

    View bt_bottom;

    // Temp Data
    public static String Manager_Name;
    public static String Manager_Phone;
    public static String Shop_Name;
    public static String WX_MEDIA_ID;

    SharedPreferences uiPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_shan_song_enter2);
        Code.UI.SetStatusBarMode(this, true);

        // getPreferences gives a preferences file tied to this activity class, so the three saved
        // keys belong to this page alone.
        uiPreferences = this.getPreferences(MODE_PRIVATE);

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

        // uiPreferences
        in_manager.setText(uiPreferences.getString("in_manager", null));
        // With no saved value, getString returns null and the field is shown empty.
        in_phone.setText(uiPreferences.getString("in_phone", null));
        in_shop_name.setText(uiPreferences.getString("in_shop_name", null));

        in_manager.setTypeface(TextHY55.GetTypeFace());
        in_phone.setTypeface(TextHY55.GetTypeFace());
        in_shop_name.setTypeface(TextHY55.GetTypeFace());

        bt_back.setOnClickListener((View v) -> {
            finish();
        });

        bt_shop_position.setOnClickListener((View v) -> {
            Code.UI.StartActivity(this, PageModifyShopPosition.class);
        });

        img_shop_face.setOnClickListener((View v) -> {
            // On Android 13 and later the system photo picker is used; older versions go through
            // GongJu.OpenPhotoAlbum. Both paths pass 0, the request code that onActivityResult
            // handles.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Intent intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
                intent.setType("image/*");
                startActivityForResult(intent, 0);
            } else {
                GongJu.OpenPhotoAlbum(0, this);
            }
        });

        bt_bottom.setOnClickListener((View v) -> {
            // The checks run in order, and the first one that fails shows its toast and stops the
            // submit: manager name, phone, shop name, city, then position.
            Manager_Name = in_manager.getText().toString();
            Manager_Phone = in_phone.getText().toString();
            Shop_Name = in_shop_name.getText().toString();

            // Check Infomation is Right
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
            // Latitude and Longitude must parse as doubles. The location is rejected only when
            // both values are zero or negative, so 0 and 0 fails while 0 and 116.4 passes.
            double lat = Double.valueOf(PageModifyShopPosition.Latitude);
            double lng = Double.valueOf(PageModifyShopPosition.Longitude);
            if (lat <= 0 && lng <= 0) {
                Code.UI.MakeToast("未指定商户经营位置!", this);
                return;
            }

            // The address sent is the city and position strings joined with no separator; for
            // example, a city of A and a position of B gives AB.
            OwnerCreateShop ownerCreateShop = new OwnerCreateShop(Shop_Name, this);
            ownerCreateShop.SetPosition(PageModifyShopPosition.City + PageModifyShopPosition.Position);
            // Result 1 opens PageShopEnter3 and closes this page, and any other result shows the
            // returned message. In both cases the second spinner is hidden inside the callback.
            Owner.Er().Do(ownerCreateShop, (int code, String msg) -> {
                if (code == 1) {
                    Code.UI.StartActivity(this, PageShopEnter3.class);
                    finish();
                } else
                    Code.UI.MakeToast(msg, this);

                bar_progress_2.setVisibility(View.GONE);
            });
            // The spinner is shown once the request has been handed to Owner. The fields are saved
            // to preferences only after every check has passed.
            bar_progress_2.setVisibility(View.VISIBLE);

            // Save to uiPreferences
            GongJu.EditPreferences("in_manager", Manager_Name, uiPreferences);
            GongJu.EditPreferences("in_phone", Manager_Phone, uiPreferences);
            GongJu.EditPreferences("in_shop_name", Shop_Name, uiPreferences);
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Runs for any request code. An empty result array or any denied entry leaves the picker
        // closed; only when every permission is granted does it open the same picker path as a tap
        // on the picture.
        if (grantResults.length == 0)
            return;
        for (int i = 0; i < grantResults.length; ++i) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Intent intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
            intent.setType("image/*");
            startActivityForResult(intent, 0);
        } else {
            GongJu.OpenPhotoAlbum(0, this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 判定 用户是否选 图像
        if (data == null)
            return;

        // Request code 0 covers both picker paths, and the chosen image's file path is resolved
        // from the result intent.
        if (requestCode == 0) {
            String path = GongJu.GetImagePathFromAlbumResult(data, this);
            GongJu.Log("@@ " + path);

            // While the picture is being compressed and uploaded, the face shows the placeholder
            // drawable and the first spinner runs.
            Glide.with(this)
                    .load(Color.GRAY).placeholder(R.drawable.ic_zhan_wei_tu).error(R.drawable.ic_zhan_wei_tu)
                    .into(img_shop_face);
            bar_progress.setVisibility(View.VISIBLE);


            // Luban
            Luban.with(this)
                    .load(path)
                    .ignoreBy(100)
                    .setFocusAlpha(true)
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                            // 压缩开始前调用，可以在方法内启动 loading UI
                            GongJu.Log("@@ Luban.onStart...");
                        }

                        @Override
                        public void onSuccess(File file) {
                            // 压缩成功后调用，返回压缩后的图片文件
                            GongJu.Log("@@ Luban.onSuccess...");

                            // Call Server to upload face
                            OwnerUploadWxImg2 task = new OwnerUploadWxImg2("ShopFace", file, PageShanSongEnter2.this);
                            // On result 1 the message is the media id, which is stored in the
                            // static field, and the compressed file is shown. On any other result
                            // the message is passed to showDefaultShopFace.
                            Owner.Er().Do(task, (int code, String msg) -> {
                                if (code == 1) {
                                    WX_MEDIA_ID = msg;
                                    GongJu.Log("WX_MEDIA_ID: " + WX_MEDIA_ID);

                                    // Load Image
                                    bar_progress.setVisibility(View.GONE);
                                    Glide.with(PageShanSongEnter2.this)
                                            .load(file).placeholder(R.drawable.ic_zhan_wei_tu).error(R.drawable.ic_zhan_wei_tu)
                                            .into(img_shop_face);
                                } else {
                                    showDefaultShopFace(msg);
                                }
                            });
                        }

                        // A compression failure is logged, the default shop face is shown and a toast is made.
                        @Override
                        public void onError(Throwable e) {
                            // 当压缩过程出现问题时调用
                            GongJu.Log("@@ Luban.onError: " + e.toString());
                            showDefaultShopFace("图片压缩失败!");
                        }

                    }).launch();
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
