/*
 * Lets the owner view, reorder, rename, delete and add the goods groups of the current shop. A
 * RecyclerView shows one row per group, read from shop on every bind, plus a trailing footer row
 * for entering a new group. Dragging is handled by an ItemTouchHelper callback that moves only the
 * views and sums their net displacement, then sends a single move request when the drag ends.
 * Every change goes through Owner.Er().Do with a motion and an IntStrCB, where 1 means success and
 * any other code shows a toast. isGroupChanged records success and is returned as the result code
 * on back.
 */
package com.example.epor.ui.ui_page;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.epor.R;
import com.example.epor.base.bs_all.Code;
import com.example.epor.base.bs_all.GongJu;
import com.example.epor.base.bs_all.IntStrCB;
import com.example.epor.task.tk_motion.OwnerShopCreateGoodsGroup;
import com.example.epor.task.tk_motion.OwnerShopDeleteGoodsGroup;
import com.example.epor.task.tk_motion.OwnerShopMoveGoodsGroup;
import com.example.epor.task.tk_motion.OwnerShopRenameGoodsGroup;
import com.example.epor.task.tk_role.GoodsGroup;
import com.example.epor.task.tk_role.Owner;
import com.example.epor.task.tk_role.Shop;
import com.example.epor.ui.ui_data.RecyclerHolder;
import com.example.epor.ui.ui_element.PopStringInput;
import com.example.epor.ui.ui_element.TextHY55;

public class PageGroupManager extends BaseActivity {
    ImageView bt_back;
    RecyclerView ls_groups;
    Adapter adapter;
    ItemTouchHelper itemTouchHelper;
    TextView tx_totla_count;
    PopStringInput popStringInput;
    PopupWindow popupWindow;

    Shop shop;

    /**
     * Result code sent back on leaving: 0 until a create, rename, move or delete reports success,
     * then 1.
     */
    int isGroupChanged = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_group_manager);

        Code.UI.SetStatusBarMode(this, true);

        initView();
    }

    private void initView() {
        popupWindow = new PopupWindow();
        // Lets the popup window extend past the screen bounds instead of being clipped to them.
        popupWindow.setClippingEnabled(false);
        popStringInput = new PopStringInput(popupWindow, this);


        bt_back = findViewById(R.id.bt_back_1);
        // As the system back: the result tells M1 whether groups changed.
        bt_back.setOnClickListener(v -> onBackPressed());

        popStringInput.SetTitle("请输入新名称");

        // Fetched before initAddNewGroup and initLsGroups because both of them, and the adapter,
        // read from it.
        shop = Owner.Er().GetShop();
        initAddNewGroup();
        initLsGroups();
        GongJu.Log("PageGroupManager ShopID: " + shop.GetID());
    }

    private void initAddNewGroup(){
        tx_totla_count = findViewById(R.id.tx_totla_count);
        tx_totla_count.setText("总数: " + shop.GoodsGroupSize());
    }

    private void initLsGroups(){
        adapter = new Adapter();
        ls_groups = findViewById(R.id.ls_groups_in_group_manager);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        ls_groups.setLayoutManager(manager);
        ls_groups.setAdapter(adapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(ls_groups);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so leaving goes through FinishWithResult, which
        // carries isGroupChanged as the result.
        Code.UI.FinishWithResult(isGroupChanged, this, null);
    }

    @Override
    public void finish() {
        super.finish();
        // Zero enter and exit animations, so the page closes without a transition.
        overridePendingTransition(0,0);
    }

    ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {
        // Adapter position at which the current drag began, or NO_POSITION between drags.
        int longPressed = RecyclerView.NO_POSITION;
        // Net rows moved in the current drag, summed over every onMove step; negative means
        // upward.
        int moveCount = 0;
        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            int position = viewHolder.getAdapterPosition();
            // The footer sits at position GoodsGroupSize, so it gets no flags and cannot be
            // dragged; group rows allow only vertical drag, and swiping is off.
            if(position >= shop.GoodsGroupSize()) return makeMovementFlags(0, 0);
            GongJu.Log("In getMovementFlags Position: " + position);
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);

        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {

            int source = viewHolder.getAdapterPosition();
            int dest = target.getAdapterPosition();
            // Refusing the footer as a target keeps every group row above it.
            if(dest >= shop.GoodsGroupSize()) return false;

            // Dragging row 1 down past rows 2 and 3 calls onMove(1,2) then onMove(2,3), leaving
            // moveCount 2, which is sent on release as a move from 1 to 3.
            moveCount += dest - source;
            GongJu.Log(String.format("In onMove Position: %s %s.",
                    viewHolder.getAdapterPosition(), target.getAdapterPosition()));
            // Only the views are swapped here; shop keeps its order until the move request
            // succeeds.
            adapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            return true;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            GongJu.Log("In onSwiped");
        }

        @Override
        public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
            // A non-null holder marks the start of a drag; a null one marks its release.
            if(viewHolder != null){
                longPressed = viewHolder.getAdapterPosition();
                GongJu.Log(String.format("In onSelectedChanged Position: %s MoveCount %s",
                        viewHolder.getAdapterPosition(), moveCount));
            }else{
                GongJu.Log(String.format("In onSelectedChanged Null viewHolder Positon: %s MoveCount: %s",
                        longPressed,moveCount));
                // A drag that ends where it started, such as one row down and back up, sends no
                // request.
                if(moveCount != 0){
                    int from = longPressed;
                    int to = from + moveCount;
                    GongJu.Log(String.format("Owner.MoveShopGoodsGroup from %d to %d.",
                            from, to));
                    OwnerShopMoveGoodsGroup motion =
                            new OwnerShopMoveGoodsGroup(shop, from , to ,
                                    PageGroupManager.this);
                    Owner.Er().Do(motion, new IntStrCB() {
                        @Override
                        public void Call(int i, String s) {
                            if(i == 1){
                                GongJu.Log("Move success.");
                                isGroupChanged = 1;
                            }else{
                                Code.UI.MakeToast("网络拥堵!", PageGroupManager.this);
                            }
                            // Rebinds every row from shop, so the list shows the shop's order (the
                            // old one when the move failed) with the rows numbered again.
                            adapter.notifyDataSetChanged();
                        }
                    });
                    // Reset right after the request is queued rather than in its callback, so the
                    // next drag starts from zero whatever the reply.
                    longPressed = RecyclerView.NO_POSITION;
                    moveCount = 0;
                }
            }
        }
    };



    /**
     * Row positions below GoodsGroupSize map directly to group indexes in shop, and the one after
     * them is the footer: with 3 groups there are 4 rows, 0 to 2 for groups and 3 for the footer.
     */
    private class Adapter extends RecyclerView.Adapter<RecyclerHolder>{
        @NonNull
        @Override
        public RecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            if(viewType == 0){
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_page_group_manager_group, parent, false);
                return new ItemHolder(view);
            }else{
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.foot_page_group_manager, parent, false);
                return new FootHolder(view);
            }

        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerHolder h, int position) {
            // The footer, type 1 through FootHolder.getType, has no group data to bind.
            if(h.getType() == 1) return;
            ItemHolder holder = (ItemHolder) h;
            GoodsGroup goodsGroup = shop.GetGoodsGroup(position);
            // Rows are numbered from 1, so position 0 shows "1.".
            holder.tx_number.setText((position+1) + ".");
            holder.tx_group_name.setText(goodsGroup.GetName());
            holder.tx_goods_count.setText(String.valueOf(goodsGroup.GoodsSize()));

            // Odd rows get a faint translucent black tint and even rows opaque white (-1 as an
            // ARGB int), so the stripes follow positions after any move or delete.
            if(position%2 == 1) {

                holder.itemView.setBackgroundColor(Color.argb(8,0,0,0));
            }else{
                holder.itemView.setBackgroundColor(-1);
            }
        }

        @Override
        public int getItemCount() {
            return shop.GoodsGroupSize()+1;
        }

        @Override
        public int getItemViewType(int position) {
            if(position < shop.GoodsGroupSize()) return 0;
            return 1;
        }

        /**
         * Footer row with a name field and a confirm button that creates a group.
         */
        private class FootHolder extends RecyclerHolder{
            EditText in_group_name;
            View bt_gou_hao;

            public FootHolder(@NonNull View itemView) {
                super(itemView);

                in_group_name = itemView.findViewById(R.id.in_group_name);
                in_group_name.setTypeface(TextHY55.GetTypeFace());

                bt_gou_hao = itemView.findViewById(R.id.bt_gou_hao);
                bt_gou_hao.setOnClickListener(v -> {
                    String name = in_group_name.getText().toString();
                    // An empty name sends no request.
                    if(name == null || name.isEmpty()) return;

                    OwnerShopCreateGoodsGroup motion =
                            new OwnerShopCreateGoodsGroup(shop.GetID(), name,
                                    PageGroupManager.this);
                    Owner.Er().Do(motion, (IntStrCB) (i,s)->{
                        if(i == 1){
                            isGroupChanged = 1;
                            // Notifies an insert at the last group index, which is the row just
                            // above the footer.
                            adapter.notifyItemInserted(shop.GoodsGroupSize()-1);
                            tx_totla_count.setText("总数: " + shop.GoodsGroupSize());
                            // Clearing the text and focus readies the footer for the next name.
                            in_group_name.setText(null);
                            in_group_name.clearFocus();
                        }else{
                            Code.UI.MakeToast("网络拥堵!", PageGroupManager.this);
                        }
                    });
                });
            }

            @Override
            public int getType() {
                return 1;
            }
        }

        private class ItemHolder extends RecyclerHolder{
            TextView tx_number;
            TextView tx_goods_count;
            View bt_modify;
            View bt_delete;
            TextView tx_group_name;

            public ItemHolder(@NonNull View itemView) {
                super(itemView);
                initView(itemView);
            }

            private void initView(View itemView){
                initText(itemView);
                initBtModify(itemView);
                initBtDelete(itemView);
            }

            private void initText(View itemView){
                tx_number = itemView.findViewById(R.id.tx_number);
                tx_goods_count = itemView.findViewById(R.id.tx_goods_count);
                tx_group_name = itemView.findViewById(R.id.tx_group_name);
            }

            private void initBtModify(View itemView){
                bt_modify = itemView.findViewById(R.id.bt_modify);
                bt_modify.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The popup opens with the row's current name filled in.
                        popStringInput.SetText(tx_group_name.getText().toString());
                        popStringInput.Show(()->{
                            // 修改商品组名称.
                            int adapterPosition = getAdapterPosition();
                            GoodsGroup group = shop.GetGoodsGroup(adapterPosition);
                            // If shop has no group at that position, no rename is sent and the
                            // popup stays open.
                            if(group == null) {
                                GongJu.Log("Null pointer exception!");
                                return;
                            }
                            String newName = popStringInput.GetInputString();
                            OwnerShopRenameGoodsGroup motion =
                                    new OwnerShopRenameGoodsGroup(shop.GetID(), group.GetID(),
                                            newName, PageGroupManager.this);

                            Owner.Er().Do(motion, (IntStrCB) (i,s)->{
                               if(i == 1){
                                   isGroupChanged = 1;
                                   // Rebinds only the renamed row; the popup is dismissed only on
                                   // success, so after a failure it stays open for another try.
                                   adapter.notifyItemChanged(adapterPosition);
                                   popStringInput.Dismiss();
                               }else{
                                   Code.UI.MakeToast("网络拥堵!", PageGroupManager.this);
                               }
                            });
                        });
                    }
                });
            }

            private void initBtDelete(View itemView){
                bt_delete = itemView.findViewById(R.id.bt_delete);
                bt_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //删除当前商品组.
                        int index = getAdapterPosition();

                        OwnerShopDeleteGoodsGroup motion =
                                new OwnerShopDeleteGoodsGroup(shop, index,
                                        PageGroupManager.this);

                        Owner.Er().Do(motion, new IntStrCB() {
                            @Override
                            public void Call(int i, String s) {
                                if(i == 1){
                                    // The total label is refreshed after removal, as after a create,
                                    // and the rows below are numbered again.
                                    adapter.notifyItemRemoved(index);
                                    // With 5 groups, deleting index 1 leaves shop holding 4, so
                                    // rows 1 to 3 (count 4 - 1 = 3) are rebound and get new
                                    // numbers and stripes.
                                    adapter.notifyItemRangeChanged(index, shop.GoodsGroupSize() - index);
                                    tx_totla_count.setText("总数: " + shop.GoodsGroupSize());
                                    isGroupChanged = 1;
                                }else{
                                    Code.UI.MakeToast("网络拥堵!", PageGroupManager.this);
                                }
                            }
                        });
                    }
                });
            }
        }
    }
}
