/*
 * The whole view tree is built once in initView from both constructors, and the public setters
 * only write into the views it created. The tag adders build SoUtUI or SmUtUI units, set their
 * state, and append them to the DynamicTagUI, which wraps them into rows. Units keep the order in
 * which they were added.
 */
package com.example.epor.ui.ui_element;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.epor.base.bs_all.Code;
import com.example.epor.base.bs_all.GongJu;

/**
 * One goods line of an order, built in code: the picture on the left; on the right the name, the
 * count and the price in a row, and below them the chosen single/multi-choice units in wrapping
 * rows. The context must be an Activity.
 */
public class GoodsInOrderUI extends LinearLayout {

    Activity activity;
    ImageView img_goods;
    TextView tx_name, tx_count, tx_price;
    DynamicTagUI ls_tags;

    public GoodsInOrderUI(Context context) {
        super(context);
        // Throws ClassCastException when the context is not an Activity; every child view is
        // created with this activity.
        activity = (Activity) context;
        initView();
    }

    public GoodsInOrderUI(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (Activity) context;
        initView();
    }

    /**
     * Must run before any setter, since the text, image and tag fields are null until it does.
     */
    private void initView() {
        setOrientation(HORIZONTAL);
        int pad = GongJu.dpToPx(activity, 6);
        setPadding(0, pad, 0, pad);

        // 图片
        int size = GongJu.dpToPx(activity, 48);
        img_goods = new ImageView(activity);
        img_goods.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A fixed 48 dp square; CENTER_CROP fills it and cuts off whatever sticks out of the
        // picture.
        addView(img_goods, new LayoutParams(size, size));

        // 名称 / 数量 / 价格 + 选项
        LinearLayout right = new LinearLayout(activity);
        right.setOrientation(VERTICAL);
        // Width 0 with weight 1 gives the right column all width the picture and its margin leave
        // over.
        LayoutParams rightParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        rightParams.leftMargin = GongJu.dpToPx(activity, 10);
        addView(right, rightParams);

        LinearLayout top = new LinearLayout(activity);
        top.setOrientation(HORIZONTAL);
        top.setGravity(Gravity.CENTER_VERTICAL);
        right.addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        tx_name = newText(15, Color.BLACK);
        tx_name.setTypeface(null, Typeface.BOLD);
        // The name takes the remaining width, pushing count and price to the right end of the row.
        top.addView(tx_name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        tx_count = newText(14, Color.GRAY);
        top.addView(tx_count, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tx_price = newText(15, Color.BLACK);
        LayoutParams priceParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        priceParams.leftMargin = GongJu.dpToPx(activity, 12);
        top.addView(tx_price, priceParams);

        ls_tags = new DynamicTagUI(activity);
        LayoutParams tagsParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tagsParams.topMargin = GongJu.dpToPx(activity, 4);
        right.addView(ls_tags, tagsParams);
    }

    private TextView newText(int sizeSp, int color) {
        TextView tx = new TextView(activity);
        tx.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        tx.setTextColor(color);
        // Single line keeps the top row one line high even for a long name.
        tx.setSingleLine(true);
        return tx;
    }

    public void SetName(String name) {
        tx_name.setText(name);
    }

    /**
     * price is in fen, shown as "¥ 12.5".
     */
    public void SetPrice(int price) {
        // Two steps: Code.Format.PriceString turns the int into a text first, then
        // Code.UI.PriceString adds the display form.
        tx_price.setText(Code.UI.PriceString(Code.Format.PriceString(price)));
    }

    public void SetCount(int count) {
        // Example: count 3 shows "x3"; nothing is checked, so zero or negative counts show as
        // given.
        tx_count.setText("x" + count);
    }

    /**
     * Loads the goods picture from the image server; iconStamp is the cache signature.
     */
    public void SetImage(String shopID, String goodsID, String iconStamp) {
        // Only goodsID and iconStamp are passed on to the loader.
        Code.UI.SetGoodsImage(activity, img_goods, goodsID, iconStamp);
    }

    /**
     * res is a drawable resource id; it replaces any image loaded earlier.
     */
    public void SetImage(int res) {
        img_goods.setImageResource(res);
    }

    public void AddSoItem(boolean checked, String text, int priceADD) {
        // Each call appends one unit after those already added; there is no way to remove or clear
        // units here.
        ls_tags.AddItem(newSoUt(checked, text, priceADD));
    }

    /**
     * textSize is in points, as SoUtUI.SetTextSize takes it.
     */
    public void AddSoItem(boolean checked, String text, int priceADD, int textSize) {
        SoUtUI unit = newSoUt(checked, text, priceADD);
        // Size is set after text and price, on a unit that is otherwise built exactly like the
        // three-argument overload's.
        unit.SetTextSize(textSize);
        ls_tags.AddItem(unit);
    }

    private SoUtUI newSoUt(boolean checked, String text, int priceADD) {
        SoUtUI unit = new SoUtUI(activity);
        unit.SetChecked(checked);
        unit.SetText(text);
        unit.SetPriceADD(priceADD);
        return unit;
    }

    /**
     * Parameter order differs from AddSoItem: checked comes last, and textSize is required here.
     */
    public void AddSmItem(String text, int priceADD, int textSize, boolean checked) {
        SmUtUI unit = new SmUtUI(activity);
        unit.SetChecked(checked);
        unit.SetText(text);
        unit.SetPriceADD(priceADD);
        unit.SetTextSize(textSize);
        ls_tags.AddItem(unit);
    }
}
