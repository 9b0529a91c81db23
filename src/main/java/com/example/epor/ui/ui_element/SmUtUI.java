/*
 * One checkable tag inflated from unit_smitem: an icon showing checked or unchecked, a text label
 * and an optional price delta. The checked and priceAdd fields mirror what is displayed, and
 * SetChecked and SetPriceADD are the only methods that write them. GetSmUt copies the text, price
 * and checked flag into a new SmUt. A tap anywhere on the root runs the Runnable given to
 * SetOnClicked.
 */
package com.example.epor.ui.ui_element;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.epor.R;
import com.example.epor.base.bs_all.Code;
import com.example.epor.task.tk_role.SmUt;

public class SmUtUI extends ConstraintLayout {
    ConstraintLayout root;
    ImageView img_unit_ic;
    TextView tx_unit;
    TextView tx_price_add;
    /**
     * SetChecked keeps this in step with the icon; assigning it any other way would leave the icon
     * showing the old state.
     */
    boolean checked = false;
    int priceAdd = 0;
    Activity activity;
    public SmUtUI(Context context) {
        super(context);
        this.activity = (Activity) context;
        initView();
    }

    public SmUtUI(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.activity = (Activity) context;
        initView();
    }
    private void initView()
    {
        LayoutInflater.from(activity).inflate(R.layout.unit_smitem, this);
        root = findViewById(R.id.root_3);
        img_unit_ic = findViewById(R.id.img_ic);
        tx_unit = findViewById(R.id.tx_unit);
        tx_price_add = findViewById(R.id.tx_price_add);
    }
    public boolean GetChecked()
    {
        return checked;
    }
    public String GetText()
    {
        return tx_unit.getText().toString();
    }
    public int GetPriceADD()
    {
        return priceAdd;
    }
    public void SetChecked(boolean b)
    {
        if(b)
        {
            img_unit_ic.setImageResource(R.drawable.ic_duo_xuan_1);
        }
        else {
            img_unit_ic.setImageResource(R.drawable.ic_xuan_kuang_1);
        }
        checked = b;
    }
    public void SetText(String text)
    {
        tx_unit.setText(text);
    }
    public void SetTextSize(float size)
    {
        // Uses points rather than sp or dp, and resizes the label and the price text together.
        tx_unit.setTextSize(TypedValue.COMPLEX_UNIT_PT, size);
        tx_price_add.setTextSize(TypedValue.COMPLEX_UNIT_PT, size);
    }
    public void SetPriceADD(int add)
    {
        // Zero clears the price text, so a tag without a price shows only its label; priceAdd
        // keeps the raw value in every case.
        if(add > 0)
        {
            tx_price_add.setText("+" + Code.Format.PriceString(add));
        }
        else if(add < 0)
        {
            tx_price_add.setText("-" + Code.Format.PriceString(add));
        }
        else
        {
            tx_price_add.setText(null);
        }
        priceAdd = add;
    }
    /**
     * Replaces any listener set earlier. runnable must be non-null, since each tap runs it without
     * a check.
     */
    public void SetOnClicked(Runnable runnable)
    {
        root.setOnClickListener((v)->{
            runnable.run();
        });
    }
    public SmUt GetSmUt()
    {
        SmUt smUt = new SmUt();
        smUt.text = tx_unit.getText().toString();
        smUt.checked = checked;
        smUt.price = priceAdd;
        return smUt;
    }
}
