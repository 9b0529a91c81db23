/*
 * Shows a vertical list of ten fixed number strings; when one is tapped, it calls FD.Clear and
 * then passes that string to FD.Owner.SetPhone. initView sets up the RecyclerView and its adapter,
 * and then addButtons fills data_texts, which the adapter reads for both the item count and each
 * row's text. Each holder remembers the position it was last bound to. Its click listener passes
 * that position to onItemClicked, which finds the holder again to read the shown text.
 */
package com.example.epor.ui.ui_page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.epor.R;
import com.example.epor.base.bs_all.Code;
import com.example.epor.task.tk_role.FD;
import com.example.epor.ui.ui_data.RecyclerHolder;

import java.util.ArrayList;
import java.util.List;

public class PageTestShopSelect extends BaseActivity {

    RecyclerView ls_buttons;

    Adapter adapter;

    /**
     * Backing list for the adapter: its size is the item count, and entry i is the text of row i.
     */
    List<String> data_texts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_test_shop_select);
        Code.UI.SetStatusBarMode(this,true);
        initView();

    }

    private void initView(){
        ls_buttons = findViewById(R.id.ls_buttons);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);

        ls_buttons.setLayoutManager(manager);
        adapter = new Adapter();
        ls_buttons.setAdapter(adapter);

        addButtons();
    }

    private void addButtons(){

        data_texts.add("10000000000");
        data_texts.add("10000000001");
        data_texts.add("10000000002");
        data_texts.add("10000000003");
        data_texts.add("10000000004");
        data_texts.add("10000000005");
        data_texts.add("10000000006");
        data_texts.add("10000000007");
        data_texts.add("10000000008");
        data_texts.add("10000000009");

    }

    /**
     * Reads the string from the bound view, not from data_texts. findViewHolderForAdapterPosition
     * gives null when no holder is shown for that position, and then the tap does nothing.
     */
    private void onItemClicked(int i){

        Adapter.Holder holder = (Adapter.Holder) ls_buttons.findViewHolderForAdapterPosition(i);
        if(holder == null) {
            return;
        }

        String phone = holder.bt_text.getText().toString();
        FD.Clear();
        FD.Owner.SetPhone(phone);

    }

    class Adapter extends RecyclerView.Adapter<RecyclerHolder>{

        @NonNull
        @Override
        public RecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(PageTestShopSelect.this).inflate(R.layout.holder_data_print_button,parent,false);
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerHolder itemHolder, int position) {
            Holder holder = (Holder)itemHolder;
            // Holders are reused for other rows, so the index is rewritten on every bind to keep
            // the click listener pointing at the current row.
            holder.index = position;
            holder.bt_text.setText(data_texts.get(position));

        }

        @Override
        public int getItemCount() {
            return data_texts.size();
        }

        class Holder extends RecyclerHolder{

            TextView bt_text;
            /**
             * Stays -1 until the holder is first bound.
             */
            int index = -1;

            public Holder(@NonNull View itemView) {
                super(itemView);
                itemView.setOnClickListener(v -> onItemClicked(index));
                bt_text = itemView.findViewById(R.id.bt_print_buttons);
            }

            @Override
            public int getType() {
                return 0;
            }
        }
    }
}
