/*
 * Supplies the three pages of a ViewPager2, creating a new fragment for positions 0, 1 and 2 and
 * passing each one the activity stored through SetActivity.
 */
package com.example.epor.ui.ui_data;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.example.epor.ui.ui_page.VPageGongZuoTai;
import com.example.epor.ui.ui_page.VPageShangPin;
import com.example.epor.ui.ui_page.VPageZongLan;

public class PageFragmentAdapter extends FragmentStateAdapter {

    Activity activity;
    public PageFragmentAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    /**
     * Must be called before ViewPager2 asks for a page, or createFragment passes null.
     */
    public void SetActivity(Activity A){
        activity=A;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        if(position == 0)
            return  new VPageZongLan(activity);
        if(position == 1)
            return new VPageShangPin(activity);
        if(position == 2)
            return new VPageGongZuoTai(activity);
        return null;
    }

    @Override
    public int getItemCount() {
        return 3;
    }
}
