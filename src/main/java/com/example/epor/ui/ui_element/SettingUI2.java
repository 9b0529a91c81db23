/*
 * Settings row that adds a square, circle-styled image on the right, built in code after the
 * parent layout has been inflated. The image is added to the parent's root ConstraintLayout and
 * constrained to sit left of img_angle_right, so that view must exist in the parent's layout.
 */
package com.example.epor.ui.ui_element;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.epor.R;
import com.example.epor.base.bs_all.Code;
import com.example.epor.base.bs_all.GongJu;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.ShapeAppearanceModel;

public class SettingUI2 extends SettingUI{
    ShapeableImageView ic_img_right;

    public SettingUI2(@NonNull Context context) {
        super(context);
        viewInit();
    }

    public SettingUI2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        viewInit();
    }

    private void viewInit(){
        ic_img_right=new ShapeableImageView(activity);
        ic_img_right.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // The second builder argument is the shape appearance style, and the third is an overlay
        // resource given as a raw id.
        ShapeAppearanceModel mo0=ShapeAppearanceModel.builder(activity, R.style.style_circle_img,2131755998).build();
        ic_img_right.setShapeAppearanceModel(mo0);

        // Zero width and height with a 1:1 ratio let the constraints size the image: its height
        // fills the row minus the 5dp top and bottom margins, and its width matches that height.
        LayoutParams icParam=new LayoutParams(0,0);//实际变为Constraint的样式
        icParam.width=0;
        icParam.height=0;
        icParam.dimensionRatio="1:1";
        icParam.topMargin=GongJu.dpToPx(activity,5);
        icParam.bottomMargin=GongJu.dpToPx(activity,5);
        icParam.rightMargin=GongJu.dpToPx(activity,10);
        icParam.topToTop=LayoutParams.PARENT_ID;
        icParam.bottomToBottom=LayoutParams.PARENT_ID;
        icParam.rightToLeft=R.id.img_angle_right;
        root.addView(ic_img_right,icParam);
    }

    public void SetIconRight(int res){
        ic_img_right.setImageResource(res);
    }

    public void SetIconRight(Bitmap img){
        ic_img_right.setImageBitmap(img);
    }

    /**
     * Loads the image through Code.UI.SetUserImage using only the url.
     */
    public void SetIconRight(String url , String stamp){
        Code.UI.SetUserImage(url,ic_img_right,activity);
    }
}
