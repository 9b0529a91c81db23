/*
 * Lets a shop owner edit the shop's name, address, business hours, announcement and contact
 * telephone through full-screen popups, and pick up to three shop images from the photo album.
 * Each popup's save action updates the on-screen text and also records the new value in
 * _changedArgs under a field key, so only saved fields are collected. Submitting passes that map,
 * with the shop ID from Owner.Er(), to an OwnerModifyShop task run through Owner.Er().Do, whose
 * callback closes the page on result 1 or shows the returned message. All popups reuse the one
 * PopupWindow built in _Init, so _Init must run before any click handler fires.
 */
package com.example.epor.ui.ui_page;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.epor.R;
import com.example.epor.base.bs_all.GongJu;
import com.example.epor.base.bs_all.IntStrCB;
import com.example.epor.task.tk_motion.OwnerModifyShop;
import com.example.epor.task.tk_role.Owner;
import com.example.epor.ui.ui_data.AddShopImageAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ShopEditPage extends BaseActivity implements View.OnClickListener {

    //结果码
    public final static int Action_Choose_Shop_Image = 1;

    //所有的图片
    private List<String> _ShopImageList;

    /**
     * Counts accepted images and names each compressed file, so the first becomes shop_image_0.png
     * and the second shop_image_1.png. It is only ever incremented, so names stay distinct for the
     * life of the page.
     */
    private int _tempShopImageCount;

    /**
     * Built over the same list object as _ShopImageList, so onActivityResult edits that list
     * directly and then only has to tell the adapter which position changed.
     */
    private AddShopImageAdapter _AddShopImageAdapter;

    //图片列表
    private RecyclerView _rcy_shop_image;

    //该记录需要修改的参数
    private Map<String,String> _changedArgs;

    /**
     * Clickable rows, one per editable field. Each row opens the popup for its field through
     * onClick.
     */
    private ConstraintLayout _cly_name,_cly_position,_cly_business_time,_cly_announcement,_cly_contact_telephone;

    /**
     * Show the current value of each field and are overwritten whenever a popup saves.
     */
    private TextView _tx_shop_name,_tx_shop_position,_tx_business_time,_tx_announcement,_tx_telephone;

    //添加图片
    private TextView _tx_add_shop_image;

    //提交修改
    private TextView _tx_ti_jiao;

    //基础弹出界面组件
    private PopupWindow _pop_window;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_edit_page);
        _Init();
    }

    @Override
    public void onClick(View view) {
        // The ids co_price and co_detail open the address and business-time popups. Clicks on a
        // popup's cly_pop_content also arrive here, match no case and are dropped.
        switch (view.getId()) {
            case R.id.bt_submit:
                _SubmitEditShopChanged();
                break;
            case R.id.co_name:
                _PopWindowEditShopName();
                break;
            case R.id.co_price:
                _PopWindowEditShopPosition();
                break;
            case R.id.co_detail:
                _PopWindowEditBusinessTime();
                break;
            case R.id.cly_announcement:
                _PopWindowEditShopAnnouncement();
                break;
            case R.id.cly_telephone:
                _PopWindowEditShopContactTelephone();
                break;
            //查找存储图库
            case R.id.bt_add_goods_image:
                GongJu.OpenPhotoAlbum(Action_Choose_Shop_Image, this);
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null intent means the album returned nothing, so the method stops before reading any
        // path.
        if(data == null){
            return;
        }
        String path = null;
        // Results from any other request code are ignored.
        if(requestCode != Action_Choose_Shop_Image) return;

        //对于超过限制的图片直接忽略
        if(_ShopImageList.size() >= 3){
            Toast.makeText(this, "图片太多了!", Toast.LENGTH_SHORT).show();
            return;
        }

        // The picked image is compressed into a file named from the counter. For example, after
        // two accepted images the file is shop_image_2.png. The values 300 and 200 are passed
        // through unchanged.
        path = GongJu.GetImagePathFromAlbumResult(data,this);
        path = GongJu.CompressImage(path,
                300, 200,
                "shop_image_" + _tempShopImageCount+".png",
                this);

        // A null path means resolving or compressing failed. The list and the counter stay
        // unchanged.
        if(path == null)return;

        //只有一个占位图片时直接替换
        if(_ShopImageList.size() == 1 && _ShopImageList.get(0).startsWith("<")){
            // The entry is replaced in place and notifyItemChanged(0) redraws the same slot, so no
            // second cell appears next to the placeholder.
            _ShopImageList.set(0, path);
            _tempShopImageCount++;
            _AddShopImageAdapter.notifyItemChanged(0);
        }
        else{
            // Appends the image, notifies the insert at the last index and scrolls there so it is
            // visible. For example, going from size 1 to 2 inserts and scrolls to position 1.
            _ShopImageList.add(path);
            _tempShopImageCount++;
            _AddShopImageAdapter.notifyItemInserted(_ShopImageList.size() - 1);
            _rcy_shop_image.scrollToPosition(_ShopImageList.size() - 1);
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GongJu.Log("In Destroy");
    }

    /*初始化*/
    private void _Init(){
        // Starts empty and fills as images arrive.
        _ShopImageList = new ArrayList<>();
        // TreeMap keeps the keys sorted. Saving the same field twice overwrites the earlier value,
        // so each field is sent at most once.
        _changedArgs = new TreeMap<>();
        _AddShopImageAdapter = new AddShopImageAdapter(_ShopImageList,this);
        _rcy_shop_image = findViewById(R.id.ls_goods_images);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Images scroll sideways in a single row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        _rcy_shop_image.setLayoutManager(linearLayoutManager);
        _rcy_shop_image.setAdapter(_AddShopImageAdapter);

        _tx_add_shop_image = findViewById(R.id.bt_add_goods_image);
        _tx_add_shop_image.setOnClickListener(this);

        _cly_name = findViewById(R.id.co_name);
        _cly_name.setOnClickListener(this);
        _tx_shop_name = findViewById(R.id.tx_name);

        _cly_position = findViewById(R.id.co_price);
        _cly_position.setOnClickListener(this);
        _tx_shop_position = findViewById(R.id.tx_shop_position);

        _cly_business_time = findViewById(R.id.co_detail);
        _cly_business_time.setOnClickListener(this);
        _tx_business_time = findViewById(R.id.tx_detail);

        _cly_announcement = findViewById(R.id.cly_announcement);
        _cly_announcement.setOnClickListener(this);
        _tx_announcement = findViewById(R.id.tx_announcement);

        _cly_contact_telephone = findViewById(R.id.cly_telephone);
        _cly_contact_telephone.setOnClickListener(this);
        _tx_telephone = findViewById(R.id.tx_contact_telephone);

        _tx_ti_jiao = findViewById(R.id.bt_submit);
        _tx_ti_jiao.setOnClickListener(this);

        _pop_window = new PopupWindow();
        // A focusable popup can take focus, so the EditText inside it can receive keyboard input.
        _pop_window.setFocusable(true);
    }

    /*编辑商店名字*/
    private void _PopWindowEditShopName(){
        //弹窗，输入名称，输入长度进行禁止，修改完成提交按钮

        //创建先绑定
        View view = LayoutInflater.from(this).inflate(R.layout.pop_edit_string_item,null);

        //再设置标题
        TextView textView = view.findViewById(R.id.tx_title);
        textView.setText("编辑名称");

        //防穿透
        ConstraintLayout cly_pop_content = view.findViewById(R.id.cly_pop_content);

        //输入
        final EditText edt_string_input = view.findViewById(R.id.edt_string_input);

        //信息
        TextView tx_message = view.findViewById(R.id.tx_message);
        tx_message.setText("好的名称可以让客户更容易记住.");

        //按钮
        Button bt_baocun = view.findViewById(R.id.but_bao_cun);
        // The inflated root fills the screen, so a tap outside the inner content closes the popup
        // without saving.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _pop_window.dismiss();
            }
        });
        bt_baocun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = edt_string_input.getText().toString();
                // Accepts names of 2 to 49 characters. "A" or a 50-character name is rejected
                // silently and the popup still closes.
                if(!name.isEmpty() && name.length() > 1 && name.length() < 50){
                    _tx_shop_name.setText(name);
                    _changedArgs.put("ShopName",name);
                }
                _pop_window.dismiss();
            }
        });
        // Giving the inner content its own listener consumes taps on it, so they never reach the
        // root's dismiss listener.
        cly_pop_content.setOnClickListener(this);

        //重新设置大小
        _pop_window.setContentView(view);
        // Setting MATCH_PARENT for both sizes lets the root view cover the whole window and act as
        // the tap-to-close backdrop.
        _pop_window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        _pop_window.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // Anchored to the decor view at the top with zero offset, the full-screen popup overlays
        // the entire activity.
        _pop_window.showAtLocation(getWindow().getDecorView(), Gravity.TOP,0,0);
    }

    /*编辑店铺地址*/
    private void _PopWindowEditShopPosition(){
        //弹窗，输入地址，输入长度进行禁止，修改完成提交按钮

        //创建先绑定
        View view = LayoutInflater.from(this).inflate(R.layout.pop_edit_string_item,null);
        // Same backdrop dismissal as the name popup. A tap outside the content closes it without
        // saving.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _pop_window.dismiss();
            }
        });

        //防穿透
        ConstraintLayout cly_pop_content = view.findViewById(R.id.cly_pop_content);
        // The content gets a listener that does nothing, so taps inside it don't close the popup.
        cly_pop_content.setOnClickListener(this);

        //再设置标题
        TextView textView = view.findViewById(R.id.tx_title);
        textView.setText("编辑地址");

        //输入
        final EditText edt_string_input = view.findViewById(R.id.edt_string_input);

        //信息
        TextView tx_message = view.findViewById(R.id.tx_message);
        tx_message.setText("地址内容请尽量精确到街道和门牌号.");

        //按钮
        Button bt_baocun = view.findViewById(R.id.but_bao_cun);
        bt_baocun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = edt_string_input.getText().toString();
                // Addresses use the same 2 to 49 character range. The result is stored under
                // "Position".
                if(!name.isEmpty() && name.length() > 1 && name.length() < 50){
                    _tx_shop_position.setText(name);
                    _changedArgs.put("Position",name);
                }
                _pop_window.dismiss();
            }
        });

        //重新设置大小
        _pop_window.setContentView(view);
        _pop_window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        _pop_window.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        _pop_window.showAtLocation(getWindow().getDecorView(), Gravity.TOP,0,0);
    }

    /*编辑营业时间*/
    private void _PopWindowEditBusinessTime(){
        //弹窗，选择时间即可

        //创建先绑定
        View view = LayoutInflater.from(this).inflate(R.layout.pop_edit_time_item,null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _pop_window.dismiss();
            }
        });
        //防穿透
        ConstraintLayout cly = view.findViewById(R.id.cly_pop_content);
        // This prevents taps on the pickers' container from falling through to the dismiss
        // listener.
        cly.setOnClickListener(this);

        //时钟
        TimePicker tpk_open = view.findViewById(R.id.tpk_open);
        // The pickers show 24-hour time, so getHour returns 0 to 23 with no AM/PM step.
        tpk_open.setIs24HourView(true);
        TimePicker tpk_close = view.findViewById(R.id.tpk_close);
        tpk_close.setIs24HourView(true);


        //按钮
        TextView tx_yes = view.findViewById(R.id.tx_yes);
        tx_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GongJu.Log("Hour: "+tpk_open.getHour()+"Minute:"+tpk_open.getMinute());
                // Numbers are joined without zero padding. For example, open 09:05 and close 22:30
                // give "9:5 - 22:30".
                String business_time = ""+tpk_open.getHour()+":"+tpk_open.getMinute()+" - "+tpk_close.getHour()+":"+tpk_close.getMinute();
                _tx_business_time.setText(business_time);
                // Saved under the key exactly as spelled here. The popup has no length check and
                // always records a value once confirmed.
                _changedArgs.put("BusinessTIme",business_time);
                _pop_window.dismiss();
            }
        });

        //重新设置大小
        _pop_window.setContentView(view);
        _pop_window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        _pop_window.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        _pop_window.showAtLocation(getWindow().getDecorView(), Gravity.TOP, 0, 0);

    }

    /*编辑店铺公告*/
    private void _PopWindowEditShopAnnouncement(){
        //弹窗，输入公告，输入长度进行禁止，修改完成提交按钮

        //创建先绑定
        View view = LayoutInflater.from(this).inflate(R.layout.pop_edit_string_item,null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _pop_window.dismiss();
            }
        });
        //防穿透
        ConstraintLayout cly_pop_content = view.findViewById(R.id.cly_pop_content);
        cly_pop_content.setOnClickListener(this);

        //再设置标题
        TextView textView = view.findViewById(R.id.tx_title);
        textView.setText("编辑公告");

        //输入
        final EditText edt_string_input = view.findViewById(R.id.edt_string_input);

        //信息
        TextView tx_message = view.findViewById(R.id.tx_message);
        tx_message.setText("许多消息对顾客的选择都会产生影响.");

        //按钮
        Button bt_baocun = view.findViewById(R.id.but_bao_cun);
        bt_baocun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = edt_string_input.getText().toString();
                // Announcements allow 2 to 499 characters, a longer range than name and address.
                if(!name.isEmpty() && name.length() > 1 && name.length() < 500){
                    _tx_announcement.setText(name);
                    _changedArgs.put("Announcement",name);
                }
                _pop_window.dismiss();
            }
        });

        //重新设置大小
        _pop_window.setContentView(view);
        _pop_window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        _pop_window.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        _pop_window.showAtLocation(getWindow().getDecorView(), Gravity.TOP,0,0);
    }

    /*编辑店铺联系电话*/
    private void _PopWindowEditShopContactTelephone(){
        //弹窗，输入电话，输入长度进行禁止，修改完成提交按钮

        //创建先绑定
        View view = LayoutInflater.from(this).inflate(R.layout.pop_edit_string_item,null);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _pop_window.dismiss();
            }
        });
        //防穿透
        ConstraintLayout cly_pop_content = view.findViewById(R.id.cly_pop_content);
        cly_pop_content.setOnClickListener(this);

        //再设置标题
        TextView textView = view.findViewById(R.id.tx_title);
        textView.setText("编辑联系电话");

        //输入
        final EditText edt_string_input = view.findViewById(R.id.edt_string_input);
        //输入框为电话号码
        edt_string_input.setInputType(InputType.TYPE_CLASS_PHONE);

        //信息
        TextView tx_message = view.findViewById(R.id.tx_message);
        tx_message.setText("请尽量保持电话通畅.");

        //按钮
        Button bt_baocun = view.findViewById(R.id.but_bao_cun);
        bt_baocun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = edt_string_input.getText().toString();
                // The phone keyboard is the only input restriction. Any 2 to 499 character string
                // is accepted and stored under "Telephone".
                if(!name.isEmpty() && name.length() > 1 && name.length() < 500){
                    _tx_telephone.setText(name);
                    _changedArgs.put("Telephone",name);
                }
                _pop_window.dismiss();
            }
        });

        //重新设置大小
        _pop_window.setContentView(view);
        _pop_window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        _pop_window.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        _pop_window.showAtLocation(getWindow().getDecorView(), Gravity.TOP,0,0);
    }

    //提交修改
    private void _SubmitEditShopChanged(){
        // Passes the live map rather than a copy, so the task sees exactly the fields saved so
        // far.
        Map<String,String> _changedArgs0 = _changedArgs;
        List<String> _ShopImageList0 = new ArrayList<>();
        // The task receives an empty extra-argument map.
        Map<String,String> _extraArgs = new HashMap<>();

        OwnerModifyShop task = new OwnerModifyShop(
                Owner.Er().GetShopID(),
                _changedArgs0,
                _extraArgs,
                this);

        // The callback decides the outcome. Result 1 closes the page, and any other result shows
        // the message from the task in a long toast while leaving the edits in place.
        Owner.Er().Do(task, new IntStrCB() {
            @Override
            public void Call(int res, String message) {
                GongJu.Log("StringCB res: "+res+" message: "+message);
                if(res == 1){
                    finish();
                }
                else{
                    Toast.makeText(ShopEditPage.this, message, Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
