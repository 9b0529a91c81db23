/*
 * Base view holder whose getType reports 0; subclasses override it with their own code, such as
 * OrderHolder's 1.
 */
package com.example.epor.ui.ui_data;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerHolder extends RecyclerView.ViewHolder {
    public RecyclerHolder(View itemView) {
        super(itemView);
    }

    public int getType(){
        return 0;
    }
}
