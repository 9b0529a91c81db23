/*
 * Fetches details for a list of goods in one shop and writes each returned item both to FD storage
 * and to the matching in-memory Goods. The goods IDs are sent as a JSON string list, and the reply
 * holds one object for each ID, keyed by that ID. Goods not yet known to the shop are created and
 * added before any of their data is filled. The result code and message go to the caller on the UI
 * thread.
 */
package com.example.epor.task.tk_motion;

import android.app.Activity;

import com.example.epor.base.bs_all.Code;
import com.example.epor.base.bs_all.GongJu;
import com.example.epor.base.bs_all.IntStrCB;
import com.example.epor.base.bs_all.JsonCB;
import com.example.epor.base.bs_pipe.Http;
import com.example.epor.task.tk_role.FD;
import com.example.epor.task.tk_role.Goods;
import com.example.epor.task.tk_role.Owner;
import com.example.epor.task.tk_role.Shop;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

// 商家获取店铺商品信息
public class OwnerGetShopGoodsInfo extends At
{
    Activity activity;

    Shop shop;
    /**
     * The reply handler reads this list again to walk the reply, so it must still hold the
     * requested IDs when the reply arrives.
     */
    List<String> goodsIDs;

    public OwnerGetShopGoodsInfo(Shop shop,List<String> ids,Activity activity)
    {
        this.activity = activity;
        this.shop = shop;
        this.goodsIDs = ids;
    }

    @Override
    public void Doing(Owner owner,IntStrCB compCB)
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("https://203.0.113.10/Owner/GetShopGoodsInfo?");
        buffer.append(String.format("SessionID=%s",owner.GetSessionID()));
        buffer.append(String.format("&ShopID=%s",shop.GetID()));
        buffer.append(String.format("&GoodsList=%s", Code.Data.JsonStringFromStringList(goodsIDs)));
        String url = buffer.toString();

        Http.Get(url, new JsonCB()
        {
            @Override
            public void Call(int res, JSONObject data)
            {
                int error;
                String message;

                if(res == 1)
                {
                    error = -1;
                    message = "OK";
                    String result = GongJu.JsonGetString(data,"Result");

                    if("OK".equals(result))
                    {
                        error = 1;
                        // Each requested ID is looked up in the reply; IDs with no object are
                        // skipped, and success is still reported.
                        for(int j = 0;j < goodsIDs.size();j++)
                        {
                            String goodsID = goodsIDs.get(j);

                            JSONObject theJson = GongJu.JsonGetObject(data,goodsID);
                            if(theJson != null)
                            {
                                Goods theGoods = shop.GetGoods(goodsID);
                                // A new Goods is added to the shop at once, so a Goods that holds
                                // only its ID is already in the shop before its fields are set.
                                if(theGoods == null)
                                {
                                    theGoods = new Goods(goodsID);
                                    shop.AddGoods(theGoods);
                                }

                                String version = GongJu.JsonGetString(theJson,"Version");
                                // A missing State reads as 0, and State and the numbers are always
                                // put into values. The string fields go in only when present.
                                int state = GongJu.JsonGetInt(theJson,"State",0);
                                String name = GongJu.JsonGetString(theJson,"GoodsName");
                                // Price uses the two-argument JsonGetInt, while BagPrice and
                                // MakeTime pass 0 as an explicit default.
                                int price = GongJu.JsonGetInt(theJson,"Price");
                                int bagPrice = GongJu.JsonGetInt(theJson,"BagPrice",0);
                                int makeTime = GongJu.JsonGetInt(theJson,"MakeTime",0);
                                String taste = GongJu.JsonGetString(theJson,"Taste");
                                String material = GongJu.JsonGetString(theJson,"Material");
                                String describe = GongJu.JsonGetString(theJson,"Describe");
                                String iconStamp = GongJu.JsonGetString(theJson,"IconStamp");
                                String linkTags = GongJu.JsonGetString(theJson,"Tags");

                                // 更新数据库数据
                                Map<String,Object> values = new TreeMap<String,Object>();
                                // Example: a reply holding only Version and GoodsName still puts
                                // State 0, BagPrice 0 and MakeTime 0, along with Price, into the
                                // map that FD and the Goods receive.
                                values.put("GoodsID",goodsID);
                                if(version != null)
                                    values.put("Version", version);
                                values.put("State",state);
                                if(name != null)
                                    values.put("GoodsName",name);
                                values.put("Price",price);
                                values.put("BagPrice",bagPrice);
                                values.put("MakeTime",makeTime);
                                if(taste != null)
                                    values.put("Taste",taste);
                                if(material != null)
                                    values.put("Material",material);
                                if(describe != null)
                                    values.put("Describe",describe);
                                if(iconStamp != null)
                                    values.put("IconStamp",iconStamp);
                                if(linkTags != null)
                                    values.put("Tags",linkTags);

                                // The result of ModifyShopGoods is not checked, so the in-memory
                                // Goods is updated from the same map in every case.
                                FD.Shop.ModifyShopGoods(shop.GetID(),goodsID,values);

                                // 更新界面数据
                                theGoods.From(values);
                            }
                        }
                    }
                    else
                    {
                        // When Result is not OK, no goods are touched, error stays -1 and the
                        // message is BreakPoint.
                        message = GongJu.JsonGetString(data,"BreakPoint");
                    }
                }
                else if(res == 0)
                {
                    // Results 0 and -1 both give error 0, with the data text as the message.
                    error = 0;
                    message = data.toString();
                }
                else if(res == -1)
                {
                    error = 0;
                    message = data.toString();
                }
                else
                {
                    // Other result values count as success, and no goods are read.
                    error = 1;
                    message = "OK";
                }

                // Copied into final locals so the Runnable can capture them before it is posted to
                // the UI thread.
                int finalError = error;
                String finalMessage = message;
                activity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        compCB.Call(finalError, finalMessage);
                    }
                });
            }
        });
    }
}
