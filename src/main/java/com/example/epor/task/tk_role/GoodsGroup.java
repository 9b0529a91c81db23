/*
 * Keeps one goods group of a shop, holding its shop, ID, name and version and the IDs of its goods
 * in an ISet read by position. Header fields come in through From, from a storage record or a
 * string map, and the name and member IDs go back out through Fill. Members are added, moved,
 * swapped and looked up by ID or position.
 */
package com.example.epor.task.tk_role;

import com.example.epor.base.bs_all.GongJu;
import com.example.epor.base.bs_all.ISet;
import com.example.epor.base.bs_room.FD_GoodsGroup;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class GoodsGroup {
    protected String shopID = null;     // 店铺ID
    protected String groupID=null;     // 商品分组ID
    protected String name =null;        // 分组名称
    protected String version=null;     // 版本号
    private ISet<String> goods = new ISet<>();      // 分组内包含的商品ID

    public GoodsGroup(){}
    public GoodsGroup(String groupID)
    {
        this.groupID=groupID;
    }

    public String GetID()
    {
        return groupID;
    }

    public String GetShopID()
    {
        return shopID;
    }

    public String GetName()
    {
        return name;
    }
    public void SetName(String name)
    {
        this.name = name;
    }

    public String GetVersion()
    {
        return version;
    }
    public void SetVersion(String v)
    {
        version = v;
    }

    public int GoodsSize()
    {
        return goods.Size();
    }

    /**
     * An index out of range gives null instead of reaching the set.
     */
    public String GetGoods(int index)
    {
        if (index < 0 || index >= goods.Size())return null;
        return goods.Get(index);
    }

    public int GetIndex(String goodsID)
    {
        return goods.GetIndex(goodsID);
    }

    public String GetUp(String goodsID)
    {
        return goods.GetUp(goodsID);
    }
    public String GetDown(String goodsID)
    {
        return goods.GetDown(goodsID);
    }

    public boolean MoveGoods(int src,int dst)
    {
        return goods.Move(src,dst);
    }

    public boolean IsHasGoods(String id)
    {
        return goods.Contain(id);
    }

    /**
     * Replaces the members by clearing the set first, so a null array leaves the group empty;
     * entries are read as strings in array order.
     */
    public void InitGoods(JSONArray arr)
    {
        goods.Clear();

        if (arr==null)
            return ;

        int size = arr.length();

        for (int i=0;i<size;++i)
        {
            String id = GongJu.JsonGetString(arr,i);
            goods.Insert(id);
        }

    }

    public boolean AddGoods(String id)
    {
        return goods.Insert(id);
    }

    /**
     * Returns true for any non-null list, even if some IDs were not inserted; a null list changes
     * nothing and gives false.
     */
    public boolean AddGoods(List<String> id)
    {
        if (id == null)
            return false;

        int size = id.size();
        for (int i=0;i<size;++i)
        {
            goods.Insert(id.get(i));
        }

        return true;
    }

    public boolean DeleteGoods(String id)
    {
        return goods.Delete(id);
    }

    public boolean SwipGoods(int m, int n)
    {
        return goods.Swip(m,n);
    }

    /**
     * Only non-null values overwrite, so a partial record keeps the rest of the group; members are
     * not read here.
     */
    public void From(FD_GoodsGroup f)
    {
        if (f.shopID != null) shopID = f.shopID;
        if (f.groupID != null) groupID = f.groupID;
        if (f.name != null) name = f.name;
        if (f.version != null) version = f.version;
    }

    /**
     * Follows the same rule as the record form: an absent key or a null value leaves the field as
     * it was.
     */
    public void From(Map<String,String> m)
    {
        String s;

        s = m.getOrDefault("ShopID",null);
        if (s != null) shopID = s;

        s = m.getOrDefault("GroupName",null);
        if (s != null) name = s;

        s = m.getOrDefault("Version",null);
        if (s != null) version = s;

        s = m.getOrDefault("GroupID",null);
        if (s != null) groupID = s;
    }

    /**
     * Writes only the name and the member IDs, in order, through f.AddGoods; shop, ID and version
     * are not written.
     */
    public void Fill(FD_GoodsGroup f)
    {
        f.name = name;

        for (int i=0;i<goods.Size();++i)
        {
            f.AddGoods(goods.Get(i));
        }
    }

    /**
     * Values go in unescaped, and a null field prints as the text null inside its quotes.
     */
    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer(1024);

        sb.append("{").append(String.format("\"shopID\":\"%s\",",shopID))
                .append(String.format("\"groupID\":\"%s\",",groupID))
                .append(String.format("\"name\":\"%s\",",name))
                .append(String.format("\"version\":\"%s\",",version))
                .append("goods:").append(goods.toString())
                .append("}");

        return sb.toString();
    }
}
