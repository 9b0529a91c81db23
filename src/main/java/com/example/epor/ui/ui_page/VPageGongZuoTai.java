/*
 * Shows the shop's orders in a scrolling list, filtered by one of three tabs, and lets the owner
 * refund, accept, complete or re-notify an order from buttons on each row. The shop object taken
 * from Owner.Er().GetShop() holds all orders; refreshOrderUI copies the ones that match the
 * current tab into data_orders, and the inner Adapter draws them between a top spacer and a bottom
 * spacer. The list is rebuilt after a tab click, a successful pull-to-refresh sync, a load
 * triggered by scrolling to the bottom, either of two broadcasts, or an onResume that finds the
 * shop's order head changed. The broadcast receiver is registered in onCreateView and unregistered
 * in onDestroyView.
 */
package com.example.epor.ui.ui_page;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.jpush.android.api.JPushInterface;

import com.example.epor.R;
import com.example.epor.base.bs_all.Code;
import com.example.epor.base.bs_all.GongJu;
import com.example.epor.base.bs_all.IntStrCB;
import com.example.epor.base.bs_all.JsonCB;
import com.example.epor.task.tk_all.Part;
import com.example.epor.task.tk_motion.OwnerAcceptOrder;
import com.example.epor.task.tk_motion.OwnerCompleteOrder;
import com.example.epor.task.tk_motion.OwnerNotifyOrderCompleteAgain;
import com.example.epor.task.tk_motion.OwnerRefundOrder;
import com.example.epor.task.tk_motion.OwnerSyncShopOrder;
import com.example.epor.task.tk_role.Goods;
import com.example.epor.task.tk_role.Order;
import com.example.epor.task.tk_role.Owner;
import com.example.epor.task.tk_role.STag;
import com.example.epor.task.tk_role.Shop;
import com.example.epor.task.tk_role.SmTag;
import com.example.epor.task.tk_role.SmUt;
import com.example.epor.task.tk_role.SoTag;
import com.example.epor.task.tk_role.SoUt;
import com.example.epor.ui.ui_data.EmptyHolder;
import com.example.epor.ui.ui_data.OrderHolder;
import com.example.epor.ui.ui_data.RecyclerHolder;
import com.example.epor.ui.ui_element.GoodsInOrderUI;
import com.example.epor.ui.ui_element.PopAct2;
import com.example.epor.ui.ui_element.PopSettings;

import java.util.ArrayList;
import java.util.List;

public class VPageGongZuoTai extends Fragment {

    /**
     * Tab identifiers kept in uiState; refreshOrderUI picks its state filter from them.
     */
    public static final int UI_NEW_ORDER = 0;
    public static final int UI_NOT_DEAL = 1;
    public static final int UI_HAS_FINISHED = 2;

    Activity activity;
    TextView bt_top_left_1;
    TextView bt_top_left_2;
    TextView bt_top_left_3;

    Shop shop;

    List<Order> data_orders ;
    RecyclerView ls_orders;
    Adapter adapter;

    PopSettings popSettings;
    PopAct2 popAct2;

    /**
     * One receiver per fragment instance, so the same object can be registered when the view is
     * created and unregistered when it is destroyed.
     */
    private PageReceiver pageReceiver = new PageReceiver();
    /* 为了防止某些异常情况下shop的订单头与UI中显示的不同步,当onResume时,要对比这两个值,如果不同则刷新订单UI。*/
    String showingOrderHead;
    public VPageGongZuoTai(Activity activity) {
        this.activity = activity;
    }
    // The FragmentManager makes a page that it restores through this one; onCreateView then takes
    // its activity.
    public VPageGongZuoTai() {}

    /**
     * The page opens on the new-order tab, which matches the highlighting set up in the layout's
     * first button.
     */
    int uiState = UI_NEW_ORDER;
    SwipeRefreshLayout swip_orders;//下拉刷新
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GongJu.Log("VPageGongZuoTai created.");
        // Set before initView because PopSettings, the popups and every holder the adapter creates
        // are built with this activity.
        activity = requireActivity();

        View view = inflater.inflate(R.layout.vpage_gong_zuo_tai, container, false);
        initView(view);
        initBroadcast();

        // The refund confirmation dialog is built once here; the left-button handler in the
        // adapter passes its own confirm action to Show each time.
        popAct2 = new PopAct2(this.activity);
        popAct2.SetTitle("订单退回");
        popAct2.SetContent("1. 退回订单后本订单将无法恢复,相应金额将原路退回.");
        popAct2.SetMessage("2. 操作频繁时可能会因为金额仍处于计算中而退款失败,请稍后重试!");
        popAct2.SetLeftButtenText("取消");
        popAct2.SetRightButtonText("确定");

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        GongJu.Log("@@ VPageGongZuoTai.onResume " +
                "shop.GetOrderVersion(): "+ shop.GetOrderOpHead() +
                " showingOrderVersion: " + showingOrderHead);
        // shopis assigned in initView, which runs in onCreateView before any onResume. On the
        // first resume showingOrderHead is still null, so equals returns false and the list is
        // filled; later resumes rebuild only when the head has moved since the last
        // refreshOrderUI.
        if(!shop.GetOrderOpHead().equals(showingOrderHead)){
            refreshOrderUI();
        }
    }

    private void initView(View root){

        bt_top_left_1 = root.findViewById(R.id.bt_xin_ding_dan);
        bt_top_left_2 = root.findViewById(R.id.bt_yi_chi_li);
        bt_top_left_3 = root.findViewById(R.id.bt_yi_jie_shu);
        // Each tab button sets uiState, gives itself the shape_tx_button_7 background with white
        // text and the other two shape_tx_button_6 with black text, then rebuilds the list and
        // jumps to its top.
        bt_top_left_1.setOnClickListener(v->{
            uiState = UI_NEW_ORDER;
            bt_top_left_1.setBackgroundResource(R.drawable.shape_tx_button_7);
            bt_top_left_1.setTextColor(Color.WHITE);
            bt_top_left_2.setBackgroundResource(R.drawable.shape_tx_button_6);
            bt_top_left_2.setTextColor(Color.BLACK);
            bt_top_left_3.setBackgroundResource(R.drawable.shape_tx_button_6);
            bt_top_left_3.setTextColor(Color.BLACK);

            refreshOrderUI();
            ls_orders.scrollToPosition(0);
        });

        bt_top_left_2.setOnClickListener(v->{
            uiState = UI_NOT_DEAL;
            bt_top_left_1.setBackgroundResource(R.drawable.shape_tx_button_6);
            bt_top_left_1.setTextColor(Color.BLACK);
            bt_top_left_2.setBackgroundResource(R.drawable.shape_tx_button_7);
            bt_top_left_2.setTextColor(Color.WHITE);
            bt_top_left_3.setBackgroundResource(R.drawable.shape_tx_button_6);
            bt_top_left_3.setTextColor(Color.BLACK);
            refreshOrderUI();
            ls_orders.scrollToPosition(0);
        });

        bt_top_left_3.setOnClickListener(v->{
            uiState = UI_HAS_FINISHED;
            bt_top_left_1.setBackgroundResource(R.drawable.shape_tx_button_6);
            bt_top_left_1.setTextColor(Color.BLACK);
            bt_top_left_2.setBackgroundResource(R.drawable.shape_tx_button_6);
            bt_top_left_2.setTextColor(Color.BLACK);
            bt_top_left_3.setBackgroundResource(R.drawable.shape_tx_button_7);
            bt_top_left_3.setTextColor(Color.WHITE);
            refreshOrderUI();
            ls_orders.scrollToPosition(0);
        });


        // Read once; refreshOrderUI, the sync requests and the order actions all work on this same
        // shop reference.
        this.shop = Owner.Er().GetShop();

        // The list and adapter must exist before initOrderList attaches the adapter to the
        // RecyclerView.
        data_orders = new ArrayList<>();
        adapter = new Adapter();
        this.initOrderList(root);

        popSettings = new PopSettings(activity);
        // Settings menu entry 0 opens the order settings page and closes the menu.
        popSettings.SetOnClicked(0,()->{
            Code.UI.StartActivity(activity, PageOrderSettings.class);
            popSettings.Dismiss();
        });
    }

    private void initBroadcast(){

        // Only these two action strings reach PageReceiver, which switches on exactly them.
        Code.UI.RegistBroadcast(new String[]{
            "LBC_NEW_ORDER",
            "LBC_ORDER_CHANGED"
        },pageReceiver);
    }

    // 按当前标签页的状态筛选订单并刷新列表
    private void refreshOrderUI(){

        // Rebuilt from scratch on every call, keeping the shop's own index order.
        data_orders.clear();

        int count = shop.OrderSize();

        // New-order tab keeps every state except 0, 100 and -100, so 200, 300, 500, 800 and -200
        // all appear here.
        if(uiState == UI_NEW_ORDER){
            for(int i = 0; i < count; ++i) {
                Order o = shop.GetOrder(i);
                int state = o.GetState();
                if (state != 0 && 
                    state != 100 && 
                    state != -100)
                    data_orders.add(o);
            }
        }

        else if(uiState == UI_NOT_DEAL){
            for(int i = 0; i < count; ++i){
                Order o = shop.GetOrder(i);
                int state = o.GetState();
                // Only states -200 and 800 belong to this tab.
                if(state == -200 ||
                        state == 800)
                    data_orders.add(o);
            }
        }

        else if(uiState == UI_HAS_FINISHED){
            for(int i = 0; i < count; ++i){
                Order o = shop.GetOrder(i);
                int state = o.GetState();
                // Finished tab keeps any negative state plus 500 and 800. An order in state 800
                // therefore passes all three filters, while -100 shows only here.
                if(state < 0)
                    data_orders.add(o);
                else if (state == 500 ||
                        state == 800)
                    data_orders.add(o);
            }
        }

        // The whole list was replaced, so a full data-set change is reported rather than
        // item-level changes.
        adapter.notifyDataSetChanged();

        // Remembered so onResume can tell whether the shop's orders changed while the page was
        // hidden.
        showingOrderHead = shop.GetOrderOpHead();
    }

    //处理订单在滑动页中的显示界面
    private void initOrderList(View root){

        bt_top_right_setting = root.findViewById(R.id.bt_top_right);
        swip_orders = root.findViewById(R.id.sp_refresh);
        ls_orders = root.findViewById(R.id.ls_orders);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        ls_orders.setLayoutManager(layoutManager);
        ls_orders.setAdapter(adapter);
        // Keeps up to five off-screen rows bound, so scrolling back a little does not rebuild
        // their goods views.
        ls_orders.setItemViewCacheSize(5);

        swip_orders.setColorSchemeColors(getResources().getColor(R.color.yellow3));
        swip_orders.setProgressBackgroundColorSchemeResource(R.color.bg_white);
        // Pull-to-refresh sends the current order head to OwnerSyncShopOrder; only result code
        // 1000 rebuilds the list, code 1 and errors only log. The spinner is stopped for every
        // result code.
        swip_orders.setOnRefreshListener(()->{

            String orderVersion = shop.GetOrderOpHead();
            OwnerSyncShopOrder own = new OwnerSyncShopOrder(shop, orderVersion, activity);
            Owner.Er().Do(own, (JsonCB) (code , json)->{

                if(code == 1){
                    GongJu.Log("@@ OwnerSyncShopOrder: No.OK...");
                }
                else if(code == 1000){
                    GongJu.Log("@@ OwnerSyncShopOrder: No.OK_1000...");
                    this.refreshOrderUI();
                }
                else {GongJu.Log("@@ OwnerSyncShopOrder: No.ERROR...");}
                swip_orders.setRefreshing(false);
            });


        });

        ls_orders.addOnScrollListener(new RecyclerView.OnScrollListener() {//滑动到最后加载更多

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState
            ) {//判断RecyclerView的滚动状态
                super.onScrollStateChanged(recyclerView, newState);

                switch (newState){
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // Fires when scrolling stops with nothing more below and something above.
                        // A list shorter than the screen cannot scroll up, so it never asks for
                        // more orders this way.
                        if(!recyclerView.canScrollVertically(1) && recyclerView.canScrollVertically(-1)){
                            GongJu.Log("@@ 到底部了...");
                            // A result of 1000 rebuilds the list; code 1 and any other code leave
                            // it unchanged.
                            Part.LoadShopOrder(activity, (int code) ->{
                                if(code == 1){
                                }
                                else if(code == 1000){

                                    refreshOrderUI();
                                }
                            });
                        }
                        break;
                    default:break;
                }

            }

        });

        // The settings popup is anchored to the top-right button.
        bt_top_right_setting.setOnClickListener(v->{
            popSettings.Show(bt_top_right_setting);
        });
    }

    /**
     * A new-order broadcast first syncs with the server and rebuilds only on code 1000; an
     * order-changed broadcast rebuilds straight from the shop's current data.
     */
    class PageReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            GongJu.Log("@@ PageReceiver...");

            String act =  intent.getAction();
            switch (act){
                case "LBC_NEW_ORDER":{

                    GongJu.Log("@@ PageReceiver.LBC_NEW_ORDER...");
                    String orderVersion = shop.GetOrderOpHead();
                    OwnerSyncShopOrder own = new OwnerSyncShopOrder(shop, orderVersion, activity);
                    Owner.Er().Do(own, (JsonCB) (code , json)->{
                        if(code == 1){
                        }
                        else if(code == 1000){
                            refreshOrderUI();
                        }
                        else
                        {
                            GongJu.Error("@@ PageReceiver.LBC_NEW_ORDER: OwnerGetShopOrder error!");
                        }
                    });
                }break;

                case "LBC_ORDER_CHANGED":{
                    refreshOrderUI();
                }break;
                default:break;
            }

        }
    }

    /**
     * Rows are laid out as position 0 for a 10-high spacer, positions 1 to n for the n filtered
     * orders, and position n+1 for a 120-high spacer; for 3 orders the count is 5 and position 4
     * is the bottom spacer.
     */
    class Adapter extends RecyclerView.Adapter<RecyclerHolder>{

        @Override
        public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if(viewType < 0){
                View place_holder = LayoutInflater.from(activity).inflate(R.layout.holder_place_holder_heigt_10, parent, false);
                EmptyHolder holder = new EmptyHolder(place_holder);
                return holder;
            }

            if(viewType == 0) {
                View item = LayoutInflater.from(activity).inflate(R.layout.holder_order_in_gongzuotai, parent, false);
                OrderHolder holder = new OrderHolder(item, activity);

                // Only orders in state 200 or 300 open the refund dialog; other states ignore the
                // left button.
                holder.SetOnLeftClicked((int position)->{
                    // Adapter positions are shifted by the top spacer, so position 1 is
                    // data_orders index 0.
                    Order order = data_orders.get(position - 1);
                    switch (order.GetState()){
                        case 200:
                        case 300:{
                            popAct2.Show(()->{

                                OwnerRefundOrder order_refund = new OwnerRefundOrder(shop.GetID(), order.GetID(), activity);
                                // On success the row is redrawn and the dialog closed; any other
                                // result shows a toast and leaves the dialog open for a retry.
                                Owner.Er().Do(order_refund, (IntStrCB) (resultCode, msg)->{
                                    if(resultCode == 1) {
                                        adapter.notifyItemChanged(position);
                                        popAct2.Hidden();
                                    }
                                    else{
                                        Code.UI.MakeToast("资金计算中,请稍后重试!",activity);
                                    }
                                });
                            });
                        }break;


                    }

                });

                // The right button moves an order forward by state: 200 is accepted, 300 is
                // completed, 500 resends the completion notice, and any other state is only
                // logged.
                holder.SetOnRightClicked((int position)->{
                    GongJu.Log("@@ Order position: " + position);
                    Order order = data_orders.get(position - 1);
                    if(order.GetState() == 200){
                        OwnerAcceptOrder acp = new OwnerAcceptOrder(shop.GetID(), order.GetID(), activity);
                        Owner.Er().Do(acp, (IntStrCB) (resultCode, msg)->{
                            if(resultCode == 1) {
                                // Only the holder's display is set to 300 here; the push
                                // notifications shown on the device are cleared as well.
                                holder.SetState(300);
                                JPushInterface.clearAllNotifications(activity);
                            }
                        });
                    }

                    else if(order.GetState() == 300){
                        OwnerCompleteOrder comp = new OwnerCompleteOrder(shop.GetID(), order.GetID(), activity);
                        Owner.Er().Do(comp, (IntStrCB) (resultCode, msg)->{
                            if(resultCode == 1) {
                                holder.SetState(500);
                            }
                        });
                    }
                    else if(order.GetState() == 500){

                        OwnerNotifyOrderCompleteAgain comp = new OwnerNotifyOrderCompleteAgain(shop.GetID(), order.GetID(), activity);
                        // The result of the repeated notice is ignored.
                        Owner.Er().Do(comp, (IntStrCB) (resultCode, msg)->{
                        });
                    }

                    else {
                        GongJu.Log("@@ OrderHolder.SetOnRightClicked.order.GetState == " + order.GetState());

                    }
                });

                return holder;
            }

            // Any other view type, which getItemViewType gives only to the last row, becomes the
            // bottom spacer.
            View place_holder = LayoutInflater.from(activity).inflate(R.layout.holder_place_holder_heigt_120, parent, false);
            EmptyHolder holder = new EmptyHolder(place_holder);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerHolder holder, int position) {

            // Spacer rows have nothing to bind.
            if(holder.getItemViewType() != 0)
                return;
            Order order = data_orders.get(position - 1);
            OrderHolder h = (OrderHolder)holder;

            // Holders are reused, and goods views are appended below, so the previous order's
            // goods must be removed first.
            h.Clear();
            order.GetState();
            h.SetState(order.GetState());
            h.SetOutNumber(order.GetOutNumber());

            // One goods view per item in the order, with its checked options added: tag type 2 is
            // read as SoTag and type 3 as SmTag with a price per unit; other tag types add
            // nothing.
            for(int i = 0; i < order.GoodsSize() ; ++i){
                Goods g = order.GetGoods(i);
                GoodsInOrderUI item = new GoodsInOrderUI(activity);
                item.SetName(g.GetName());
                item.SetPrice(g.GetPrice());
                item.SetCount(g.GetState());
                item.SetImage(shop.GetID(), g.GetID(), g.GetIconStamp());
                for(int t = 0; t < g.TagSize(); ++t){
                    STag tt = g.GetTag(t);
                    if(tt.GetType() == 2){
                        SoTag soTag = (SoTag)tt;
                        int s = soTag.Size();
                        for(int index = 0; index < s; ++index){
                            SoUt ut = soTag.GetUnit(index);
                            if(ut.checked)
                                item.AddSoItem(true, ut.text, 0, 8);
                        }
                    }
                    else if(tt.GetType() == 3){
                        SmTag smTag = (SmTag)tt;
                        int s = smTag.Size();
                        for(int index = 0; index < s; ++index){
                            SmUt ut = smTag.GetUnit(index);
                            if(ut.checked)
                                item.AddSmItem(ut.text, ut.price, 8, true);
                        }
                    }

                }
                h.AddGoods(item);
            }

        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 is the top spacer (-1), positions past the last order are the bottom
            // spacer (1), and everything between is an order row (0).
            if(position == 0)
                return -1;

            if(position > data_orders.size())
                return 1;
            return 0;

        }

        @Override
        public int getItemCount() {
            // Two extra rows for the top and bottom spacers, so an empty filter still shows both.
            return data_orders.size() + 2;
        }

    }

    /**
     * Assigned in initOrderList, where it also gets its click listener.
     */
    View bt_top_right_setting;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        GongJu.Log("@@ VPageGongZuoTai.onDestroyView...");
        // Each created view registers the receiver in onCreateView, so unregistering here keeps
        // one registration per live view and stops broadcasts from rebuilding a list with no view.
        Code.UI.UnregistBroadcast(pageReceiver);
    }

    /**
     * Receives activity results forwarded to it and only logs them.
     */
    public void __onActivityResult(int requestCode , int resultCode , Intent data){
        GongJu.Log("@@ VPageGongZuoTai.__onActivityResult...");
    }


}
