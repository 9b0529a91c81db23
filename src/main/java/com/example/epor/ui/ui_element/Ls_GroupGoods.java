/*
 * Lists the goods of one goods group of a shop as one row per goods plus a trailing foot row, and
 * lets the owner reorder, edit, delete and shelve goods from those rows. Each goods row takes its
 * goods ID from the group by position and its details from the shop by that ID. Dragging moves
 * rows on screen only; on release the net move is sent as a task through Owner.Er().Do, and the
 * list is reloaded from the model whatever the result. Delete and foot taps go to callbacks set by
 * the host, edit opens PageGoodsEditor for a result, and the shelf button calls
 * Part.GoodsUpDownShelf.
 */
package com.example.epor.ui.ui_element;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.epor.R;
import com.example.epor.base.bs_all.Code;
import com.example.epor.base.bs_all.GongJu;
import com.example.epor.base.bs_all.IntCB;
import com.example.epor.base.bs_all.IntStrCB;
import com.example.epor.task.tk_all.Part;
import com.example.epor.task.tk_motion.OwnerShopGoodsGroupMoveGoods;
import com.example.epor.task.tk_motion.OwnerShopMoveGoods;
import com.example.epor.task.tk_role.Goods;
import com.example.epor.task.tk_role.GoodsGroup;
import com.example.epor.task.tk_role.Owner;
import com.example.epor.task.tk_role.Shop;
import com.example.epor.ui.ui_data.RecyclerHolder;
import com.example.epor.ui.ui_page.PageGoodsEditor;
import com.example.epor.ui.ui_page.VPageShangPin;
import com.google.android.material.imageview.ShapeableImageView;

public class Ls_GroupGoods extends ConstraintLayout {

    RecyclerView recyclerView;
    Adapter adapter;
    Activity activity;

    /**
     * Both shop and goodsGroup must be set, by SetGroup or lazily by NotifyChange, before rows are
     * bound; getItemCount returns 0 while goodsGroup is null.
     */
    Shop shop;
    GoodsGroup goodsGroup;

    /**
     * Receives the adapter position of the row whose delete button was tapped.
     */
    IntCB onItemDeleteClicked = null;
    Runnable onFootClicked;


    ItemTouchHelper itemTouchHelper;
    /**
     * Drag-to-reorder for goods rows; swipe is never enabled, because both calls in
     * getMovementFlags pass 0 for swipe.
     */
    ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {

        // Adapter position where the current drag started, or -1 between drags.
        int longPressed = -1;
        // Net number of positions moved during one drag: +1 for each step down and -1 for each
        // step up.
        int moveCount = 0;

        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            // The foot row, at position GoodsSize(), cannot be dragged.
            if (viewHolder.getAdapterPosition() >= goodsGroup.GoodsSize()) return makeMovementFlags(0, 0);
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
            int start = viewHolder.getAdapterPosition();
            int end = target.getAdapterPosition();
            // The foot row is not a drop target.
            if (end >= goodsGroup.GoodsSize()) return false;
            // Only the running total is kept: a drag from 2 down to 5 takes three +1 steps and
            // gives 3, while one step down and one back up gives 0.
            moveCount += end-start;
            // Moves the row on screen only; the group's stored order is untouched until the drop
            // is reported in onSelectedChanged.
            adapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            return true;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            // Swipe directions are 0 in getMovementFlags, so this only logs.
            GongJu.Log("In onSwiped");
        }


        @Override
        public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
            // A non-null holder marks the start of a drag; null marks the release, when any net
            // move is committed.
            if (viewHolder != null) {
                longPressed = viewHolder.getAdapterPosition();
            } else if (! (moveCount == 0)) {
                // Start 2 with moveCount 3 gives endPosition 5; a net move of zero skips this
                // whole block and sends no task.
                int endPosition = longPressed + moveCount;

                // A reference comparison picks the task: the group object returned by
                // shop.GetGoodsGroup(-1) uses OwnerShopMoveGoods, and any other group uses
                // OwnerShopGoodsGroupMoveGoods.
                if (goodsGroup == shop.GetGoodsGroup(-1)) {
                    OwnerShopMoveGoods task = new OwnerShopMoveGoods(shop, longPressed, endPosition, activity);
                    Owner.Er().Do(task, (IntStrCB) (code, msg) -> {
                        if (code == 1) {
                            // Both results refresh the whole list, so rows show whatever order the
                            // model holds after the task; only a failure code adds a toast.
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.notifyDataSetChanged();
                            Code.UI.MakeToast("网络拥堵!", activity);
                        }
                    });
                } else {
                    OwnerShopGoodsGroupMoveGoods task = new OwnerShopGoodsGroupMoveGoods(shop, goodsGroup, longPressed, endPosition, activity);
                    Owner.Er().Do(task, (IntStrCB) (code, msg) -> {
                        if (code == 1) {
                            GongJu.Log("Move success");
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.notifyDataSetChanged();
                            Code.UI.MakeToast("网络拥堵!", activity);
                        }
                    });
                }

                // Reset so the next drag starts from a clean total.
                longPressed = -1;
                moveCount = 0;
            }

        }

    };




    public Ls_GroupGoods(@NonNull Context context) {
        super(context);
        activity = (Activity) context;
        initView();
    }

    public Ls_GroupGoods(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        activity = (Activity) context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(activity).inflate(R.layout.ls_group_goods, this);

        initLsGroupGoods();

    }

    private void initLsGroupGoods() {
        recyclerView = findViewById(R.id.ls_group_goods);
        LinearLayoutManager lm = new LinearLayoutManager(getContext());
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(lm);
        adapter = new Adapter();
        itemTouchHelper = new ItemTouchHelper(callback);
        recyclerView.setAdapter(adapter);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    public GoodsGroup GetGroup() {
        return goodsGroup;
    }

    /**
     * Stores both without refreshing, so the caller must notify afterwards.
     */
    public void SetGroup(Shop shop, GoodsGroup goodsGroup) {
        this.shop = shop;
        this.goodsGroup = goodsGroup;
    }

    /**
     * Refreshes only when a different group object is passed; passing the current group does
     * nothing.
     */
    public void SetGroup(GoodsGroup goodsGroup) {

        if (goodsGroup == this.goodsGroup) {
            return;
        } else {
            this.goodsGroup = goodsGroup;
            adapter.notifyDataSetChanged();
        }
    }

    public void NotifyChange() {
        // Fills missing state lazily, the shop from Owner.Er().GetShop() and the group from
        // shop.GetGoodsGroup(-1), so this can run before any SetGroup.
        if (shop == null) {
            shop = Owner.Er().GetShop();
        }
        if (goodsGroup == null) {
            goodsGroup = shop.GetGoodsGroup(-1);
        }

        adapter.notifyDataSetChanged();
    }

    public void NotifyChange(int position) {
        adapter.notifyItemChanged(position);
    }

    public void NotifyInsert() {
        // Expects the goods to be appended to the group already, so the new row is the last goods
        // position, just before the foot.
        adapter.notifyItemInserted(goodsGroup.GoodsSize() - 1);
    }

    public void NotifyInsert(int from) {
        // Announces the last `from` goods rows as new; with GoodsSize() 7 and from 3 the inserted
        // range is positions 4 to 6.
        adapter.notifyItemRangeInserted(goodsGroup.GoodsSize() - from, from);
    }

    public void NotifyRemoved(int position) {
        adapter.notifyItemRemoved(position);
    }

    public void ScrollToPosition(int position) {
        recyclerView.scrollToPosition(position);
    }

    public void SetOnItemDeleteClicked(IntCB cb) {
        onItemDeleteClicked = cb;
    }

    public void SetOnFootClicked(Runnable runnable) {
        onFootClicked = runnable;
    }

    private class Adapter extends RecyclerView.Adapter<RecyclerHolder> {

        static final int Item_Holder = 0;
        static final int Foot_Holder = 1;

        @Override
        public int getItemViewType(int position) {
            // Positions 0 to GoodsSize() - 1 are goods rows; the one extra position is the foot.
            if (position < goodsGroup.GoodsSize()) {
                return Item_Holder;
            } else {
                return Foot_Holder;
            }
        }

        @NonNull
        @Override
        public RecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == Item_Holder) {
                View view = LayoutInflater.from(activity)
                        .inflate(R.layout.item_goods_in_vpage_group_goods, parent, false);
                GoodsHolder h = new GoodsHolder(view);
                return h;
            }
            else {
                View view = LayoutInflater.from(activity)
                        .inflate(R.layout.holder_goods_foot_in_vpage_shang_pin, parent, false);
                FootHolder h = new FootHolder(view);
                return h;
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerHolder holder, int position) {
            if (holder.getType() == Item_Holder) {
                GoodsHolder h = (GoodsHolder) holder;
                // The group holds goods IDs in display order, and details come from the shop by
                // ID.
                String goodsID = goodsGroup.GetGoods(position);
                Goods goods = shop.GetGoods(goodsID);
                // When the shop has no goods for this ID, the row's views are not touched and only
                // a log line is written.
                if (goods == null) {
                    GongJu.Log("GoodsID: " + goodsID + " == null!");
                    return;
                }

                h.tx_goods_name.setText(goods.GetName());
                h.tx_goods_price.setText("¥ " + Code.Format.PriceString(goods.GetPrice()));

                // State 200 gets the down-shelf look; every other state, not only 100, gets the
                // up-shelf look.
                if (goods.GetState() == 200) {
                    h.uiDownShelf();
                } else {
                    h.uiUpShelf();
                }

                Code.UI.SetGoodsImage(activity, h.img_goods_ic, goodsID, goods.GetIconStamp());

            } else if (holder.getType() == Foot_Holder) {
                FootHolder h = (FootHolder) holder;

                // When the current group is the same object as shop.GetGoodsGroup(null), the foot
                // shows the hint and hides the button; INVISIBLE keeps the foot the same size
                // either way.
                if (goodsGroup == shop.GetGoodsGroup(null)) {
                    h.rt_add_goods_hint.setVisibility(View.VISIBLE);
                    h.bt_foot.setVisibility(View.INVISIBLE);
                } else {
                    h.rt_add_goods_hint.setVisibility(View.INVISIBLE);
                    h.bt_foot.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public int getItemCount() {
            // No group yet means an empty list, without even a foot row.
            if (goodsGroup == null) return 0;
            return goodsGroup.GoodsSize() + 1;
        }

        class FootHolder extends RecyclerHolder {

            View rt_add_goods_hint;
            View bt_foot;

            public FootHolder(@NonNull View itemView) {
                super(itemView);

                rt_add_goods_hint = itemView.findViewById(R.id.rt_no_goods);
                bt_foot = itemView.findViewById(R.id.bt_foot);

                // Only the foot's button forwards taps, and only when onFootClicked is set.
                bt_foot.setOnClickListener(view -> {
                    if (onFootClicked != null) {
                        onFootClicked.run();
                    }
                });

            }

            @Override
            public int getType() {
                return Foot_Holder;
            }
        }

        class GoodsHolder extends RecyclerHolder {

            ShapeableImageView img_goods_ic;
            TextView tx_goods_name;
            TextView tx_goods_price;
            View bt_delete;
            View bt_modify;
            View bt_up_down_shelf;
            ImageView ic_up_down_shelf;
            TextView tx_up_down_shelf;
            View ly_goods_shadow;

            public GoodsHolder(@NonNull View itemView) {
                super(itemView);
                initView(itemView);
            }

            private void initView(View view) {
                img_goods_ic = view.findViewById(R.id.img_goods_ic);
                tx_goods_name = view.findViewById(R.id.tx_goods_name);
                tx_goods_price = view.findViewById(R.id.tx_goods_price);
                bt_up_down_shelf = view.findViewById(R.id.bt_up_down_shelf_1);
                ic_up_down_shelf = view.findViewById(R.id.img_ic_up_down_shelf_1);
                ly_goods_shadow = view.findViewById(R.id.ly_shadow);

                // On delete clicked.
                bt_delete = view.findViewById(R.id.bt_delete_2);
                bt_delete.setOnClickListener(view1 -> {
                    if (onItemDeleteClicked != null) {
                        // The position is read at tap time, so it reflects earlier moves and
                        // inserts; what removal means is left to the callback.
                        onItemDeleteClicked.Call(getAdapterPosition());
                    }
                });

                // On modify clicked.
                bt_modify = view.findViewById(R.id.bt_edit_1);
                bt_modify.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Resolved at click time, not bind time. A missing goods does nothing.
                        String goodsID = goodsGroup.GetGoods(getAdapterPosition());
                        Goods goods = shop.GetGoods(goodsID);
                        if (goods == null) return;
                        Bundle bundle = new Bundle();
                        bundle.putString("ShopID", shop.GetID());
                        bundle.putString("GoodsID", goods.GetID());
                        bundle.putInt("Index", getAdapterPosition());
                        bundle.putInt("EnterType", PageGoodsEditor.EN_MODIFY_GOODS);
                        // The editor's result goes back to the activity under
                        // VPageShangPin.RESULT_MODIFY_GOODS; this view does no result handling of
                        // its own.
                        Code.UI.StartActivityForResult(activity, PageGoodsEditor.class, VPageShangPin.RESULT_MODIFY_GOODS, bundle);
                        activity.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
                    }
                });

                // On up/down shelf clicked.
                tx_up_down_shelf = view.findViewById(R.id.tx_up_down_shelf_1);
                bt_up_down_shelf.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        GongJu.Log("bt_down_shelf");
                        String goodsID = goodsGroup.GetGoods(getAdapterPosition());
                        Goods goods = shop.GetGoods(goodsID);

                        // The goods state is read again after a success code, so the row follows
                        // its new state: 200 gives the down-shelf look and 100 the up-shelf look,
                        // while any other code or state leaves the row as it was.
                        Part.GoodsUpDownShelf(shop, goods, activity, (code, s) -> {
                            if (code == 1) {
                                if (goods.GetState() == 200) {
                                    uiDownShelf();
                                } else if (goods.GetState() == 100) {
                                    uiUpShelf();
                                }
                            }
                        }
                        );
                    }
                });

            }

            /**
             * Icon unrotated, 上架 label, shadow overlay shown; onBindViewHolder uses this for every
             * state other than 200.
             */
            public void uiUpShelf() {
                ic_up_down_shelf.setRotation(0);
                tx_up_down_shelf.setText("上架");
                ly_goods_shadow.setVisibility(View.VISIBLE);
            }

            /**
             * Icon turned 180 degrees, 下架 label, shadow hidden; used for state 200.
             */
            public void uiDownShelf() {
                ic_up_down_shelf.setRotation(180);
                tx_up_down_shelf.setText("下架");
                ly_goods_shadow.setVisibility(View.INVISIBLE);
            }


            @Override
            public int getType() {
                return Item_Holder;
            }

        }

    }

}
