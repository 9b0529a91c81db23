/*
 * A plain RecyclerHolder row whose getType reports -1, unlike the base's 0.
 */
package com.example.epor.ui.ui_data;

import android.view.View;

public class EmptyHolder extends RecyclerHolder {
    public EmptyHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getType() {
        return -1;
    }
}
