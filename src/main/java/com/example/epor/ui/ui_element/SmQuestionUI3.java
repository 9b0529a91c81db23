/*
 * Extends the question view to show answer results. SetAnswer walks the rows added through From or
 * AddItem and, from a JSON array of per-option counts, shows each count and marks the chosen
 * options. Each row's layout must contain ic_sotag and tx_count views.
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

public class SmQuestionUI3 extends SmQuestionUI{
    public SmQuestionUI3(Context context) {
        super(context);
    }
    public SmQuestionUI3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    // array 中每项为对应选项的次数，>= 0 时显示次数，> 0 时标记为选中
    public void SetAnswer(JSONArray array)
    {
        // Only the shorter of the row list and the array is processed. Example: 3 rows with
        // [2,0,-1,5] mark row 0 and show "2 次", show "0 次" on row 1 with its icon unchanged, skip
        // row 2 and ignore the 5.
        int limit = ls_items.getChildCount();
        if(limit > array.length())
            limit = array.length();
        for(int i = 0; i < limit; i++) {
            View view = ls_items.getChildAt(i);
            int n = GongJu.JsonGetInt(array, i);
            if(n >= 0)
            {
                ImageView ic = view.findViewById(R.id.ic_sotag);
                if(n > 0)
                {
                    ic.setImageResource(R.drawable.ic_duo_xuan_1);
                }
                TextView tx_count = view.findViewById(R.id.tx_count);
                tx_count.setVisibility(View.VISIBLE);
                tx_count.setText(String.format("%d 次", n));

            }
        }

    }

}
