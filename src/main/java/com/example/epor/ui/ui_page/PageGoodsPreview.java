/*
 * Shows a read-only preview of the goods currently being edited, which it takes from the static
 * PageGoodsEditor.tempEditGoods rather than from the intent. onCreate inflates the layout, then
 * viewInit binds the view fields before dataInit fills them, and dataInit depends on that order.
 * The image comes from a local file when the start bundle carries "TempImagePath", and from a URL
 * built from the shop and goods IDs otherwise. Tags of type 2 and type 3 become SoTagUI and
 * SmTagUI rows added to ls_tags, followed by the goods detail.
 */
package com.example.epor.ui.ui_page;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.example.epor.R;
import com.example.epor.base.bs_all.Code;
import com.example.epor.task.tk_role.Goods;
import com.example.epor.task.tk_role.Owner;
import com.example.epor.task.tk_role.STag;
import com.example.epor.task.tk_role.SmTag;
import com.example.epor.task.tk_role.SoTag;
import com.example.epor.ui.ui_element.PageUI;
import com.example.epor.ui.ui_element.SmTagUI;
import com.example.epor.ui.ui_element.SoTagUI;
import com.google.android.material.imageview.ShapeableImageView;

public class PageGoodsPreview extends BaseActivity {
    ShapeableImageView img_goods_image;
    TextView tx_goods_name;
    TextView tx_goods_price;
    PageUI ls_tags;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_goods_preview);

        Code.UI.SetStatusBarMode(this, true);

        viewInit();
        dataInit();
    }

    private void viewInit(){
        img_goods_image = findViewById(R.id.img_goods_image);
        tx_goods_name = findViewById(R.id.tx_goods_name);
        tx_goods_price = findViewById(R.id.tx_goods_price);

        ls_tags = findViewById(R.id.ls_tags);
    }

    private void dataInit(){
        Goods editGoods = PageGoodsEditor.tempEditGoods;
        // With no goods being edited the page keeps its layout defaults, and no image, text or tag
        // is loaded.
        if(editGoods == null) return;

        String imagePath = Code.UI.GetStartBundle(this).getString("TempImagePath",null);
        if(imagePath != null) {
            // The file is decoded on the main thread and the bitmap is handed to Glide, which
            // shows the same placeholder while loading and on error.
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);

            Glide.with(this).load(bitmap)
                    .placeholder(R.drawable.ic_zhan_wei_tu)
                    .error(R.drawable.ic_zhan_wei_tu)
                    .into(img_goods_image);
        }else{
            // Without a local file the image is fetched by URL, and the ObjectKey signature from
            // GetIconStamp makes Glide treat a changed stamp as a new image instead of reusing the
            // cached one.
            String region = String.format("http://shop-images.example/Images/Goods/%s/%s.png",
                    Owner.Er().GetShop().GetID(), editGoods.GetID());
            Glide.with(this).load(region)
                    .placeholder(R.drawable.ic_zhan_wei_tu)
                    .error(R.drawable.ic_zhan_wei_tu)
                    .signature(new ObjectKey(editGoods.GetIconStamp()))
                    .into(img_goods_image);
        }


        tx_goods_name.setText(editGoods.GetName());
        tx_goods_price.setText(Code.Format.PriceString(editGoods.GetPrice()));


        for (int i = 0; i < editGoods.TagSize(); i++) {
            STag tag = editGoods.GetTag(i);
            // Only type codes 2 and 3 get a view, and any other tag is skipped; each cast relies
            // on the code matching the tag's subclass.
            if(tag.GetType() == 2){
                SoTag so = (SoTag) tag;
                SoTagUI ui = new SoTagUI(this);
                ui.From(so);
                ui.SetTitleMargins(20,0,0,0);
                ui.SetItemRectMargins(20, 0,10,10);
                ls_tags.AddGoodsTagView(ui);
            }else if(tag.GetType() == 3){
                SmTag sm = (SmTag) tag;
                SmTagUI ui = new SmTagUI(this);
                ui.From(sm);
                ui.SetTitleMargins(20, 0,0,0);
                ui.SetItemRectMargins(20, 0,10,10);
                ls_tags.AddGoodsTagView(ui);
            }
        }
        ls_tags.SetGoodsDetialData(PageGoodsEditor.tempEditGoods);
    }

}
