/*
 * Lets the user pick several goods from the shop's full list in a full-screen popup, leaving out
 * goods already in a given group or ID set. Each Show rebuilds the visible list and clears the
 * selection, so positions from an earlier showing never carry over. The adapter and its row
 * holders share the showGoods list and the selectedPositions set: rows render from the list and
 * toggle entries in the set. The ensure button fires the stored callback only when at least one
 * row is picked. GetSelectedGoodsID maps the picked positions back to goods IDs.
 */
package com.example.epor.ui.ui_element;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.epor.R;
import com.example.epor.base.bs_all.Code;
import com.example.epor.base.bs_all.ISet;
import com.example.epor.task.tk_role.Goods;
import com.example.epor.task.tk_role.GoodsGroup;
import com.example.epor.task.tk_role.Owner;
import com.example.epor.task.tk_role.Shop;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class PopGoodsSelect
{
    Activity activity;
    PopupWindow popupWindow;

    View root;
    RecyclerView recyclerView;
    Adapter adapter;
    View bt_ensure;

    Shop shop;
    GoodsGroup selectedGoodsGroup;  // 新选商品要添加的组
    GoodsGroup allGoodsGroup;
    /**
     * Goods visible in the list, indexed by adapter position; null until the first Show.
     */
    List<Goods> showGoods = null;
    /**
     * Holds indices into showGoods, not goods IDs. As a TreeSet it keeps them ascending, so
     * GetSelectedGoodsID returns IDs in list order. It is null until the first Show, so each
     * reader needs Show to have run.
     */
    Set<Integer> selectedPositions;

    Runnable onEnsure;




    /**
     * The caller owns the popup; this class sets its size and focus. The shop is read once here;
     * each Show takes its group fetched with -1 (a sync replaces it) as the source list.
     */
    public PopGoodsSelect(PopupWindow pop,Context context)
    {
        activity = (Activity) context;
        popupWindow = pop;
        initView();

        shop = Owner.Er().GetShop();
    }


    private void initView()
    {
        LayoutInflater inflater = LayoutInflater.from(activity);
        root = inflater.inflate(R.layout.pop_goods_select,null);
        root.setOnClickListener(view -> popupWindow.dismiss());
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);

        initRecyclerView();
        initBottomButton();

    }

    private void initRecyclerView()
    {
        recyclerView = root.findViewById(R.id.ls_goods_in_goods_select);
        LinearLayoutManager manager = new LinearLayoutManager(activity, RecyclerView.VERTICAL,false);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new Adapter();
        recyclerView.setAdapter(adapter);

    }

    private void initBottomButton()
    {
        bt_ensure = root.findViewById(R.id.bt_ensure4);
        bt_ensure.setOnClickListener(view -> {
            // With nothing picked, the tap is ignored and the popup stays open. Otherwise the
            // callback runs first, then the popup closes.
            if(selectedPositions.size() <= 0)
            {
                return;
            }

            if(onEnsure != null)
            {
                onEnsure.run();
            }
            popupWindow.dismiss();
        });
    }


    // ============== 对外方法
    public int GetSelectedCount()
    {
        // Needs a prior Show, which creates selectedPositions.
        return selectedPositions.size();
    }

    public void Show(GoodsGroup selectedGoodsGroup,Runnable onEnsure)
    {
        // A fresh list and set on each call keep an old position from pointing at a different
        // goods in the new list.
        showGoods = new ArrayList<>();
        selectedPositions = new TreeSet<>();
        this.onEnsure = onEnsure;
        allGoodsGroup = shop.GetGoodsGroup(-1);

        int size = allGoodsGroup.GoodsSize();
        for(int i = 0; i < size; ++i)
        {
            String goodsID = allGoodsGroup.GetGoods(i);
            // A null group filters nothing. For example, if the source holds A, B, C and B is
            // already in the group, the list shows A at position 0 and C at position 1.
            if(selectedGoodsGroup == null || !selectedGoodsGroup.IsHasGoods(goodsID))
            {
                showGoods.add(shop.GetGoods(goodsID));
            }
        }
        size = showGoods.size();
        // When nothing is left to show, a toast explains and the popup does not open, though the
        // list, selection and callback have already been reset.
        if(size <= 0)
        {
            Code.UI.MakeToast("先创建商品,之后可将其添加到指定分组",activity);
            return;
        }

        adapter.notifyDataSetChanged();
        popupWindow.setContentView(root);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP,0,0);
        // The target group is stored only after the popup is shown, so the empty-list return keeps
        // whatever group was stored before.
        this.selectedGoodsGroup = selectedGoodsGroup;
    }


    /**
     * 通过 excludeGoodsIDs 排除显示那些商品,
     *
     * @param excludeGoodsIDs 不显示的商品
     * @param onOK 点了确定按钮的回调函数
     */
    public void Show(ISet<String> excludeGoodsIDs,Runnable onOK)
    {
        showGoods = new ArrayList<>();
        selectedPositions = new TreeSet<>();
        onEnsure = onOK;
        allGoodsGroup = shop.GetGoodsGroup(-1);

        int size = allGoodsGroup.GoodsSize();
        for(int i = 0; i < size; ++i)
        {
            String goodsID = allGoodsGroup.GetGoods(i);
            // Filters the same way as the group overload but by an ISet of IDs, and it leaves
            // selectedGoodsGroup untouched.
            if(excludeGoodsIDs == null || !excludeGoodsIDs.Contain(goodsID))
            {
                showGoods.add(shop.GetGoods(goodsID));
            }
        }
        size = showGoods.size();
        if(size <= 0)
        {
            Code.UI.MakeToast("没有可添加的商品",activity);
            return;
        }

        adapter.notifyDataSetChanged();
        popupWindow.setContentView(root);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP,0,0);
    }

    public List<String> GetSelectedGoodsID()
    {
        List<String> result = new ArrayList<>();
        // Example: with positions {0, 2} picked over a list A, B, C, the result is the IDs of A
        // and C in that order. Null entries in showGoods are skipped.
        for(int i : selectedPositions)
        {
            Goods goods = showGoods.get(i);
            if(goods == null)
            {
                continue;
            }

            result.add(goods.GetID());
        }
        return result;
    }







    // ==============  内部类



    class Adapter extends RecyclerView.Adapter<Adapter.Item>
    {
        @Override
        public Item onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // Inflated against the parent with attachToRoot false, so the RecyclerView attaches
            // the row itself while the row's layout params still come from the parent.
            View itemView = LayoutInflater.from(activity).inflate(R.layout.item_goods_in_goods_select,parent,false);
            return new Item(itemView);
        }

        @Override
        public void onBindViewHolder(Item holder, int position)
        {
            Goods goods = showGoods.get(position);
            holder.tx_goods_name.setText(goods.GetName());
            String priceString = Code.Format.PriceString(goods.GetPrice());
            holder.tx_goods_price.setText(priceString);
            Code.UI.SetGoodsImage(activity,holder.img_ic,goods.GetID(),goods.GetIconStamp());
            // The icon is set from the selection on every bind, so a recycled holder never keeps
            // the checked icon of the row it showed before.
            holder.bt_select.setImageResource(selectedPositions.contains(position) ? R.drawable.ic_duo_xuan_2 : R.drawable.ic_xuan_kuang_3);
        }

        @Override
        public void onViewAttachedToWindow(Item holder)
        {
            // Resets the icon to unchecked when this position is not picked; a picked row keeps
            // what onBindViewHolder set.
            int position = holder.getAdapterPosition();
            if(!selectedPositions.contains(position))
                holder.bt_select.setImageResource(R.drawable.ic_xuan_kuang_3);
        }

        @Override
        public int getItemCount()
        {
            return showGoods.size();
        }


        class Item extends RecyclerView.ViewHolder
        {
            View root;
            ShapeableImageView img_ic;
            TextView tx_goods_name;
            TextView tx_goods_price;
            ImageView bt_select;

            public Item(View itemView)
            {
                super(itemView);
                initView(itemView);
            }


            private void initView(View v)
            {
                root = v;
                root.setOnClickListener(view -> {

                    // Toggles this position in selectedPositions and swaps the icon directly,
                    // without notifying the adapter, so only this row is redrawn.
                    int position = getAdapterPosition();

                    if(selectedPositions.contains(position))
                    {
                        bt_select.setImageResource(R.drawable.ic_xuan_kuang_3);
                        selectedPositions.remove(position);
                    }
                    else
                    {
                        bt_select.setImageResource(R.drawable.ic_duo_xuan_2);
                        selectedPositions.add(position);
                    }
                 });

                img_ic = root.findViewById(R.id.img_ic_1);
                tx_goods_name = root.findViewById(R.id.tx_goods_name_1);
                tx_goods_price = root.findViewById(R.id.tx_goods_price_1);
                bt_select = root.findViewById(R.id.bt_select);
            }


        }
    }



}
