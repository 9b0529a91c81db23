/*
 * A diagnostic page that lists text entries in a vertical RecyclerView and runs a matching action
 * on a tap. The actions open test pages, print stored data through FD's print calls, log the
 * current shop's groups, goods and orders, or send test HTTP requests and tasks. addButtons fills
 * data_texts, and the adapter shows each entry as "index.label". Each holder passes its bound
 * position to onItemClicked, whose switch keys on that same position. Labels and cases are linked
 * only by their order in the list.
 */
package com.example.epor.ui.ui_page;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.epor.R;
import com.example.epor.base.bs_all.Code;
import com.example.epor.base.bs_all.GongJu;
import com.example.epor.base.bs_all.IntStrCB;
import com.example.epor.base.bs_pipe.Http;
import com.example.epor.task.tk_all.Part;
import com.example.epor.task.tk_motion.OwnerCheckBalance;
import com.example.epor.task.tk_role.FD;
import com.example.epor.task.tk_role.Owner;
import com.example.epor.task.tk_role.Shop;
import com.example.epor.ui.ui_element.PopAppUpdater;
import com.example.epor.ui.ui_page.enter_page.PageShopEnter1;
import com.example.epor.ui.ui_page.enter_page.PageShopEnter5;

import java.util.ArrayList;
import java.util.List;

public class DataPrintActivity extends BaseActivity {

    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    /**
     * Created in initView and set on ls_buttons; it reads data_texts directly, so the list and the
     * adapter share state.
     */
    Adapter adapter;
    RecyclerView ls_buttons;
    PopAppUpdater popAppUpdater;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    break;
                }
                case SDK_AUTH_FLAG: {
                    break;
                }

            }
        }
    };
    /**
     * Order matters: the entry at index n is handled by case n of onItemClicked, so inserting or
     * removing a label shifts every later action.
     */
    List<String> data_texts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_data_print);
        Code.UI.SetStatusBarMode(this, true);

        initView();
    }

    /**
     * The adapter is attached before addButtons fills the list. This works without a change
     * notification because both run inside onCreate, before the first layout pass reads
     * getItemCount.
     */
    private void initView(){
        ls_buttons = findViewById(R.id.ls_buttons);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        ls_buttons.setLayoutManager(linearLayoutManager);
        adapter = new Adapter();
        ls_buttons.setAdapter(adapter);

        // 添加升级界面
        popAppUpdater = new PopAppUpdater(this);

        addButtons();
    }

    /**
     * Adds 23 labels, indices 0 to 22, one for each case in onItemClicked.
     */
    private void addButtons(){
        data_texts.add("PageTestShopSelect ->");
        data_texts.add("PageApiCallTest ->");
        data_texts.add("FD.Shop.Print");
        data_texts.add("FD.Goods.Print");
        data_texts.add("FD.GoodsGroup.Print");
        data_texts.add("FD.GoodsGroup.PrintLinks");
        data_texts.add("Logic.GoodsGroup.Print");
        data_texts.add("Logic.Goods.Print");
        data_texts.add("FD_Order.Print");
        data_texts.add("Logic.Order.Print");
        data_texts.add("Logic.Shop.Print");
        data_texts.add("Owner.Print");
        data_texts.add("FD_Questionnaire.Print");
        data_texts.add("FD_Suggest.Print");

        data_texts.add("Updater test");
        data_texts.add("Scode test");

        data_texts.add("Test.Test");
        data_texts.add("Test.GetHotData");
        data_texts.add("Owner.WxShopRegist");
        data_texts.add("Owner.WxShopCheckState");
        data_texts.add("Owner.CheckBalance");

        data_texts.add("FD.ExAddress.Print");
        data_texts.add("FD.ExAddress.PrintLinks");
    }

    /**
     * Dispatches on the list position set by Holder; a position with no case falls through to
     * default and does nothing.
     */
    private void onItemClicked(int position){
        switch (position){
            case 0 :
                Code.UI.StartActivity(this, PageTestShopSelect.class);
                break;
            case 1 :
                Code.UI.StartActivity(this, PageApiCallTest.class);
                break;

            case 2 :
                FD.Shop.Print(Owner.Er().GetShopID());
                break;
            case 3 :
                FD.Goods.Print();
                break;
            // Position 4 prints the groups and then their links; position 5 prints only the links.
            case 4 :
                FD.GoodsGroup.Print();
                FD.GoodsGroup.PrintLinks();
                break;
            case 5 :
                FD.GoodsGroup.PrintLinks();
                break;
            // Walks the current shop's goods groups by index from 0 to GoodsGroupSize()-1 and logs
            // each one's toString.
            case 6 :{
                Shop shop = Owner.Er().GetShop();

                int size = shop.GoodsGroupSize();
                for (int i = 0; i < size; i++) {
                    GongJu.Log(shop.GetGoodsGroup(i).toString());
                }
            }
            break;
            // Logs the goods count first, e.g. "Logic.Goods: 3", then each of the shop's goods in
            // index order.
            case 7 :{
                Shop shop = Owner.Er().GetShop();
                int size = shop.GoodsSize();
                GongJu.Log("Logic.Goods: " + size + "\n");

                for (int i = 0; i < size; i++) {
                    GongJu.Log(shop.GetGoods(i).toString());
                }
            }
            break;
            case 8 :
                FD.Order.Print();
                break;
            // Same pattern as the goods case, applied to the shop's orders.
            case 9 :{
                Shop shop = Owner.Er().GetShop();
                int size = shop.OrderSize();
                GongJu.Log("Logic.Order: " + size + "\n");

                for (int i = 0; i < size; i++) {
                    GongJu.Log(shop.GetOrder(i).toString());
                }
            }
            break;
            case 10 :{
                String shop_log = Owner.Er().GetShop().toString();
                GongJu.Log(shop_log);
                break;
            }
            case 11 :{
                String owner_log = Owner.Er().toString();
                GongJu.Log(owner_log);
                break;
            }
            case 12 :{
                FD.Questionnaire.Print();
                break;
            }
            case 13 :{
                FD.Suggest.Print();
                break;
            }

            case 14 :{
                popAppUpdater.Show();
            }
            break;

            // Sends a GET and ignores the callback's result.
            case 15 :{
                String api = "https://203.0.113.10/App/SendCode2";
                Http.Get(api, (code, object) -> {
                });
            }
            break;

            // The URL carries the owner's session id and shop id as query parameters. On callback
            // code 1 it reads "OrderStr" from the reply and stops if that is null or empty;
            // otherwise it logs the string and starts a new thread.
            case 16 :{
                String url = new StringBuffer("https://203.0.113.10/Test/Test?Api=WxPayA").append(String.format("&SessionID=%s",Owner.Er().GetSessionID())).append(String.format("&ShopID=%s",Owner.Er().GetShopID())).toString();
                Http.Get(url, (c,obj)->{
                    if (c == 1){
                        String s = GongJu.JsonGetString(obj,"OrderStr");
                        if (s == null || s.isEmpty()){
                            return;
                        }
                        GongJu.Log("OrderStr: " + s);
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                            }
                        };

                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    }
                });

            }
            break;

            // Requests orders for a fixed date range for the owner's shop, then syncs hot data;
            // the hot curve is logged only when the sync reports 1.
            case 17 :{
                FD.Order.GetDateRange(Owner.Er().GetShopID(),"2023.09.05","2023.09.08");
                Part.SyncHotData(this,(c)->{
                    if (c == 1){
                        GongJu.Log("HotData: "+Owner.Er().GetHotCurve());
                    }
                });
            }
            break;

            case 18 :{
                Code.UI.StartActivity(this, PageShopEnter1.class);
                break;
            }

            case 19 :{
                Code.UI.StartActivity(this, PageShopEnter5.class);
                break;
            }

            // Runs the balance check as a task through Owner.Do; on code 1 the returned string is
            // logged as the balance.
            case 20 :{
                OwnerCheckBalance ownerCheckBalance = new OwnerCheckBalance(Owner.Er().GetShopID(),this);
                Owner.Er().Do(ownerCheckBalance, (IntStrCB) (code, s) -> {
                    if (code == 1){
                        GongJu.Log("余额: " + s);
                    }
                });
            }
            break;

            case 21 : {
                FD.ExAddress.Print();
            }
            break;

            
            // The label at this index reads "FD.ExAddress.PrintLinks", but the call goes to
            // FD.LinkInShop.PrintExAddressLinks.
            case 22: {
                FD.LinkInShop.PrintExAddressLinks();
            }
            break;
            default: {

            }
            break;
        }
    }

    /**
     * Only logs the callback after handing it to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        GongJu.Log("@@ onRequestPermissionsResult...");
    }

    class Adapter extends RecyclerView.Adapter<Adapter.Holder>{

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(DataPrintActivity.this).inflate(R.layout.holder_data_print_button,parent,false);
            Holder holder = new Holder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            holder.index = position;
            // Prefixes the position, so position 3 shows "3.FD.Goods.Print", which matches the
            // case number that a tap runs.
            String text = String.format("%d.%s",position,data_texts.get(position));
            holder.bt_text.setText(text);
        }

        @Override
        public int getItemCount() {
            return data_texts.size();
        }

        class Holder extends RecyclerView.ViewHolder{
            TextView bt_text;

            /**
             * Starts at -1 and is set in onBindViewHolder; a click that arrives before any bind is
             * ignored by the check below.
             */
            int index = -1;

            public Holder(@NonNull View itemView) {
                super(itemView);
                // The listener is set once per holder and reads index at click time, so a recycled
                // holder runs the action for its latest bound position.
                itemView.setOnClickListener((v) ->{
                    if (index < 0){
                        return ;
                    }
                    onItemClicked(index);
                });
                bt_text = itemView.findViewById(R.id.bt_print_buttons);
            }
        }
    }
}
