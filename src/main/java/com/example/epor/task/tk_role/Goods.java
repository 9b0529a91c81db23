/*
 * Holds one goods item of a shop and converts it between the FD_Goods storage record, key/value
 * maps and hand-built JSON text. Data comes in through the constructors or the three From
 * overloads and is edited with the setters and the group and tag methods. It goes out through
 * Fill, GetInfo, the two string builders and CompareAnother, which maps the fields that differ
 * from another goods. Tags are STag objects, either parsed from JSON into SoTag or SmTag by
 * AddTag(JSONObject) or copied from another goods, and the list may be null, which many readers
 * treat as empty. Group membership is an ISet of group IDs that each From merges into rather than
 * replaces.
 */
package com.example.epor.task.tk_role;

import com.example.epor.base.bs_all.GongJu;
import com.example.epor.base.bs_all.ISet;
import com.example.epor.base.bs_room.FD_Goods;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Goods {
    /**
     * Sale state codes; nothing in this class checks the state field against them.
     */
    public static final int ST_BUILDING=0;
    public static final int ST_NOT_SALE=100;
    public static final int ST_ON_SALE=200;

    private String goodsID="";                  // 商品ID
    private String shopID="";                   // 店铺ID
    private String name ="";              // 商品名称
    private String version=""; // 版本号
    private int state=1;                 // 商品状态

    private int price= 0;               // 售价
    private int bagPrice=0;             // 包装费

    private String describe = "";  // 描述
    private String material = "";   // 原料
    private String taste = "";      // 味道
    private int make_time=0;            // 制作时长

    private String iconStamp=""; // 图标

    /**
     * Read by position through GetGroup; From, Copy and AddGroup all add through Insert.
     */
    private ISet<String> inGroups = new ISet<>();             // 所属分组

    /**
     * Stays null until a tag is added, ClearTag runs or a list is copied in. TagSize treats null
     * and empty alike, but GetInfo and CompareAnother tell them apart.
     */
    private List<STag> tags = null;

    public Goods(){}

    public Goods(String id)
    {
        goodsID = id;
    }

    public Goods(String id,String name)
    {
        goodsID = id;
        this.name = name;
    }

    public Goods(FD_Goods f)
    {
        From(f);
    }

    /**
     * Groups and tags are added to what this object already holds, not replaced. A tags string
     * that is not an array stops here with the plain fields already set. Array entries that are
     * not objects are skipped.
     */
    public void From(FD_Goods f)
    {
        goodsID = f.goodsID;
        shopID = f.shopID;
        name = f.name;
        state = f.state;
        version = f.version;
        price = f.price;
        bagPrice = f.bagPrice;
        taste = f.taste;
        material = f.material;
        // Only the image and the description pass through GongJu.NotNull; the other strings are
        // taken as the record holds them.
        iconStamp = GongJu.NotNull(f.image);
        describe = GongJu.NotNull(f.describe);
        make_time = f.makeTime;

        for (int i=0;i<f.GroupSize();++i)
        {
            String id = f.GetGroup(i);
            inGroups.Insert(id);
        }

        // This return comes after the groups are merged, and any tags already held stay in place.
        JSONArray tags_array=GongJu.JsonParseArrayString(f.tags);
        if (tags_array == null)return;

        for (int i=0;i<tags_array.length();++i)
        {
            JSONObject tag_json = GongJu.JsonGetObject(tags_array, i);
            if (tag_json == null)continue;
            AddTag(tag_json);
        }
    }

    /**
     * Unlike From(FD_Goods), this replaces the tags with copies of g's, while groups are still
     * merged into the existing set.
     */
    public void From(Goods g)
    {
        goodsID = g.goodsID;
        shopID = g.shopID;
        name = g.name;
        state = g.state;
        version = g.version;
        price = g.price;
        bagPrice = g.bagPrice;
        taste = g.taste;
        material = g.material;
        iconStamp = g.iconStamp;
        describe = g.describe;
        make_time = g.make_time;

        for (int i=0;i<g.GroupSize();++i)
        {
            String id = g.GetGroup(i);
            inGroups.Insert(id);
        }

        if (g.tags != null)
        {
            // A fresh list of copied STags, so later tag edits on either goods do not reach the
            // other.
            tags = new ArrayList<>(g.tags.size());
            for (int i=0;i<g.tags.size();++i)
            {
                STag t = g.tags.get(i);
                tags.add(t.Copy());
            }
        }
        else tags=null;
    }

    /**
     * Keys match those of GetInfo and CompareAnother. A missing key falls back to "" or 0 and
     * overwrites the field. A key mapped to null, or to a value of another type, leaves the field
     * unchanged. State must be an Integer, so the String state that GetInfo writes is ignored
     * here. Tags replace the current list.
     */
    public void From(Map<String,Object> m)
    {
        // ShopID is never read, so the shop stays as it was. Example: a map holding only GoodsID
        // "g1" sets that ID, resets the other strings to "" and the numbers to 0, and sets tags to
        // null before parsing the empty default.
        Object o = m.getOrDefault("GoodsID","");
        if (o != null && o instanceof String)
            goodsID = (String)o;

        o = m.getOrDefault("Version","");
        if (o != null && o instanceof String)
            version = (String)o;

        o = m.getOrDefault("State",0);
        if (o != null && o instanceof Integer)
            state = (Integer)o;

        o = m.getOrDefault("GoodsName","");
        if (o != null && o instanceof String)
            name = (String)o;

        o = m.getOrDefault("Price",0);
        if (o instanceof Integer)
            price = (Integer)o;

        o = m.getOrDefault("BagPrice",0);
        if (o instanceof Integer)
            bagPrice = (Integer)o;

        o = m.getOrDefault("Taste","");
        if (o != null && o instanceof String)
            taste = (String)o;

        o = m.getOrDefault("Material","");
        if (o != null && o instanceof String)
            material = (String)o;

        o = m.getOrDefault("IconStamp","");
        if (o != null && o instanceof String)
            iconStamp = (String)o;

        o = m.getOrDefault("Describe","");
        if (o != null && o instanceof String)
            describe = (String)o;

        o = m.getOrDefault("MakeTime",0);
        if (o instanceof Integer)
            make_time = (Integer)o;

        o = m.getOrDefault("Tags","");
        if (o != null && o instanceof String)
        {
            // Tags are dropped before parsing, so a bad array string leaves no tags rather than
            // the old ones.
            tags = null;
            String s = (String)o;
            JSONArray arr = GongJu.JsonParseArrayString(s);
            if (arr==null)return;

            for(int i=0;i<arr.length();++i)
            {
                JSONObject obj = GongJu.JsonGetObject(arr,i);
                if (obj==null)continue;
                AddTag(obj);
            }
        }
    }

    /**
     * Writes only the fields assigned below, and f keeps its own shop ID, description, make time
     * and groups. Null tags become the text [], otherwise ArrayList.toString joins each STag's
     * text in brackets, separated by ", ".
     */
    public void Fill(FD_Goods f)
    {
        f.goodsID = goodsID;
        f.name = name;
        f.state = state;
        f.version = version;
        f.price = price;
        f.bagPrice = bagPrice;
        f.taste = taste;
        f.material = material;
        f.image = iconStamp;
        f.tags = tags == null ? "[]" : tags.toString();
    }

    /**
     * Tags are copied one by one, so edits to the copy do not reach this goods. Null tags give a
     * copy with null tags.
     */
    public Goods Copy()
    {
        Goods g = new Goods();

        g.shopID = shopID;
        g.goodsID = goodsID;
        g.version = version;
        g.name = name;
        g.state = state;

        g.price = price;
        g.bagPrice = bagPrice;

        g.taste = taste;
        g.material = material;
        g.iconStamp = iconStamp;
        g.describe = describe;
        g.make_time = make_time;

        for(int i=0;i<inGroups.Size();++i)
        {
            // new String gives the copy its own group ID strings.
            g.AddGroup(new String(GetGroup(i)));
        }

        if (tags != null)
        {
            int size = tags.size();
            for(int i=0;i<size; ++i)
                g.AddTag(tags.get(i).Copy());
        }

        return g;
    }

    /**
     * Returns, with this goods' values and GetInfo's keys, each field that differs from g; IDs and
     * shop are not compared, so an empty map means the content matches. Example: a price of 500
     * here and 450 in g, all else equal, gives {Price=500}.
     */
    public Map<String,Object> CompareAnother(Goods g)
    {
        Map<String, Object> m = new TreeMap<>();

        if (!name.equals(g.name))
            m.put("GoodsName",name);
        if (!version.equals(g.version))
            m.put("Version",version);
        if (state != g.state)
            m.put("State",state);
        if (price != g.price)
            m.put("Price",price);
        if (bagPrice != g.bagPrice)
            m.put("BagPrice",bagPrice);
        if (!iconStamp.equals(g.iconStamp))
            m.put("IconStamp", iconStamp);
        if (!describe.equals(g.describe))
            m.put("Describe", describe);
        if (!material.equals(g.material))
            m.put("Material", material);
        if (!taste.equals(g.taste))
            m.put("Taste", taste);
        if (make_time != g.make_time)
            m.put("MakeTime", make_time);

        // Null tags here count as equal to null or empty tags in g. If g has tags, Tags is sent as
        // [].
        if (tags == null)
        {
            if (g.tags != null && g.tags.size() > 0)
                m.put("Tags","[]");
        }
        else
        {
            if (g.tags == null)
            {
                if (tags != null && tags.size() > 0)
                    m.put("Tags", tags.toString());
            }
            else
            {
                // Lists of different length always differ; an empty list here against g's tags
                // gives Tags as [].
                if (tags.size() != g.tags.size())
                {
                    m.put("Tags",tags.toString());
                }
                else
                {
                    // Pairs are compared by position, so the same tags in another order count as a
                    // change; every pair is checked even after a mismatch.
                    boolean flag = false;
                    for (int i=0;i<tags.size();++i)
                    {
                        STag t1 = tags.get(i);
                        STag t2 = g.tags.get(i);

                        if (!t1.CompareTo(t2))
                        {
                            flag=true;
                        }
                    }
                    if (flag)
                        m.put("Tags",tags.toString());
                }
            }
        }

        return m;
    }

    public boolean IsHasIcon()
    {
        return iconStamp != null && !iconStamp.isEmpty();
    }

    public String GetID()
    {
        return goodsID;
    }

    public void SetID(String id)
    {
        goodsID = id;
    }

    public String GetName()
    {
        return name;
    }

    public void SetName(String name)
    {
        this.name = name;
    }

    public  String GetVersion()
    {
        return version;
    }

    public void SetVersion(String v)
    {
        version = v;
    }

    public int GetPrice()
    {
        return price;
    }

    public void SetPrice(int price)
    {
        this.price = price;
    }

    public int GetBagPrice()
    {
        return bagPrice;
    }

    public void SetBagPrice(int price)
    {
        bagPrice = price;
    }

    public int GetState()
    {
        return state;
    }

    public void SetState(int s)
    {
        this.state = s;
    }

    public String GetDescribe()
    {
        return describe;
    }
    public void SetDescribe(String d)
    {
        describe =d;
    }

    public String GetTaste()
    {
        return taste;
    }

    public void SetTaste(String t)
    {
        taste = t;
    }

    public String GetMaterial()
    {
        return material;
    }

    public void SetMaterial(String m)
    {
        material = m;
    }

    /**
     * State is put as a String while prices and make time are Integers. Tags go in as Fill
     * stores them, when there are any.
     */
    public Map<String,Object> GetInfo()
    {
        Map<String, Object> m = new TreeMap<>();

        m.put("ShopID",shopID);
        m.put("GoodsID", goodsID);
        m.put("Version",version);
        m.put("GoodsName",name);
        m.put("IconStamp", iconStamp);
        m.put("Price",price);
        m.put("BagPrice",bagPrice);
        m.put("Taste",taste);
        m.put("Material",material);
        m.put("State",String.valueOf(state));
        m.put("Describe",describe);
        m.put("MakeTime",make_time);
        // Null tags leave out the key, while an empty list still writes [].
        if (tags != null)
            m.put("Tags",tags.toString());

        return m;
    }

    public int GetMakeTime()
    {
        return make_time;
    }

    public void SetMakeTime(int t)
    {
        make_time = t;
    }

    public int GroupSize()
    {
        return inGroups.Size();
    }

    public String GetGroup(int index)
    {
        return inGroups.Get(index);
    }

    public boolean IsInGroup(String id)
    {
        return inGroups.Contain(id);
    }

    public boolean AddGroup(String id)
    {
         return inGroups.Insert(id);
    }

    public boolean DelGroup(String id)
    {
        return inGroups.Delete(id);
    }

    public String GetIconStamp()
    {
        return iconStamp;
    }

    public void SetIconStamp(String stamp)
    {
        iconStamp = stamp;
    }

    /**
     * Null and empty lists both count as zero tags and so match; otherwise every pair must match
     * in the same order.
     */
    public boolean CompareTags(Goods g)
    {
        int size = TagSize();
        if (size != g.TagSize())
            return false;

        for (int i=0;i<size; ++i)
        {
            if (!tags.get(i).CompareTo(g.tags.get(i)))
                return false;
        }

        return true;
    }

    public int TagSize()
    {
        if (tags==null)return 0;
        return tags.size();
    }

    public STag GetTag(int index)
    {
        // An index out of range, or any index while tags is null, gives null instead of throwing.
        if (index < 0 || index >= TagSize())return null;
        return tags.get(index);
    }

    /**
     * Null is rejected; otherwise the object itself, not a copy, is appended, and the list is
     * created on first use.
     */
    public boolean AddTag(STag t)
    {
        if (t == null)return false;
        if (tags == null)
            tags = new ArrayList<>();

        tags.add(t);

        return true;
    }

    /**
     * Unlike the one-argument form, this does not create the list, so it returns false while tags
     * is null. An index outside 0..size makes ArrayList.add throw.
     */
    public boolean AddTag(STag t,int index)
    {
        if (t == null || tags == null)return false;

        tags.add(index,t);

        return true;
    }

    /**
     * Reads one tag object holding Units plus SoTag or SmTag as the title key, and SoTag wins when
     * both are present. Returns false and adds nothing when Units is missing, when a SoTag has no
     * Default, or when neither title key is there.
     */
    public boolean AddTag(JSONObject json_obj)
    {
        if (json_obj == null)return false;

        // The list is created before any check, so a rejected object still turns null tags into an
        // empty list.
        if(tags == null)
        {
            tags = new ArrayList<>();
        }

        // The code treats MIN_VALUE as an absent IsShowTitle and uses 1. The title is shown for
        // any value above 0, so 0 or a negative value hides it.
        int show=GongJu.JsonGetInt(json_obj,"IsShowTitle");
        if (show == Integer.MIN_VALUE)
            show = 1;

        JSONArray units = GongJu.JsonGetArray(json_obj,"Units");
        if(units == null) return false;

        // 解析单选标签
        String title = GongJu.JsonGetString(json_obj,"SoTag");
        if (title != null)
        {
            int def=GongJu.JsonGetInt(json_obj,"Default");
            if (def == Integer.MIN_VALUE)
                return false;

            SoTag t = new SoTag();
            t.SetTitle(title);
            t.SetShowTitle(show > 0);

            for(int i=0;i<units.length();++i)
            {
                // Each unit is an array read as text at position 0 and a number at position 1.
                JSONArray unit = GongJu.JsonGetArray(units,i);
                t.AddUnit(GongJu.JsonGetString(unit,0),GongJu.JsonGetInt(unit,1));
            }

            // The Default number is set only after all units have been added.
            t.SetChecked(def);

            tags.add(t);

            return true;
        }

        // 解析多选标签
        title = GongJu.JsonGetString(json_obj,"SmTag");
        if (title != null)
        {
            SmTag t = new SmTag();
            t.SetTitle(title);
            t.SetShowTitle(show > 0);

            for(int i=0;i<units.length();++i)
            {
                JSONArray unit = GongJu.JsonGetArray(units,i);
                // Multi-select units carry a third entry, and any value above 0 passes true.
                t.AddUnit(GongJu.JsonGetString(unit,0)
                        ,GongJu.JsonGetInt(unit,1),
                        GongJu.JsonGetInt(unit,2) > 0);
            }

            tags.add(t);

            return true;
        }

        return false;
    }

    /**
     * tags must be non-null and the index in range; otherwise the list access throws.
     */
    public void RemoveTag(int index)
    {
        tags.remove(index);
    }

    /**
     * Leaves an empty list rather than null, so GetInfo still writes Tags as [].
     */
    public void ClearTag()
    {
        tags = new ArrayList<>();
    }

    /**
     * Swaps two tags by position and returns true whenever it returns at all; a null list or an
     * index out of range throws instead.
     */
    public boolean SwipTag(int m,int n)
    {
        STag tag_m=tags.get(m);
        STag tag_n=tags.get(n);

        tags.set(m,tag_n);
        tags.set(n,tag_m);

        return true;
    }

    /**
     * Builds JSON text by hand and leaves out null or empty strings. Name, taste, material and
     * description are escaped with JSONObject.quote, while ID, version and icon go in as they are.
     * State and MakeTime are written as quoted numbers and prices as bare numbers. Example: ID g1,
     * state 1 and everything else at its default give
     * {"GoodsID":"g1","State":"1","Price":0,"BagPrice":0,"MakeTime":"0"}.
     */
    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer(200);

        sb.append('{');

        if (goodsID!=null && !goodsID.isEmpty())
            sb.append(String.format("\"GoodsID\":\"%s\",",goodsID));

        if (version!=null && !version.isEmpty())
            sb.append(String.format("\"Version\":\"%s\",",version));

        sb.append(String.format("\"State\":\"%d\",",state));

        if (name!=null && !name.isEmpty())
            sb.append(String.format("\"GoodsName\":%s,",JSONObject.quote(name)));

        sb.append(String.format("\"Price\":%d,",price));
        sb.append(String.format("\"BagPrice\":%d,",bagPrice));

        if (taste!=null && !taste.isEmpty())
            sb.append(String.format("\"Taste\":%s,",JSONObject.quote(taste)));

        if (material!=null && !material.isEmpty())
            sb.append(String.format("\"Material\":%s,",JSONObject.quote(material)));

        if (describe!=null && !describe.isEmpty())
            sb.append(String.format("\"Describe\":%s,",JSONObject.quote(describe)));

        if (iconStamp!=null && !iconStamp.isEmpty())
            sb.append(String.format("\"IconStamp\":\"%s\",",iconStamp));

        // A negative make time is left out; zero is written.
        if (make_time>=0)
            sb.append(String.format("\"MakeTime\":\"%d\",",make_time));


        int size=0;
        if (tags!=null)
            size=tags.size();

        if (size > 0)
        {
            sb.append("\"Tags\":[");
            for (int i=0;i<size;++i)
            {
                // Each tag writes its own text followed by a comma, and the last comma is cut
                // before the bracket closes.
                sb.append(tags.get(i).toString());
                sb.append(',');
            }
            sb.deleteCharAt(sb.length()-1);
            sb.append("],");
        }

        // Drops the comma after the last field written; State is always written, so the comma is
        // always there.
        if(sb.charAt(sb.length()-1)==',')
            sb.deleteCharAt(sb.length()-1);

        sb.append('}');

        return sb.toString();
    }

    /**
     * Writes the ID, the state value under the key Count, and each tag's toOrderString. Only tags
     * of type 2 or 3 are written, and others are skipped without a comma. Example: tags of types
     * 2, 5 and 3 give the type 2 and type 3 texts separated by one comma.
     */
    public String toOrderString()
    {
        StringBuffer sb = new StringBuffer(200);

        sb.append('{');

        if (goodsID!=null && !goodsID.isEmpty())
            sb.append(String.format("\"GoodsID\":\"%s\",",goodsID));

        sb.append(String.format("\"Count\":\"%d\",",state));

        int size=0;
        if (tags!=null)
            size=tags.size();

        if (size > 0)
        {
            sb.append("\"Tags\":[");
            for (int i=0;i<size;++i)
            {
                STag t=tags.get(i);
                // 类型 2 为单选标签, 3 为多选标签, 其他类型跳过
                if (t.GetType() == 2)
                {
                    sb.append(((SoTag)t).toOrderString());
                }
                else if (t.GetType() == 3)
                {
                    sb.append(((SmTag)t).toOrderString());
                }
                else continue;
                sb.append(',');
            }
            // Only cuts a comma. When no tag was written, the last character is [ and stays,
            // giving "Tags":[].
            if (sb.charAt(sb.length()-1)==',')
                sb.deleteCharAt(sb.length()-1);
            sb.append("],");
        }

        if(sb.charAt(sb.length()-1)==',')
            sb.deleteCharAt(sb.length()-1);

        sb.append('}');

        return sb.toString();
    }

    /**
     * Joins the non-empty checked text of each type 2 and type 3 tag, in tag order, with " / ";
     * other types and empty texts add nothing, and no tags give "". Example: checked texts
     * "Large", "" and "Hot" give "Large / Hot".
     */
    public String GetCheckedTexts()
    {
        StringBuffer sb = new StringBuffer(200);

        boolean isfirst=true;
        for (int j=0;j<TagSize();++j)
        {
            STag tag = tags.get(j);
            if (tag.GetType() == 2)
            {
                String a=((SoTag)tag).GetCheckedText();
                if (!a.isEmpty())
                {
                    // isfirst keeps the separator off the front, so it only goes between two
                    // texts.
                    if (isfirst)isfirst=false;
                    else sb.append(" / ");

                    sb.append(a);
                }
            }
            else if (tag.GetType() == 3)
            {
                String a=((SmTag) tag).GetCheckedText();
                if (!a.isEmpty())
                {
                    if (isfirst)isfirst=false;
                    else sb.append(" / ");

                    sb.append(a);
                }
            }
        }

        return sb.toString();
    }
}
