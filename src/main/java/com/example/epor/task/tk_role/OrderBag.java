/*
 * Keeps a basket of goods grouped by goods ID, each group a list of variants that differ in tags,
 * with each variant's state field used as its quantity. Add and remove calls change one unit at a
 * time, keep a double running total and report the affected row through optional IntCB callbacks.
 * Rows are addressed by a flat index that runs through the groups in map order, so GoodsSize,
 * GetGoods and the callback indexes share one numbering.
 */
package com.example.epor.task.tk_role;

import android.util.Pair;

import com.example.epor.base.bs_all.IMap;
import com.example.epor.base.bs_all.IntCB;

import java.util.ArrayList;
import java.util.List;

public class OrderBag
{
    /*******************************************************************
     * 成员
     *******************************************************************/
    private IMap<String, List<Goods>> allTempGoods = new IMap<>();
    private double totalPrice = 0.0;
    Shop shop;
    /**
     * Each callback receives the flat row index and is skipped while null.
     */
    IntCB onGoodsAdd = null;
    IntCB onGoodsRemove = null;
    IntCB onGoodsChanged = null;

    public OrderBag(Shop shop_) { shop = shop_; }

    /**
     * Counts variant rows, not units: one item with two variants at quantities 3 and 1 gives 2.
     */
    public int GoodsSize()
    {
        int size = 0;
        for (int i=0; i<allTempGoods.Size(); ++i)
        {
            List<Goods> goodss = allTempGoods.GetV(i);
            size += goodss.size();
        }
        return size;
    }

    public double GetTotalPrice()
    { return totalPrice; }

    public void SetOnAddGoods(IntCB cb) { onGoodsAdd = cb; }
    public void SetOnRemoveGoods(IntCB cb) { onGoodsRemove = cb; }
    public void SetOnChangeGoods(IntCB cb) { onGoodsChanged = cb; }

    // index 为所有商品展开后的序号，与 GoodsSize 对应
    public Goods GetGoods(int index)
    {
        int rest = index;
        for (int i=0; i<allTempGoods.Size(); ++i)
        {
            List<Goods> goodss = allTempGoods.GetV(i);
            // Example: groups of sizes 2 and 3 with index 3 skip the first group, leaving rest 1,
            // and return item 1 of the second group.
            if (rest < goodss.size())
                return goodss.get(rest);
            rest -= goodss.size();
        }
        throw new IndexOutOfBoundsException("Index: " + index);
    }

    /**
     * A tag match raises that variant's quantity and fires onGoodsChanged. An unmatched variant
     * joins its group at quantity 1 and fires onGoodsAdd. An unknown ID opens a new group. Returns
     * true on every path.
     */
    public boolean AddGoods(Goods tempGoods)
    {
        String goodsID = tempGoods.GetID();
        double price = Double.valueOf(tempGoods.GetPrice());
        Pair<Integer, List<Goods>> goodss = allTempGoods.GetIV(goodsID);
        Goods targetGoods = null;
        List<Goods> targetGoodss = null;
        if (goodss != null)
            targetGoodss = goodss.second;
        int i=0;
        if (targetGoodss != null)
        {
            for (; i<targetGoodss.size(); ++i)
            {
                if (tempGoods.CompareTags(targetGoodss.get(i)))
                {
                    targetGoods = targetGoodss.get(i);
                    break;
                }
            }
            if (targetGoods != null)
            {
                targetGoods.SetState(targetGoods.GetState() + 1);
                int p_index = getItemIndex(goodss.first, i);
                if (onGoodsChanged != null) onGoodsChanged.Call(p_index);
            }
            else
            {
                tempGoods.SetState(1);
                targetGoodss.add(tempGoods);
                // After a scan with no match, i equals the old group size, which is the appended
                // variant's position.
                int p_index = getItemIndex(goodss.first, i);
                if (onGoodsAdd != null) onGoodsAdd.Call(p_index);
            }
        }
        else
        {
            List<Goods> goodsList = new ArrayList<>();
            goodsList.add(tempGoods);
            allTempGoods.PushBack(tempGoods.GetID(), goodsList);
            // The new group is taken as the last one, so its row index equals the count of all
            // earlier rows.
            int p_index = getItemIndex(allTempGoods.Size()-1, 0);
            if (onGoodsAdd != null) onGoodsAdd.Call(p_index);
        }
        // Each call adds one unit's price, whichever branch ran.
        totalPrice += price;
        return true;
    }
    /**
     * Flat index of item i in group id: the sizes of all groups before id plus i. Example: group
     * sizes 3 and 2, id 2, i 1 gives 6.
     */
    private int getItemIndex(int id, int i)
    {
        int index = 0;
        for (int k=0; k<id; ++k)
            index += allTempGoods.GetV(k).size();
        index += i;
        return index;
    }

    /**
     * Takes one unit from the first variant whose tags match. A variant at quantity 1 or less is
     * removed, and an emptied group is deleted from the map. Returns false when the ID or a tag
     * match is missing.
     */
    public boolean RemoveGoods(Goods tempGoods)
    {
        Pair<Integer, List<Goods>> goodss = allTempGoods.GetIV(tempGoods.GetID());
        List<Goods> targetGoodss = null;
        if (goodss != null)
            targetGoodss = goodss.second;
        if (targetGoodss == null) return false;
        for (int i=0; i<targetGoodss.size(); ++i)
        {
            Goods targetGoods = targetGoodss.get(i);
            if (tempGoods.CompareTags(targetGoods))
            {
                int gState = targetGoods.GetState();
                if (gState > 1)
                {
                    targetGoods.SetState(gState - 1);
                    int p_index = getItemIndex(goodss.first, i);
                    if (onGoodsChanged != null)
                        onGoodsChanged.Call(p_index);
                }
                else
                {
                    targetGoodss.remove(i);
                    if (targetGoodss.size() <= 0)
                        allTempGoods.Delete(tempGoods.GetID());
                    int p_index = getItemIndex(goodss.first, i);
                    if (onGoodsRemove != null)
                        onGoodsRemove.Call(p_index);
                }
                // Subtracts one unit's price, the same amount one AddGoods call adds.
                totalPrice -= Double.valueOf(targetGoods.GetPrice());
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString()
    {
        // Lists every variant row in flat order as a JSON array; an empty bag gives [].
        StringBuffer res = new StringBuffer(1024);
        res.append('[');
        int size = allTempGoods.Size();
        for (int i=0; i<size; ++i)
        {
            List<Goods> goodss = allTempGoods.GetV(i);
            for (int j=0; j<goodss.size(); ++j)
            {
                Goods og = goodss.get(j);
                res.append(og.toOrderString());
                res.append(',');
            }
        }
        if (res.charAt(res.length()-1) == ',')
            res.deleteCharAt(res.length()-1);
        res.append(']');
        return res.toString();
    }
}
