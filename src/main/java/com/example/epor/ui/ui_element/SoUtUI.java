/*
 * Shows one selectable option row with an icon, a label and a price delta, inflated from
 * unit_soitem. The SET methods update both the widgets and the mirrored fields checked and
 * price_add. The GET methods read those fields back. GetSoUt copies the label, the checked flag
 * and the price into a new SoUt.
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
import com.example.epor.task.tk_role.SoUt;

public class SoUtUI extends ConstraintLayout {

    Activity activity;
    ImageView img_unit_ic;
    TextView tx_unit,tx_price_add;
    ConstraintLayout root;


    /**
     * This flag changes only through SetChecked, which also swaps the icon, so the image and the
     * flag stay in step.
     */
    boolean checked=false;
    int price_add=0;



    public SoUtUI(Context context) {
        super(context);
        this.activity=(Activity) context;
        initView();
    }

    public SoUtUI(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.activity=(Activity) context;
        initView();
    }

    private void initView(){
        LayoutInflater.from(activity).inflate(R.layout.unit_soitem, this);

        root=findViewById(R.id.root_3);
        img_unit_ic=findViewById(R.id.img_ic);
        tx_unit=findViewById(R.id.tx_unit);
        tx_price_add=findViewById(R.id.tx_price_add);
    }




    /** ************************************** GET ****************************************************/

    public boolean GetChecked(){return checked;}
    public String GetText(){return tx_unit.getText().toString();}
    public int GetPriceADD(){return price_add;}

    /** ************************************** SET ****************************************************/

    public void SetChecked(boolean flag){

        if(flag) img_unit_ic.setImageResource(R.drawable.ic_dan_xuan_1);
        else img_unit_ic.setImageResource(R.drawable.ic_xuan_kuang_1);

        checked=flag;
    }
    public void SetText(String text){
        tx_unit.setText(text);
    }
    public void SetTextSize(float size){
        // Both sizes use points (COMPLEX_UNIT_PT) rather than sp, so they do not follow the system
        // font scale.
        tx_unit.setTextSize(TypedValue.COMPLEX_UNIT_PT,size);
        tx_price_add.setTextSize(TypedValue.COMPLEX_UNIT_PT,size);
    }
    public void SetPriceADD(int price){
        // A positive price shows "+" before the formatted amount. A negative price shows "-"
        // before Code.Format.PriceString of the still-negative value. Zero clears the text. The
        // raw value is stored in every case.
        if(price>0) tx_price_add.setText("+"+ Code.Format.PriceString(price));
        else if(price<0) tx_price_add.setText("-"+Code.Format.PriceString(price));
        else tx_price_add.setText(null);
        price_add=price;
    }

    /**
     * The listener sits on root, so a tap anywhere on the row calls run. It does not toggle
     * checked by itself.
     */
    public void SetOnClicked(Runnable run){root.setOnClickListener(view -> run.run());}

    /** ************************************** WORK ****************************************************/

    public SoUt GetSoUt(){
        SoUt out=new SoUt();
        out.text=tx_unit.getText().toString();
        out.checked=checked;
        out.price=price_add;
        return out;
    }



}
