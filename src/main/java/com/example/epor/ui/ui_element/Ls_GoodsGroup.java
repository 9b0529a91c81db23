/*
 * Shows a shop's goods groups as a vertical list of group rows followed by one foot row, and
 * tracks which row is highlighted as selected. The adapter reads every count and name from the
 * Shop given to SetShop, and shows shop.GetGoodsGroup(p - 1) at list position p. The selection
 * lives in selectedPosition and changes through SetSelected or a tap on a row. Both paths give the
 * old row back its plain look and give the new row bullet marks, the yellow3 color and a 1.1
 * scale. Recycled rows lose that look, so onViewAttachedToWindow reapplies it whenever a row
 * appears, and taps on a row or the foot run the Runnables set by the host.
 */
package com.example.epor.ui.ui_element;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.epor.R;
import com.example.epor.base.bs_all.GongJu;
import com.example.epor.task.tk_role.GoodsGroup;
import com.example.epor.task.tk_role.Shop;
import com.example.epor.ui.ui_data.RecyclerHolder;

public class Ls_GoodsGroup extends ConstraintLayout {

    /**
     * Cast from the constructor's Context, so this view must be created with an Activity context;
     * it is used to inflate every layout here.
     */
    Activity activity;
    /**
     * Must be set through SetShop before the list is laid out, since getItemCount, getItemViewType
     * and binding all read it.
     */
    Shop shop;

    RecyclerView ls_goods_groups;
    /**
     * Adapter position of the highlighted row; it starts at 0, the first row, which shows
     * shop.GetGoodsGroup(-1).
     */
    int selectedPosition = 0;
    /**
     * Highlight color for the selected row, read once from resources in initView.
     */
    int yellow3;

    /**
     * Both callbacks take no arguments; a null callback means a tap only changes the selection, or
     * does nothing for the foot.
     */
    Runnable itemClickCB = null;
    Runnable footClickCB = null;
    Adapter adapter_;

    public Ls_GoodsGroup(@NonNull Context context) {
        super(context);
        activity = (Activity) context;
        initView();
    }

    public Ls_GoodsGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        activity = (Activity) context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(activity).inflate(R.layout.ls_goods_group, this);

        yellow3 = getResources().getInteger(R.color.yellow3);

        initLsGoodsGroup();
        initGroupManager();

    }



    private void initLsGoodsGroup() {
        adapter_ = new Adapter();
        ls_goods_groups = findViewById(R.id.ls_goods_group_in_vpagewode0);
        LinearLayoutManager lm = new LinearLayoutManager(getContext());
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        ls_goods_groups.setLayoutManager(lm);
        ls_goods_groups.setAdapter(adapter_);
    }

    public void SetShop (Shop shop) {
        this.shop = shop;
    }
    public void NotifyChange() {
        GongJu.Log("@@ Ls_GoodsGroup.NotifyChange....");
        adapter_.notifyDataSetChanged();
    }

    public int GetSelected() {
        return selectedPosition;
    }

    public void SetSelected (int position) {
        // Clears the old highlight only while the old position is still a group row; with 3 groups
        // that range is 0 to 3, and position 4 is the foot.
        if (selectedPosition >= 0 && selectedPosition < shop.GoodsGroupSize() + 1) {
            // Null when the row is not laid out right now; onViewAttachedToWindow restores its
            // look once it appears again.
            Adapter.GroupHolder lastHolder = (Adapter.GroupHolder) ls_goods_groups.findViewHolderForAdapterPosition(selectedPosition);
            if (lastHolder != null) {
                GoodsGroup lastGroup = shop.GetGoodsGroup(selectedPosition - 1);
                // Resets the text from the model rather than trimming the bullets off the shown
                // text.
                lastHolder.tx_group_name.setText(lastGroup != null ? lastGroup.GetName() : "");
                lastHolder.tx_group_name.setTextColor(Color.BLACK);
                lastHolder.tx_group_name.setScaleX(1.0f);
                lastHolder.tx_group_name.setScaleY(1.0f);
            }
        }

        // Wraps the row's current text, and the reset above runs first, so selecting the already
        // selected row again gives one pair of bullets, not two.
        if (position >= 0 ) {
            Adapter.GroupHolder holder = (Adapter.GroupHolder) ls_goods_groups.findViewHolderForAdapterPosition(position);
            if (holder != null) {
                holder.tx_group_name.setTextColor(yellow3);
                String text = holder.tx_group_name.getText().toString();
                holder.tx_group_name.setText("•" + text + "•");
                holder.tx_group_name.setScaleX(1.1f);
                holder.tx_group_name.setScaleY(1.1f);
            }
        }

        // Stored even when no holder was found, so attach-time styling applies the highlight
        // later.
        selectedPosition = position;
    }

    public void SetOnItemClicked(Runnable runnable) {
        itemClickCB = runnable;
    }

    public void SetOnFootClicked(Runnable runnable) {
        footClickCB = runnable;
    }

    private void initGroupManager() {

    }


    private class Adapter extends RecyclerView.Adapter<RecyclerHolder> {

        /**
         * Positions 0 through GoodsGroupSize() are group rows; the single position after them is
         * the foot.
         */
        static final int Group_Holder = 0;
        static final int Foot_Holder = 1;

        @Override
        public void onViewAttachedToWindow(@NonNull RecyclerHolder holder) {
            // Styling is applied here because onBindViewHolder only sets the plain name, so every
            // row that comes on screen matches selectedPosition.
            if (holder.getType() == Group_Holder) {
                int position = holder.getAdapterPosition();
                GroupHolder h = (GroupHolder) holder;
                if (position != selectedPosition) {
                    GoodsGroup goodsGroup = shop.GetGoodsGroup(position - 1);
                    // With no group at this position the row keeps its bound text and only gets
                    // the plain look.
                    if (goodsGroup == null) {
                        h.tx_group_name.setTextColor(Color.BLACK);
                        h.tx_group_name.setScaleX(1.0f);
                        h.tx_group_name.setScaleY(1.0f);
                        return;
                    }
                    String text = goodsGroup.GetName();
                    h.tx_group_name.setText(text);
                    h.tx_group_name.setTextColor(Color.BLACK);
                    h.tx_group_name.setScaleX(1.0f);
                    h.tx_group_name.setScaleY(1.0f);
                } else {
                    GoodsGroup goodsGroup = shop.GetGoodsGroup(position - 1);
                    String text = goodsGroup != null ? goodsGroup.GetName() : "";
                    // Bullets are added to the model name, not to the shown text, so a reattached
                    // selected row never gains a second pair.
                    h.tx_group_name.setText("•" + text + "•");
                    h.tx_group_name.setTextColor(yellow3);
                    h.tx_group_name.setScaleX(1.1f);
                    h.tx_group_name.setScaleY(1.1f);
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Uses <= because row 0 is an extra group row: with 3 groups, positions 0 to 3 are
            // group rows and 4 is the foot.
            if (position <= shop.GoodsGroupSize()) {
                return Group_Holder;
            } else  {
                return Foot_Holder;
            }
        }

        @NonNull
        @Override
        public RecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == Group_Holder) {
                View view = LayoutInflater.from(activity)
                        .inflate(R.layout.item_shop_group_in_vpage_shangpin, parent, false);
                GroupHolder h = new GroupHolder(view);
                return h;
            } else {
                View view = LayoutInflater.from(activity)
                        .inflate(R.layout.holder_foot_in_ls_goods_groups, parent,false);
                FootHolder h = new FootHolder(view);
                return h;
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerHolder holder, int position) {
            if (holder.getType() == Group_Holder) {
                GroupHolder h = (GroupHolder) holder;
                GoodsGroup goodsGroup = shop.GetGoodsGroup(position - 1);
                if (goodsGroup != null) {
                    String text = goodsGroup.GetName();
                    h.tx_group_name.setText(text);
                } else {
                    // A null lookup binds the literal text null, and attach styling keeps that
                    // text while the row is not selected.
                    h.tx_group_name.setText("null");
                }
            } else {
                FootHolder h = (FootHolder) holder;
            }

        }

        @Override
        public int getItemCount() {
            // One row per group, plus the extra row at position 0 and the foot row.
            return shop.GoodsGroupSize() + 2;
        }

        private class GroupHolder extends RecyclerHolder {

            View ve_bg;
            VerticalText tx_group_name;

            public GroupHolder(@NonNull View itemView) {
                super(itemView);
                initView(itemView);
            }

            private void initView(@NonNull View view) {
                ve_bg = view.findViewById(R.id.ve_bg_1);
                tx_group_name = view.findViewById(R.id.tx_shop_name3);
                // A tap repeats SetSelected's steps inline: clear the old highlight, record this
                // row's adapter position, highlight this holder, then run itemClickCB.
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // set unselected.
                        if (selectedPosition >= 0
                                && selectedPosition < shop.GoodsGroupSize() + 1 ) {
                            GroupHolder lastHolder = (GroupHolder) ls_goods_groups.findViewHolderForAdapterPosition(selectedPosition);
                            if (lastHolder != null) {
                                GoodsGroup goodsGroup = shop.GetGoodsGroup(selectedPosition - 1);
                                String text = goodsGroup != null ? goodsGroup.GetName() : "";
                                lastHolder.tx_group_name.setText(text);
                                lastHolder.tx_group_name.setTextColor(Color.BLACK);
                                lastHolder.tx_group_name.setScaleX(1.0f);
                                lastHolder.tx_group_name.setScaleY(1.0f);
                            }
                        }

                        // Set before itemClickCB runs, so the callback sees the new selection
                        // through GetSelected.
                        selectedPosition = getAdapterPosition();
                        // If this row was already selected, the reset above has just restored its
                        // plain name, so only one pair of bullets is added.
                        tx_group_name.setText("•" + tx_group_name.getText() + "•");
                        tx_group_name.setTextColor(yellow3);
                        tx_group_name.setScaleX(1.1f);
                        tx_group_name.setScaleY(1.1f);


                        if (itemClickCB != null) {
                            itemClickCB.run();
                        }

                    }
                });
            }

            @Override
            public int getType() {
                return Group_Holder;
            }
        }

        private class FootHolder extends RecyclerHolder {

            public FootHolder(@NonNull View itemView) {
                super(itemView);
                initView();
            }

            private void initView() {
                // The foot row only forwards taps and never takes part in selection.
                itemView.setOnClickListener(view -> {
                    if (footClickCB != null) {
                        footClickCB.run();
                    }
                });
            }

            @Override
            public int getType() {
                return Foot_Holder;
            }
        }


    }

}
