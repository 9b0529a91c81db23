/*
 * Debug page that lists named test actions as buttons and runs the one tapped, chosen by its
 * position in data_texts. Position 0 sends an HTTP GET to a test endpoint and logs the outcome.
 * Position 1 opens the image picker, and the chosen file's path is sent through an
 * OwnerUploadWxImg task tagged ShopFace. Results are only written to the log.
 */
package com.example.epor.ui.ui_page;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.epor.R;
import com.example.epor.base.bs_all.Code;
import com.example.epor.base.bs_all.GongJu;
import com.example.epor.base.bs_all.IntStrCB;
import com.example.epor.base.bs_pipe.Http;
import com.example.epor.task.tk_motion.OwnerUploadWxImg;
import com.example.epor.task.tk_role.Owner;
import com.example.epor.ui.ui_data.RecyclerHolder;

import java.util.ArrayList;
import java.util.List;

public class PageTestApiCallTest extends BaseActivity {

    RecyclerView ls_buttons;
    Adapter      adapter;

    /**
     * Labels in order; a label's index is its case number in onItemClicked, so reordering them
     * changes which action a button runs.
     */
    List<String> data_texts = new ArrayList<>();

    //---------------------------------------------------------------------- 生命周期回调函数
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_test_api_call_test);

        Code.UI.SetStatusBarMode(this, true);
        initView();

    }

    //---------------------------------------------------------------------- 页面初始化函数
    private void initView() {

        ls_buttons = findViewById(R.id.ls_buttons);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        ls_buttons.setLayoutManager(manager);
        adapter = new Adapter();
        ls_buttons.setAdapter(adapter);

        addButtons();
    }

    private void addButtons() {
        data_texts.add("update_certificates");
        data_texts.add("upload_image");
    }

    //---------------------------------------------------------------------- 自定义函数

    private void onItemClicked(int index) {
        switch (index) {
            case 0:
                // Status 1 counts as success; any other status is logged as an error.
                Http.Get("https://203.0.113.10/Test/Test?Api=WxPayA", (status, data)-> {
                    if (status == 1) {
                        GongJu.Log("No.OK...");
                    }
                    else {
                        GongJu.Log("NO.ERROR...");
                    }
                });
                break;
            case 1:
                // TIRAMISU is API 33. Newer versions use the system photo picker, older ones
                // GongJu.OpenPhotoAlbum, both with request code 0, which onActivityResult reads
                // back.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    Intent intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
                    intent.setType("image/*");
                    startActivityForResult(intent, 0);
                }
                else {
                    GongJu.OpenPhotoAlbum(0, this);
                }
                break;
        }
    }

    //---------------------------------------------------------------------- 回调函数

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any denied permission stops here; an empty results array passes the loop and opens the
        // picker.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Intent intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
            intent.setType("image/*");
            startActivityForResult(intent, 0);
        }
        else {
            GongJu.OpenPhotoAlbum(0, this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns null data and nothing is uploaded.
        if (data == null) return;
        if (requestCode == 0) {
            String imagePath = GongJu.GetImagePathFromAlbumResult(data, this);
            GongJu.Log("@@ " + imagePath);
            BitmapFactory.decodeFile(imagePath);
            // The task receives the file path, not the decoded bitmap.
            OwnerUploadWxImg task = new OwnerUploadWxImg("ShopFace", imagePath, this);
            Owner.Er().Do(task, (IntStrCB) (status, s)-> {
                if (status == 1) {
                    GongJu.Log("@@ OwnerUploadWxImg.OK...");
                }
                else {
                    GongJu.Log("@@ OwnerUploadWxImg.ERROR...");
                }
            });
        }
    }

    //---------------------------------------------------------------------- 成员类
    class Adapter extends RecyclerView.Adapter<RecyclerHolder> {

        @NonNull
        @Override
        public RecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(PageTestApiCallTest.this).inflate(R.layout.holder_data_print_button, parent, false);
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerHolder rHolder, int position) {
            Holder holder    = (Holder) rHolder;
            // The index is refreshed on each bind, so the click listener set once in the
            // constructor runs the action for the row the holder currently shows.
            holder.index     = position;
            // Shown as index and label, for example "1.upload_image".
            String text = String.format("%d.%s", position, data_texts.get(position));
            holder.bt_text.setText(text);
        }

        @Override
        public int getItemCount() {
            return data_texts.size();
        }

        class Holder extends RecyclerHolder {

            /**
             * Stays -1 until bound; no case in onItemClicked matches it.
             */
            int         index = -1;
            TextView    bt_text;

            public Holder(@NonNull View itemView) {
                super(itemView);
                itemView.setOnClickListener(v -> {PageTestApiCallTest.this.onItemClicked(index);});
                bt_text    = itemView.findViewById(R.id.bt_print_buttons);
            }

            @Override
            public int getType() {
                return 0;
            }

        }

    }



}
