/*
 * Fetches details for a list of goods groups of one shop and merges each returned group into FD
 * storage and into the Shop's groups in memory. The group IDs are sent as a JSON string list, and
 * the reply holds one object for each requested ID, keyed by that ID. For each ID, the group
 * record in FD is modified first. Only if FD reports success is the in-memory group added, filled
 * and given its goods list. The result code and message go to the caller on the UI thread.
 */
package com.example.epor.task.tk_motion;

import android.app.Activity;

import com.example.epor.base.bs_all.Code;
import com.example.epor.base.bs_all.GongJu;
import com.example.epor.base.bs_all.IntStrCB;
import com.example.epor.base.bs_all.JsonCB;
import com.example.epor.base.bs_pipe.Http;
import com.example.epor.task.tk_role.FD;
import com.example.epor.task.tk_role.GoodsGroup;
import com.example.epor.task.tk_role.Owner;
import com.example.epor.task.tk_role.Shop;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class OwnerGetShopGoodsGroupInfo extends At
{
    Activity activity;

    Shop shop;
    /**
     * The loop over the reply reads this list again, so the list must still hold the requested IDs
     * when the reply arrives.
     */
    List<String> goodsGroupIDs;

    public OwnerGetShopGoodsGroupInfo(Shop shop,List<String> ids,Activity activity)
    {
        this.activity = activity;

        this.shop = shop;
        this.goodsGroupIDs = ids;
    }

    @Override
    public void Doing(Owner owner,IntStrCB compCB)
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("https://203.0.113.10/Owner/GetShopGoodsGroupInfo?");
        buffer.append(String.format("SessionID=%s",owner.GetSessionID()));
        buffer.append(String.format("&ShopID=%s",shop.GetID()));
        buffer.append(String.format("&GoodsGroupList=%s", Code.Data.JsonStringFromStringList(goodsGroupIDs)));

        String url = buffer.toString();

        Http.Get(url, new JsonCB()
        {
            @Override
            public void Call(int res,JSONObject data)
            {
                // Every path sets error again; the message stays OK unless the reply is refused or
                // the result is 0 or -1.
                int error = 0;
                String message = "OK";
                if(res == 1)
                {
                    error = -1;
                    String result = GongJu.JsonGetString(data,"Result");

                    // Only Result is checked; a requested ID with no object in the reply is
                    // skipped, and success is still reported.
                    if("OK".equals(result))
                    {
                        error = 1;

                        for(int i = 0;i < goodsGroupIDs.size();i++)
                        {
                            String goodsGroupID = goodsGroupIDs.get(i);

                            JSONObject theJson = GongJu.JsonGetObject(data,goodsGroupID);
                            if(theJson != null)
                            {
                                GoodsGroup theGoodsGroup = shop.GetGoodsGroup(goodsGroupID);
                                boolean isNewGroup = theGoodsGroup == null;
                                if(theGoodsGroup == null)
                                {
                                    // A group not yet known to the shop is created here and added
                                    // once FD accepts it, before its data is filled, so later lookups by ID find it.
                                    theGoodsGroup = new GoodsGroup(goodsGroupID);
                                }

                                String version = GongJu.JsonGetString(theJson,"Version");
                                String groupName = GongJu.JsonGetString(theJson,"GroupName");
                                JSONArray goodsLink = GongJu.JsonGetArray(theJson,"GoodsLink");

                                // 更新数据库数据
                                Map<String,String> values = new TreeMap<String, String>();
                                // ShopID is always in the map; Version and GroupName go in only
                                // when present, so missing ones are left out of both the FD write
                                // and From.
                                values.put("ShopID",shop.GetID());
                                if(version != null)
                                    values.put("Version",version);
                                if(groupName != null)
                                    values.put("GroupName",groupName);

                                // If FD rejects the change, neither the shop nor the group object
                                // is touched, and a newly created group is dropped.
                                if(FD.Shop.ModifyShopGoodsGroup(shop.GetID(),goodsGroupID,values,goodsLink) == true)
                                {
                                    if(isNewGroup)
                                        shop.AddGoodsGroup(theGoodsGroup);
                                    // From receives the same map that was passed to FD; goodsLink
                                    // may be null here when the reply lacks GoodsLink.
                                    theGoodsGroup.From(values);

                                    // 更新商品列表
                                    theGoodsGroup.InitGoods(goodsLink);
                                }
                            }
                        }
                    }
                    else
                    {
                        // Example: requesting g1 and g2 when the reply holds only g1 merges g1 and
                        // still reports 1 with OK; a Result other than OK gives -1 with
                        // BreakPoint.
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
                    // Other result values count as success, and no group is read.
                    error = 1;
                    message = "OK";
                }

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
