/*
 * A test page that lists two entries and runs a shop sync task for the tapped one. It reuses the
 * shop-select page's layout and the print-button holder layout. Each tap goes through
 * Owner.Er().Do with a task built on the owner's current shop. Labels in data_texts map to
 * onItemClicked cases by index: 0 syncs questionnaires and 1 syncs suggestions.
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
import com.example.epor.base.bs_all.IntStrCB;
import com.example.epor.task.tk_motion.OwnerSyncShopQuestionnaire;
import com.example.epor.task.tk_motion.OwnerSyncShopSuggest;
import com.example.epor.task.tk_role.Owner;
import com.example.epor.task.tk_role.Shop;
import com.example.epor.ui.ui_data.RecyclerHolder;

import java.util.ArrayList;
import java.util.List;

public class PageApiCallTest extends BaseActivity {

    Adapter adapter;
    RecyclerView ls_buttons;
    List<String> data_texts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_test_shop_select);
        Code.UI.SetStatusBarMode(this,true);

        initView();
    }

    /**
     * As in the other list pages, entries are added in onCreate before the first layout, so no
     * change notification is needed.
     */
    private void initView(){
        ls_buttons = findViewById(R.id.ls_buttons);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        ls_buttons.setLayoutManager(linearLayoutManager);
        adapter = new Adapter();
        ls_buttons.setAdapter(adapter);

        addButtons();
    }

    private void addButtons(){
        data_texts.add("OwnerGetQuestionnaire...");
        data_texts.add("OwnerGetSuggest...");
    }

    /**
     * A position outside 0 and 1 reaches default and does nothing.
     */
    private void onItemClicked(int position){
        switch (position) {
            case 0 :{
                __getShopQeustionnaire();
            }
            break;
            case 1 :{
                __getShopSuggest();
            }
            break;

            default:break;
        }
    }

    /**
     * Syncs the questionnaires of the owner's current shop. Any state other than 1000 (the sync's
     * success) shows an "Error!" toast; success shows nothing.
     */
    private void __getShopQeustionnaire(){
        Shop shop = Owner.Er().GetShop();
        // The task takes the shop and this activity; the same activity is later the context for
        // any error toast.
        OwnerSyncShopQuestionnaire api = new OwnerSyncShopQuestionnaire(shop,this);
        Owner.Er().Do(api,(IntStrCB) (state,desc) -> {
            if (state != 1000) {
                Code.UI.MakeToast("Error!",this);
            }
        });
    }

    /**
     * Same as the questionnaire sync, but for the shop's suggestions. Any state other than 1000
     * shows an "Error!" toast.
     */
    private void __getShopSuggest(){
        Shop shop = Owner.Er().GetShop();
        OwnerSyncShopSuggest api = new OwnerSyncShopSuggest(shop,this);
        Owner.Er().Do(api,(IntStrCB) (state,desc) -> {
            if (state != 1000) {
                Code.UI.MakeToast("Error!",this);
            }
        });
    }

    class Adapter extends RecyclerView.Adapter<RecyclerHolder> {

        @NonNull
        @Override
        public RecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(PageApiCallTest.this).inflate(R.layout.holder_data_print_button,parent,false);
            // Every holder this adapter creates is a Holder, which is what makes the cast in
            // onBindViewHolder hold.
            RecyclerHolder viewHolder = new Holder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerHolder itemHolder, int position) {
            Holder holder = (Holder)itemHolder;
            // Shows the raw label without an index prefix, unlike DataPrintActivity.
            String text = data_texts.get(position);
            holder.bt_text.setText(text);
        }

        @Override
        public int getItemCount() {
            return data_texts.size();
        }

        class Holder extends RecyclerHolder{
            TextView bt_text;

            public Holder(@NonNull View itemView) {
                super(itemView);
                itemView.setOnClickListener((v) ->{
                    // Uses the live adapter position instead of a stored index. If the holder is
                    // no longer bound, getAdapterPosition returns -1 (NO_POSITION), which falls to
                    // default and is ignored.
                    onItemClicked(getAdapterPosition());
                });
                bt_text = itemView.findViewById(R.id.bt_print_buttons);
            }

            /**
             * All rows report type 0; the adapter does not override getItemViewType, so only one
             * holder kind is ever made.
             */
            @Override
            public int getType() {
                return 0;
            }
        }
    }
}
