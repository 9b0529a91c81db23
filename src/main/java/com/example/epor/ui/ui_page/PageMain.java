/*
 * Hosts the main screen: a ViewPager2 with four page fragments and a bottom bar whose four buttons
 * switch between them. Swiping is disabled, so the bar is the only way to change pages, and each
 * switch jumps without animation. The adapter stores each page instance in a field, reusing
 * fragments the FragmentManager restored. As a result, createFragment and onActivityResult act on
 * the same objects. Activity results are forwarded to whichever page is current.
 */
package com.example.epor.ui.ui_page;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.example.epor.R;
import com.example.epor.base.bs_all.Code;
import com.example.epor.task.tk_role.App;
import com.example.epor.ui.ui_element.Ls_MainBottom;
import com.vivo.push.PushClient;

public class PageMain  extends BaseActivity
{
    //view
    Ls_MainBottom ls_mainBottom;

    VPageGongZuoTai vpageGongZuoTai;
    VPageShangPin vpageShangPin;
    VPageZongLan vpageGaiLan;
    VPageWoDe vpageWoDe;
    ViewPager2 vp_content;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_page_2);
        Code.UI.SetStatusBarMode(this, true);

        // The view setup runs before the push client is asked for its registration ID; the
        // returned value is not kept here.
        initView();

        // app申请token
        PushClient.getInstance(App.Context()).getRegId();
    }

    private void initView() {
        initViewPage();
        initLsMainBottom();

    }

    private void initViewPage() {

        // 获取 ViewPage2
        vp_content = findViewById(R.id.vp_content);
        // Building the adapter here makes its constructor fill the four page fields before any
        // click or result can use them. An offscreen limit of 4 with only 4 pages keeps every page
        // alive once created.
        vp_content.setAdapter(new VpContentAdapter(this));

        // 设置禁止ViewPage2 滑动
        vp_content.setUserInputEnabled(false);

        // 设置存活页面
        vp_content.setOffscreenPageLimit(4);
    }

    private void initLsMainBottom() {

        // 获取ls_mainBottom将点击时执行的代码赋值给它
        ls_mainBottom = findViewById(R.id.ls_main_bottom);

        // The four runnables select pages 0 to 3 in argument order, each without a scroll
        // animation.
        ls_mainBottom.setOnButtonClicked(
            new Runnable() {
                @Override
                public void run() {
                    // 设置Item
                    vp_content.setCurrentItem(0,false);
                }
            },
            new Runnable() {
                @Override
                public void run() {
                    // 设置Item
                    vp_content.setCurrentItem(1,false);
                }
            },
            new Runnable() {
                @Override
                public void run() {
                    // 设置Item
                    vp_content.setCurrentItem(2,false);
                }
            },
            new Runnable() {
                @Override
                public void run() {
                    // 设置Item
                    vp_content.setCurrentItem(3,false);
                }
            }
        );
    }

    /**
     * Page objects are created up front in the constructor rather than in createFragment, so the
     * activity keeps direct references to call __onActivityResult on.
     */
    class VpContentAdapter extends FragmentStateAdapter {

        public VpContentAdapter(@NonNull FragmentActivity fragmentActivity) {
            super(fragmentActivity);

            // The pager is handed these same instances, so onActivityResult reaches the page
            // objects actually on screen. After a restore they are the pages the FragmentManager
            // brought back.
            vpageGongZuoTai = (VPageGongZuoTai) restored(0, new VPageGongZuoTai(PageMain.this));
            vpageShangPin = (VPageShangPin) restored(1, new VPageShangPin(PageMain.this));
            vpageGaiLan = (VPageZongLan) restored(2, new VPageZongLan(PageMain.this));
            vpageWoDe = (VPageWoDe) restored(3, new VPageWoDe(PageMain.this));
        }

        // FragmentStateAdapter tags the page at a position "f" + position.
        private Fragment restored(int position, Fragment page) {
            Fragment held = getSupportFragmentManager().findFragmentByTag("f" + position);
            return held != null ? held : page;
        }

        @NonNull
        @Override
        public Fragment createFragment(int position)
        {
                // Any position other than 0, 1 or 2 returns the last page; getItemCount limits
                // positions to 0 through 3.
                if(position == 0){
                    return vpageGongZuoTai;
                }else if(position == 1){
                    return vpageShangPin;
                }else if(position == 2){
                    return vpageGaiLan;
                }
                else{
                    return vpageWoDe;
                }
        }

        @Override
        public int getItemCount() {
            return 4;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only the page on screen receives the result; an index above 2 goes to the last page.
        int currentItem = vp_content.getCurrentItem();

        // 将结果转发给当前显示的页面
        if(currentItem == 0) {
            vpageGongZuoTai.__onActivityResult(requestCode, resultCode, data);
        }
        else if(currentItem == 1) {
            vpageShangPin.__onActivityResult(requestCode, resultCode, data);
        }
        else if(currentItem == 2) {
            vpageGaiLan.__onActivityResult(requestCode, resultCode, data);
        }
        else {
            vpageWoDe.__onActivityResult(requestCode, resultCode, data);
        }
    }
}
