/*
 * Lets a shop owner create a new goods item or edit an existing one, with all edits collected in
 * the static tempEditGoods. onCreate reads "EnterType" from the start bundle. Create mode starts
 * from an empty Goods, and modify mode starts from a Copy of the shop's goods found by "GoodsID".
 * Next, viewInit binds views and callbacks, and dataInit fills the views and tag rows from
 * tempEditGoods. Preview and submit both gather the typed fields and the tag rows through
 * takeDetailsAndTags. Submit then runs OwnerShopCreateGoods or OwnerShopModifyGoods via
 * Owner.Er().Do, uploads the picked picture when the callback returns a string, and finishes with
 * result 1.
 */
package com.example.epor.ui.ui_page;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.epor.R;
import com.example.epor.base.bs_all.Code;
import com.example.epor.base.bs_all.GongJu;
import com.example.epor.base.bs_all.IntStrCB;
import com.example.epor.task.tk_motion.OwnerShopCreateGoods;
import com.example.epor.task.tk_motion.OwnerShopModifyGoods;
import com.example.epor.task.tk_role.Goods;
import com.example.epor.task.tk_role.Owner;
import com.example.epor.task.tk_role.STag;
import com.example.epor.task.tk_role.Shop;
import com.example.epor.task.tk_role.SmTag;
import com.example.epor.task.tk_role.SoTag;
import com.example.epor.ui.ui_element.InputPriceWatcher;
import com.example.epor.ui.ui_element.PopSmTagEditor;
import com.example.epor.ui.ui_element.PopSoTagEditor;
import com.example.epor.ui.ui_element.SmTagUI2;
import com.example.epor.ui.ui_element.SoTagUI2;
import com.example.epor.ui.ui_element.TextHY55;
import com.google.android.material.imageview.ShapeableImageView;

import java.io.File;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class PageGoodsEditor extends BaseActivity {
    /**
     * Matched against "EnterType" from the start bundle. Any other value skips both branches in
     * onCreate, so tempEditGoods keeps whatever it held before.
     */
    public static final int EN_CREATE_GOODS = 1;
    public static final int EN_MODIFY_GOODS = 2;
    /**
     * Static and public, so it outlives this activity instance and any class can reach it. Each
     * successful onCreate replaces it in both modes.
     */
    public static Goods tempEditGoods;
    /**
     * Holds the create value until onCreate overwrites it from the bundle; viewInit, dataInit and
     * submit all branch on it.
     */
    int enType = 1;
    int uiState = 0;
    /**
     * A single window passed to both popSoTagEditor and popSmTagEditor, so the two editors share
     * it.
     */
    PopupWindow popupWindow = null;
    PopSoTagEditor popSoTagEditor;
    PopSmTagEditor popSmTagEditor;
    Shop shop = null;
    ImageView bt_back;
    ScrollView sc_content;
    TextView tx_title;
    ShapeableImageView img_goods;
    /**
     * Stays null until an image is picked in onActivityResult. createArgsCheck rejects a create
     * without it, and submit compresses it again for upload.
     */
    String tempImagePath = null;
    /**
     * Set only from Luban's onSuccess after a pick. It stays null until compression finishes, and
     * onError leaves it unchanged.
     */
    File tempImageFile = null;
    /**
     * Hidden in modify mode and again once an image has been picked.
     */
    View ly_shadow;
    EditText in_goods_name;
    EditText in_goods_price;
    EditText in_goods_bag_price;
    EditText in_goods_describe;
    EditText in_main_material;
    EditText in_taset;
    EditText in_make_time;
    LinearLayout ls_items;
    View bt_add_dan_xuan;
    View bt_add_duo_xuan;
    TextView bt_yu_lan;
    TextView bt_ti_jiao;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_edit_goods2);
        Code.UI.SetStatusBarMode(this,true);

        // The bundle must carry "EnterType", and in modify mode also "GoodsID".
        Bundle startBundle = Code.UI.GetStartBundle(this);

        // Used only to look up the goods being modified; submit fetches the shop again through
        // Owner.Er().
        shop = Owner.Er().GetShop();
        enType = startBundle.getInt("EnterType");

        //临时物品初始化
        if(enType == EN_CREATE_GOODS){
            tempEditGoods = new Goods();
        }else if(enType == EN_MODIFY_GOODS){
            String goodsID = startBundle.getString("GoodsID");
            Goods goods = shop.GetGoods(goodsID);
            // The goods is gone from the shop. tempEditGoods still gets a fresh Goods, and the
            // activity finishes and returns before viewInit, so no views or listeners are set up.
            if(goods == null){
                //商品已经不存在了
                GongJu.Log("Error: EditGoods but GetGoods(GoodsID) == null!");
                tempEditGoods = new Goods();
                finish();
                return;
            }

            // Edits go to a Copy, so the shop's stored Goods stays unchanged until the modify task
            // receives both srcGoods and the edited copy.
            tempEditGoods = goods.Copy();
        }

        // viewInit must run first. dataInit writes into the bound views, and its row callbacks use
        // popSoTagEditor and popSmTagEditor, which viewInit creates. The price watchers are
        // therefore already attached when dataInit calls setText.
        viewInit();
        dataInit();

        // Only logs the result; no permission is requested here.
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            GongJu.Log( "Permission granted!");
        } else {
            GongJu.Log( "Permission not granted!");
        }
    }

    private void viewInit(){
        bt_back = findViewById(R.id.bt_back);
        sc_content = findViewById(R.id.sc_content);
        tx_title = findViewById(R.id.tx_title);
        img_goods = findViewById(R.id.img_pictures);
        ly_shadow = findViewById(R.id.ly_shadow);
        in_goods_name = findViewById(R.id.in_goods_name);
        in_goods_price = findViewById(R.id.in_goods_price);
        in_goods_bag_price = findViewById(R.id.in_goods_bag_price);
        in_goods_describe = findViewById(R.id.in_describe_content);
        in_main_material = findViewById(R.id.in_goods_zhu_liao);
        in_taset = findViewById(R.id.in_goods_kou_wei);
        in_make_time = findViewById(R.id.in_goods_make_time);

        ls_items = findViewById(R.id.ls_items);
        bt_add_dan_xuan = findViewById(R.id.bt_dan_xuan);
        bt_add_duo_xuan = findViewById(R.id.bt_duo_xuan);

        bt_yu_lan = findViewById(R.id.bt_yu_lan);
        bt_ti_jiao = findViewById(R.id.bt_ti_jiao);

        in_goods_name.setTypeface(TextHY55.GetTypeFace());
        in_goods_price.setTypeface(TextHY55.GetTypeFace());
        in_goods_bag_price.setTypeface(TextHY55.GetTypeFace());
        in_goods_describe.setTypeface(TextHY55.GetTypeFace());
        in_main_material.setTypeface(TextHY55.GetTypeFace());
        in_taset.setTypeface(TextHY55.GetTypeFace());
        in_make_time.setTypeface(TextHY55.GetTypeFace());

        //UI初始化
        if(enType == EN_MODIFY_GOODS){
            tx_title.setText("修改商品信息");
            ly_shadow.setVisibility(View.INVISIBLE);
        }


        // The callback stores the price only when the text passes IsPriceString. Partial or
        // invalid text leaves the last valid price in tempEditGoods.
        in_goods_price.addTextChangedListener(new InputPriceWatcher(in_goods_price, 1000000, 1, newPriceString -> {
            if(Code.Format.IsPriceString(newPriceString))
                tempEditGoods.SetPrice(Code.Format.PriceInt(newPriceString));
        }));
        in_goods_bag_price.addTextChangedListener(new InputPriceWatcher(in_goods_bag_price, 1000000, 1, newPriceString -> {
            if(Code.Format.IsPriceString(newPriceString))
                tempEditGoods.SetBagPrice(Code.Format.PriceInt(newPriceString));
        }));


        ls_items.setOnClickListener(view -> GongJu.Log("Linear clicked"));
        bt_back.setOnClickListener(view -> finish());
        // Both branches use request code 0. SDK 33 and later use the system ACTION_PICK_IMAGES
        // picker, and older versions go through GongJu.OpenPhotoAlbum; onActivityResult handles
        // either.
        img_goods.setOnClickListener(view -> {
            if(Build.VERSION.SDK_INT >= 33){
                Intent pickVisualMediaRequest = new Intent(MediaStore.ACTION_PICK_IMAGES);
                pickVisualMediaRequest.setType("image/*");
                startActivityForResult(pickVisualMediaRequest, 0);
            }else{
                GongJu.OpenPhotoAlbum(0,PageGoodsEditor.this);
            }
        });
        bt_add_dan_xuan.setOnClickListener(view -> popSoTagEditor.Show());
        bt_add_duo_xuan.setOnClickListener(view -> popSmTagEditor.Show());

        // Full-screen, focusable, and not clipped to the screen, so the editor covers the whole
        // page and takes input.
        popupWindow = new PopupWindow();
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setClippingEnabled(false);
        popupWindow.setFocusable(true);
        popSoTagEditor = new PopSoTagEditor(popupWindow,this);
        popSmTagEditor = new PopSmTagEditor(popupWindow,this);




        // After the editor confirms a new tag, a row is built from GetInputSoTag and appended to
        // the end of ls_items. The margins match every other row built in this class.
        popSoTagEditor.SetOnCreateComplete(()->{
            SoTag soTag = popSoTagEditor.GetInputSoTag();
            SoTagUI2 soTagUI2 = new SoTagUI2(this);
            soTagUI2.From(soTag);
            soTagUI2.SetTitleMargins(15,15,0,0);
            soTagUI2.SetRightButtonMargins(10,0,16,0);
            soTagUI2.SetItemRectMargins(15,0,10,0);



            // The index is looked up at click time, not captured when the row is built. Rows can
            // be deleted or replaced later: a row at index 2 moves to index 1 once row 0 is
            // removed.
            soTagUI2.SetOnModifyClicked(()->{
                SoTag curSoTag= soTagUI2.GetSoTag();
                int position = ls_items.indexOfChild(soTagUI2);


                popSoTagEditor.Show(curSoTag,position);           //修改后执行的回调函数
            });


            // Deleting a row removes only the view; the tag leaves tempEditGoods when
            // takeDetailsAndTags rebuilds the list.
            soTagUI2.SetOnDeleteClicked(()->ls_items.removeView(soTagUI2));


            ls_items.addView(soTagUI2);


            // Posted so the scroll runs after layout has measured the new row. Scrolling at once
            // would stop at the old bottom.
            sc_content.post(new Runnable() {
                @Override
                public void run() {
                    sc_content.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });

        });

        // position is the index given to Show when editing started. The old row is removed and a
        // rebuilt one is inserted at the same index: with [A,B,C] and position 1, removing B gives
        // [A,C], and inserting gives [A,B',C].
        popSoTagEditor.SetOnModifyComplete((int position)->{
            SoTag soTag = popSoTagEditor.GetInputSoTag();
            ls_items.removeViewAt(position);
            SoTagUI2 soTagUI2 = new SoTagUI2(this);
            soTagUI2.From(soTag);

            soTagUI2.SetTitleMargins(15,15,0,0);
            soTagUI2.SetRightButtonMargins(10,0,16,0);
            soTagUI2.SetItemRectMargins(15,0,10,0);

            // The replacement row needs its own callbacks, since the removed row's listeners go
            // with it.
            soTagUI2.SetOnModifyClicked(()->{
                SoTag curSoTag = soTagUI2.GetSoTag();
                int position2 = ls_items.indexOfChild(soTagUI2);

                popSoTagEditor.Show(curSoTag, position2);           //修改后执行的回调函数
            });

            soTagUI2.SetOnDeleteClicked(()->ls_items.removeView(soTagUI2));



            // Inserting after the removal at the same index keeps the row order that
            // takeDetailsAndTags turns into tag order.
            ls_items.addView(soTagUI2,position);

        });

        // Same flow as the SoTag callbacks, but for SmTag rows edited through popSmTagEditor.
        popSmTagEditor.SetOnCreateComplete(()->{
            SmTag smTag = popSmTagEditor.GetInputSmTag();
            SmTagUI2 smTagUI = new SmTagUI2(this);
            smTagUI.From(smTag);
            smTagUI.SetTitleMargins(15,15,0,0);
            smTagUI.SetRightButtonMargins(10,0,16,0);
            smTagUI.SetItemRectMargins(15,0,10,0);




            smTagUI.SetOnModifyClicked(()->{
                SmTag curSmTag= smTagUI.GetSmTag();
                int position = ls_items.indexOfChild(smTagUI);

                popSmTagEditor.Show(curSmTag,position);           //修改后执行的回调函数
            });


            smTagUI.SetOnDeleteClicked(()->ls_items.removeView(smTagUI));


            ls_items.addView(smTagUI);

            sc_content.post(new Runnable() {
                @Override
                public void run() {
                    sc_content.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });

        });

        // Replaces the SmTag row at the index passed to Show, with the same remove-then-insert
        // steps as the SoTag version.
        popSmTagEditor.SetOnModifyComplete((int position)->{
            SmTag smTag = popSmTagEditor.GetInputSmTag();
            ls_items.removeViewAt(position);
            SmTagUI2 smTagUI = new SmTagUI2(this);
            smTagUI.From(smTag);

            smTagUI.SetTitleMargins(15,15,0,0);
            smTagUI.SetRightButtonMargins(10,0,16,0);
            smTagUI.SetItemRectMargins(15,0,10,0);

            smTagUI.SetOnModifyClicked(()->{
                SmTag curSmTag = smTagUI.GetSmTag();
                int position2 = ls_items.indexOfChild(smTagUI);

                popSmTagEditor.Show(curSmTag, position2);           //修改后执行的回调函数
            });

            smTagUI.SetOnDeleteClicked(()->ls_items.removeView(smTagUI));



            ls_items.addView(smTagUI,position);

        });

        // Preview writes name, prices and description without the checks submit makes. Only the
        // picked image path travels in the bundle, and only when one exists.
        bt_yu_lan.setOnClickListener(v -> {
            String new_name = in_goods_name.getText().toString();
            String in_price = in_goods_price.getText().toString();
            String in_bag_price = in_goods_bag_price.getText().toString();
            String in_describe = in_goods_describe.getText().toString();


            tempEditGoods.SetName(new_name);
            tempEditGoods.SetPrice(Code.Format.PriceInt(in_price));
            tempEditGoods.SetBagPrice(Code.Format.PriceInt(in_bag_price));
            tempEditGoods.SetDescribe(in_describe);
            // The preview shows the fields and tag rows as they are now, as submit would send them.
            takeDetailsAndTags();

            Bundle previewBundle = new Bundle();
            if(tempImagePath != null)
                previewBundle.putString("TempImagePath",tempImagePath);

            Code.UI.StartActivity(this, PageGoodsPreview.class,previewBundle);
        });


        // Submit order: name, price checks, prices, details and tags, then the mode-specific task.
        // The name is stored before the price checks, so a failed check still leaves the new name
        // in tempEditGoods.
        bt_ti_jiao.setOnClickListener(v -> {

            //获得新的商品名称
            String new_name = in_goods_name.getText().toString();
            tempEditGoods.SetName(new_name);

            //检查价格
            String in_price = in_goods_price.getText().toString();
            // A failed check shows a toast and returns before either price is written, so
            // tempEditGoods keeps the prices from the watchers.
            if(!Code.Format.IsPriceString(in_price)){
                Code.UI.MakeToast("价格错误!", this);
                return;
            }

            String in_bag_price = in_goods_bag_price.getText().toString();
            if(!Code.Format.IsPriceString(in_bag_price)){
                Code.UI.MakeToast("打包费错误!", this);
                return;
            }


            tempEditGoods.SetPrice(Code.Format.PriceInt(in_price));
            tempEditGoods.SetBagPrice(Code.Format.PriceInt(in_bag_price));
            takeDetailsAndTags();



            if(enType == EN_CREATE_GOODS){

                // Runs after takeDetailsAndTags, because the checks read describe, material, taste
                // and make time from tempEditGoods. Modify mode has no such check.
                String createErrorMessage = createArgsCheck();
                if(createErrorMessage != null){
                    Code.UI.MakeToast(createErrorMessage, this);
                    return;
                }


                // The picked local path is stored as the icon stamp before the create task
                // receives tempEditGoods.
                tempEditGoods.SetIconStamp(tempImagePath);

                // Code 1 means success. A non-null s is passed unchanged as the third argument of
                // Code.Qiniu.Upload.
                Owner.Er().Do(new OwnerShopCreateGoods(Owner.Er().GetShop(), tempEditGoods, tempImageFile, this), new IntStrCB(){
                    @Override
                    public void Call(int code, String s) {
                        if(code == 1){
                            if(s != null){
                                // Compression and upload run from callbacks, but FinishWithResult
                                // below runs right after compression starts, so the activity can
                                // finish before either completes. The object key is built from the
                                // goods ID: ID "g12" gives "goods/g12.png".
                                Code.Luban.Compress(tempImagePath, PageGoodsEditor.this, file -> {
                                    if(file == null){
                                        Code.UI.MakeToast("上传失败!", PageGoodsEditor.this);
                                        return;
                                    }
                                    Code.Qiniu.Upload(file, String.format("goods/%s.png", tempEditGoods.GetID()), s, result -> {
                                        if(result > 0){
                                            GongJu.Log("图片上传成功!");
                                        }else{
                                            Code.UI.MakeToast("图片上传失败!", PageGoodsEditor.this);
                                        }
                                    });
                                });
                            }


                            Code.UI.FinishWithResult(1, PageGoodsEditor.this, null);
                        }else{
                            // On any code other than 1, s is ignored and a generic network-error
                            // toast is shown.
                            Code.UI.MakeToast("网络异常!", PageGoodsEditor.this);
                        }
                    }
                });

            }else if(enType == EN_MODIFY_GOODS){
                // Fetched by the copy's ID at submit time; tempEditGoods came from Copy, so the
                // IDs match.
                Goods srcGoods = Owner.Er().GetShop().GetGoods(tempEditGoods.GetID());


                // Unlike create, a failure shows s itself as the toast text.
                Owner.Er().Do(new OwnerShopModifyGoods(Owner.Er().GetShop(), srcGoods, tempEditGoods, tempImageFile, this), (IntStrCB) (code, s) -> {
                    if(code == 1){
                        if(s != null){
                            Code.Luban.Compress(tempImagePath, PageGoodsEditor.this, file -> {
                                if(file == null){
                                    Code.UI.MakeToast("上传失败!", PageGoodsEditor.this);
                                    return;
                                }
                                // Uses srcGoods' ID for the key, so the upload targets the stored
                                // goods' object name.
                                Code.Qiniu.Upload(file, String.format("goods/%s.png", srcGoods.GetID()), s, result -> {
                                    if(result > 0){
                                        GongJu.Log("图片上传成功!");
                                    }else{
                                        Code.UI.MakeToast("图片上传失败!", PageGoodsEditor.this);
                                    }
                                });
                            });
                        }

                        // The caller receives the edited goods' ID along with result 1.
                        Bundle bundle = new Bundle();
                        bundle.putString("GoodsID", tempEditGoods.GetID());

                        Code.UI.FinishWithResult(1, PageGoodsEditor.this, bundle);
                    }else{
                        Code.UI.MakeToast(s, PageGoodsEditor.this);
                    }
                });
            }

        });


    }

    /**
     * Copies tempEditGoods into the views and rebuilds one row per tag, in stored order.
     */
    private void dataInit(){

//设置网络图片路径
        Code.UI.SetGoodsImage(this,img_goods,tempEditGoods.GetID(),tempEditGoods.GetIconStamp());

        in_goods_name.setText(tempEditGoods.GetName());
        // Prices appear only when above zero, so a new goods shows empty price fields; a stored
        // zero also shows empty.
        if(tempEditGoods.GetPrice() > 0)
            in_goods_price.setText(Code.Format.PriceString(tempEditGoods.GetPrice()));
        if(tempEditGoods.GetBagPrice() > 0)
            in_goods_bag_price.setText(Code.Format.PriceString(tempEditGoods.GetBagPrice()));
        in_goods_describe.setText(tempEditGoods.GetDescribe());
        in_main_material.setText(tempEditGoods.GetMaterial());
        in_taset.setText(tempEditGoods.GetTaste());
        // Always written through String.valueOf, so even a fresh Goods shows a number here.
        in_make_time.setText(String.valueOf(tempEditGoods.GetMakeTime()));


        //动态字段初始化
        int tagCount = tempEditGoods.TagSize();
        // Type 2 becomes a SoTag row and type 3 an SmTag row. Other types get no row, and since
        // takeDetailsAndTags rebuilds tags from rows alone, they are not carried into preview or
        // submit.
        for(int i=0;i<tagCount;i++){
            STag tag = tempEditGoods.GetTag(i);
            if(tag.GetType() == 2){
                SoTag soTag = (SoTag) tag;
                SoTagUI2 soTagUI2 = new SoTagUI2(this);
                soTagUI2.From(soTag);

                soTagUI2.SetTitleMargins(15,15,0,0);
                soTagUI2.SetRightButtonMargins(10,0,16,0);
                soTagUI2.SetItemRectMargins(15,0,10,0);

                soTagUI2.SetOnModifyClicked(()->{
                    SoTag curSoTag = soTagUI2.GetSoTag();
                    int position = ls_items.indexOfChild(soTagUI2);

                    popSoTagEditor.Show(curSoTag, position);           //修改后执行的回调函数
                });

                soTagUI2.SetOnDeleteClicked(()-> ls_items.removeView(soTagUI2));

                ls_items.addView(soTagUI2);

            }else if(tag.GetType() == 3){
                SmTag smTag = (SmTag) tag;
                SmTagUI2 smTagUI2 = new SmTagUI2(this);
                smTagUI2.From(smTag);

                smTagUI2.SetTitleMargins(15,15,0,0);
                smTagUI2.SetRightButtonMargins(10,0,16,0);
                smTagUI2.SetItemRectMargins(15,0,10,0);

                smTagUI2.SetOnModifyClicked(()->{
                    SmTag curSmTag = smTagUI2.GetSmTag();
                    int position = ls_items.indexOfChild(smTagUI2);

                    popSmTagEditor.Show(curSmTag, position);           //修改后执行的回调函数
                });

                smTagUI2.SetOnDeleteClicked(()-> ls_items.removeView(smTagUI2));

                ls_items.addView(smTagUI2);
            }
        }
    }

    /**
     * Returns the first failing message in order (name, image, description, material and taste,
     * make time), or null when all pass.
     */
    private String createArgsCheck(){
        if(tempEditGoods.GetName() == null || tempEditGoods.GetName().isEmpty()){
            return "商品名称必须填写";
        }
        if(tempImagePath == null || tempImagePath.isEmpty()){
            return "图片不可空白";
        }
        if(tempEditGoods.GetDescribe() == null || tempEditGoods.GetDescribe().isEmpty()){
            return "店家描述不能为空";
        }

        //商品详情部分
        if(tempEditGoods.GetMaterial() == null || tempEditGoods.GetMaterial().isEmpty() || tempEditGoods.GetTaste() == null || tempEditGoods.GetTaste().isEmpty()){
            return "商品详情没有填写完整";
        }
        // A negative value from Code.Format.MakeTimeInt is rejected; zero passes.
        if(tempEditGoods.GetMakeTime() < 0){
            return "商品详情没有填写完整";
        }
        return null;
    }

    // The description fields and the tag rows as typed, into tempEditGoods (submit and preview).
    private void takeDetailsAndTags() {
        //填写描述字段
        tempEditGoods.SetDescribe(in_goods_describe.getText().toString());
        tempEditGoods.SetMaterial(in_main_material.getText().toString());
        tempEditGoods.SetTaste(in_taset.getText().toString());
        // Parsing is left to Code.Format.MakeTimeInt; createArgsCheck later rejects a negative
        // result.
        tempEditGoods.SetMakeTime(Code.Format.MakeTimeInt(in_make_time.getText().toString()));

        //获取全部动态字段
        tempEditGoods.ClearTag();
        // The list was cleared just before, so calling this twice (preview, then submit) does not
        // duplicate tags. Rows become tags in child order, and child views of other kinds are
        // skipped.
        for(int i=0;i<ls_items.getChildCount();i++){
            View view = ls_items.getChildAt(i);
            if(view instanceof SoTagUI2){
                SoTagUI2 soTagUI2 = (SoTagUI2) view;
                tempEditGoods.AddTag(soTagUI2.GetSoTag());
            }else if(view instanceof SmTagUI2){
                SmTagUI2 smTagUI2 = (SmTagUI2) view;
                tempEditGoods.AddTag(smTagUI2.GetSmTag());
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each permission's outcome is only logged; nothing else reacts to a denial.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                Log.e("p", "拒绝的权限名称：" + permissions[i]);
                Log.e("p", "拒绝的权限结果：" + grantResults[i]);
                Log.e("p", "有权限未授权，可以弹框出来，让客户去手机设置界面授权。。。");
            } else {
                Log.e("p", "授权的权限名称：" + permissions[i]);
                Log.e("p", "授权的权限结果：" + grantResults[i]);
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns at once when no Intent came back, as when the picker is left without a choice.
        if(data == null)return;

        // Request code 0 is the one used by both picker branches in viewInit.
        if(requestCode == 0){
            String imgPath = GongJu.GetImagePathFromAlbumResult(data, this);
            GongJu.Log(String.format("@@ %s", imgPath));


            //Start compress
            Luban.with(this)
                    .load(imgPath)
                    .ignoreBy(100)
                    .setFocusAlpha(true)
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                            //Compress start!
                        }

                        @Override
                        public void onSuccess(File file) {
                            tempImageFile = file;
                        }

                        @Override
                        public void onError(Throwable e) {
                            //do nothing
                        }
                    }).launch();

            // The preview loads from the original path, not the compressed file, with the same
            // placeholder for loading and for errors.
            Glide.with(this)
                    .load(imgPath)
                    .placeholder(R.drawable.ic_zhan_wei_tu)
                    .error(R.drawable.ic_zhan_wei_tu)
                    .into(img_goods);

            ly_shadow.setVisibility(View.INVISIBLE);

            // Set after compression has started. Preview, createArgsCheck and the submit upload
            // all read this path.
            tempImagePath = imgPath;
        }
    }

    /**
     * Removing the transition also applies to the early finish in onCreate and to
     * FinishWithResult, if that ends up calling finish.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0,0);
    }
}
