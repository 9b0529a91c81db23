/*
 * Marks answer counts on a SoQuestionUI's item rows, showing each row's tx_count and switching its
 * ic_sotag icon when the count is positive.
 */
package com.example.epor.ui.ui_element;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.epor.R;
import com.example.epor.base.bs_all.GongJu;

import org.json.JSONArray;

public class SoQuestionUI3 extends SoQuestionUI {

    public SoQuestionUI3(Context context) {
        super(context);
    }

    public SoQuestionUI3(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void SetAnswer( JSONArray answer ){

        // Only min(rows, answer length) entries are applied; extra rows or entries stay as they
        // are.
        int doAnswer = this.ls_items.getChildCount();

        if( doAnswer > answer.length() ){
            doAnswer = answer.length();
        }

        for( int i=0; i<doAnswer; i++ ){

            View border = ls_items.getChildAt(i);
            int count = GongJu.JsonGetInt(answer,i);

            // Example: answer [2,0,-1] shows "2 次" with the new icon, shows "0 次" with the old
            // icon, and leaves row 2 unchanged.
            if( count < 0 ){
                continue;
            }

            ImageView sotag = border.findViewById(R.id.ic_sotag);
            if( count > 0 ){
               sotag.setImageResource(R.drawable.ic_dan_xuan_1);
            }

            TextView tx_count = border.findViewById(R.id.tx_count);
            tx_count.setVisibility(VISIBLE);
            tx_count.setText(String.format("%d 次",count));

        }
    }

}
