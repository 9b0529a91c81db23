/*
 * Shows one suggestion thread of the owner's shop as a chat-like list and lets the owner add
 * replies. The suggestion is looked up by the SuggestID passed in the start bundle. Each of its
 * content strings becomes a row: an owner row when it starts with O, a customer row otherwise.
 * Adding a reply sends an OwnerAddSuggestItem task and, on success, redraws the list from the same
 * Suggest object.
 */
package com.example.epor.ui.ui_page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.epor.R;
import com.example.epor.base.bs_all.Code;
import com.example.epor.base.bs_all.GongJu;
import com.example.epor.base.bs_all.IntStrCB;
import com.example.epor.task.tk_motion.OwnerAddSuggestItem;
import com.example.epor.task.tk_role.Owner;
import com.example.epor.task.tk_role.Suggest;
import com.example.epor.ui.ui_data.RecyclerHolder;
import com.example.epor.ui.ui_element.TextHY55;
import com.google.android.material.imageview.ShapeableImageView;

public class PageSuggestItems extends BaseActivity {

    View   bt_back;
    View   bt_add;

    EditText     in_item;
    RecyclerView ls_items;
    Adapter      adapter;

    /**
     * Source of every row; the adapter reads its content list by position.
     */
    Suggest suggest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_suggest_items);
        Code.UI.SetStatusBarMode(this, true);

        // A missing SuggestID becomes an empty string and goes through the same lookup.
        String suggestID = Code.UI.GetStartBundle(this).getString("SuggestID", "");
        // If the lookup fails, the page shows a toast and returns before viewInit, so the layout
        // stays up without listeners or an adapter.
        if ((suggest = Owner.Er().GetShop().GetSuggest(suggestID)) == null) {
            Code.UI.MakeToast("数据异常,请尝试清理缓存!", this);
            return;
        }

        //---------------------------------------------- 前期准备完毕
        viewInit();

    }

    private void viewInit() {

        // 初始化基本组件
        bt_back = findViewById(R.id.bt_back_1);
        bt_back.setOnClickListener(v->{finish();});
        in_item = findViewById(R.id.in_item);
        in_item.setTypeface(TextHY55.GetTypeFace());

        bt_add = findViewById(R.id.bt_add);
        ls_items = findViewById(R.id.ls_yi_jian_wen_juan);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        ls_items.setLayoutManager(manager);
        adapter = new Adapter();
        ls_items.setAdapter(adapter);

        // 初始化事件绑定

        // 添加进网络
        bt_add.setOnClickListener(v->{
            String text = in_item.getText().toString();
            // Only an empty string is refused here; whitespace-only text is still sent.
            if (text.isEmpty()) {
                Code.UI.MakeToast("请输入内容!", this);
                return;
            }
            OwnerAddSuggestItem task = new OwnerAddSuggestItem(suggest.GetShopID(), suggest.GetID(), text, this);
            Owner.Er().Do(task, (IntStrCB) (status, data)->{
                if (status == 1) {
                    // The whole list is re-read from suggest's content; no entry is added to it on
                    // this page.
                    adapter.notifyDataSetChanged();
                    Code.UI.HiddenKeyboard(bt_back, this);
                    // Scrolls to the last row, the newest entry, then clears the input.
                    ls_items.scrollToPosition(adapter.getItemCount()-1);
                    in_item.setText(null);
                }
                else {
                    Code.UI.MakeToast("网络拥堵!", this);
                }
            });
        });

    }

    //----------------------------------------------------------- 适配器
    class Adapter extends RecyclerView.Adapter<RecyclerHolder> {

        @NonNull
        @Override
        public RecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // View type 1 inflates the customer layout, 2 the owner layout, and any other value
            // the footer layout.
            if (viewType == CitemHolder.HOLDER_NO) {
                View view = LayoutInflater.from(PageSuggestItems.this).inflate(R.layout.suggest_citem_in_page_suggest_items, parent, false);
                return new CitemHolder(view);
            }
            if (viewType == OitemHolder.HOLDER_NO) {
                View view = LayoutInflater.from(PageSuggestItems.this).inflate(R.layout.suggest_oitem_in_page_suggest_items, parent, false);
                return new OitemHolder(view);
            }
            View view = LayoutInflater.from(PageSuggestItems.this).inflate(R.layout.suggest_item_foot_in_page_suggest_items, parent, false);
            return new FootHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerHolder holder, int position) {

            if (holder.getType() == CitemHolder.HOLDER_NO) {
                // Each entry must contain a space. temp[1] is all after the first space, for
                // example "C: a b" gives "a b".
                String[] temp = suggest.GetContent(position).split(" ", 2);
                CitemHolder citemHolder = (CitemHolder) holder;
                // Both row kinds use the same avatar drawable and the suggestion's date rather
                // than a date per entry.
                Glide.with(PageSuggestItems.this).load(R.drawable.ic_tou_xiang_nv).into(citemHolder.ic_customer_picture);
                citemHolder.tx_owner_name.setText(suggest.GetCustomerName());
                citemHolder.tx_suggest_date.setText(suggest.GetDate());
                citemHolder.tx_content.setText(temp[1]);
            }
            else if (holder.getType() == OitemHolder.HOLDER_NO) {
                // Same split as the customer branch; the owner row shows the owner's name instead
                // of the customer's.
                String[] temp = suggest.GetContent(position).split(" ", 2);
                OitemHolder oitemHolder = (OitemHolder) holder;
                Glide.with(PageSuggestItems.this).load(R.drawable.ic_tou_xiang_nv).into(oitemHolder.ic_customer_picture);
                oitemHolder.tx_owner_name.setText(Owner.Er().GetName());
                oitemHolder.tx_suggest_date.setText(suggest.GetDate());
                oitemHolder.tx_content.setText(temp[1]);
            }

        }

        @Override
        public int getItemCount() {
            // One row per content string; no extra footer row is counted.
            return suggest.ContentSize();
        }

        @Override
        public int getItemViewType(int position) {
            // Because getItemCount equals ContentSize, this holds for every bound position; -1,
            // the footer type, is returned only beyond it.
            if (position < suggest.ContentSize()) {
                // Only the first character decides: "O hello" gives type 2 (owner), "C hi" gives
                // type 1 (customer).
                if (suggest.GetContent(position).startsWith("O")) {
                    return OitemHolder.HOLDER_NO;
                }
                else {
                    return CitemHolder.HOLDER_NO;
                }
            }
            return -1;
        }

        class CitemHolder extends RecyclerHolder {
            /**
             * Matched by getItemViewType and onCreateViewHolder; it must differ from OitemHolder's
             * 2 and the footer's -1.
             */
            public static final int HOLDER_NO = 1;

            ShapeableImageView ic_customer_picture;
            TextView tx_owner_name;
            TextView tx_suggest_date;
            TextView tx_content;

            public CitemHolder(@NonNull View itemView) {
                super(itemView);
                ic_customer_picture = itemView.findViewById(R.id.ic_customer_picture);
                tx_owner_name = itemView.findViewById(R.id.tx_customer_name);
                tx_suggest_date = itemView.findViewById(R.id.tx_suggest_date);
                tx_content = itemView.findViewById(R.id.tx_content);
            }

            @Override
            public int getType() {
                return HOLDER_NO;
            }

        }

        class OitemHolder extends RecyclerHolder {
            public static final int HOLDER_NO = 2;

            ShapeableImageView ic_customer_picture;
            TextView tx_owner_name;
            TextView tx_suggest_date;
            TextView tx_content;

            public OitemHolder(@NonNull View itemView) {
                super(itemView);
                ic_customer_picture = itemView.findViewById(R.id.ic_customer_picture);
                tx_owner_name = itemView.findViewById(R.id.tx_customer_name);
                tx_suggest_date = itemView.findViewById(R.id.tx_suggest_date);
                tx_content = itemView.findViewById(R.id.tx_content);
            }

            @Override
            public int getType() {
                return HOLDER_NO;
            }

        }

        /**
         * Footer whose only action is a log line; its type -1 matches the fallback of
         * getItemViewType.
         */
        class FootHolder extends RecyclerHolder {

            View bt_add_item;

            public FootHolder(@NonNull View itemView) {
                super(itemView);
                bt_add_item = itemView.findViewById(R.id.tx_content);
                bt_add_item.setOnClickListener(v -> {
                    GongJu.Log("@@ clicked bt_add_item...");
                });
            }

            @Override
            public int getType() {
                return -1;
            }

        }

    }
}
