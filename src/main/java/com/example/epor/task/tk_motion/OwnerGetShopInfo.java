/*
 * Fetches one shop's details from the server for the logged-in owner and copies each field in the
 * reply into both the local store (FD) and the owner's in-memory Shop. Doing builds a GET request
 * from the owner's session ID and the shop ID given to the constructor. The Http callback compares
 * most fields with the current Shop value and writes only those present and changed. The outcome
 * goes to compCB as a code and message, posted to the activity's UI thread.
 */
package com.example.epor.task.tk_motion;

import android.app.Activity;

import com.example.epor.base.bs_all.GongJu;
import com.example.epor.base.bs_all.IntStrCB;
import com.example.epor.base.bs_all.JsonCB;
import com.example.epor.base.bs_pipe.Http;
import com.example.epor.task.tk_role.FD;
import com.example.epor.task.tk_role.Owner;
import com.example.epor.task.tk_role.Shop;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collections;

public class OwnerGetShopInfo extends At {
    /**
     * Activity whose UI thread runs compCB; it is used without a null check, so it must be set.
     */
    private Activity activity;
    /**
     * Sent as the ShopID parameter and used as the key for the FD.Shop writes, except the version
     * write, which uses the ID from the reply.
     */
    private String shopID;
    public OwnerGetShopInfo(String shopID, Activity activity){
        this.activity = activity;
        this.shopID = shopID;
    }
    @Override
    public void Doing(Owner owner, IntStrCB compCB) {
        // SessionID opens the query string, so each later parameter is joined with &; the shop ID
        // is inserted as-is by String.format.
        StringBuffer url = new StringBuffer("https://203.0.113.10/Owner/GetShopInfo").append("?SessionID="+owner.GetSessionID());
        url.append(String.format("&ShopID=%s",shopID));
        Http.Get(url.toString(), new JsonCB() {
            @Override
            public void Call(int res, JSONObject jsonOj) {
                // Defaults are r 0 and message "OK"; r becomes 1 only when Result is OK. Example:
                // res 1 with Result "ERR" ends with r 0 and m "Result".
                int r = 0; String m = "OK";
                if(res == 1){
                    if( ! "OK".equals(GongJu.JsonGetString(jsonOj, "Result"))){
                        m = "Result";
                    }else{
                        // Updates go to the owner's current Shop object, not to a shop looked up
                        // by the shopID field.
                        Shop shop = owner.GetShop();
                        r = 1;
                        String JSONShopID = GongJu.JsonGetString(jsonOj,"ShopID");
                        // The update runs only when the returned ID is present and differs.
                        // The owner's own shop ID is only filled when it is null or empty, so an
                        // existing one is kept.
                        if(JSONShopID!=null&&!JSONShopID.equals(shop.GetID())){
                            FD.Owner.SetShopID(JSONShopID);
                            if(owner.GetShopID()==null||owner.GetShopID().isEmpty()) owner.SetShopID(JSONShopID);
                            shop.SetID(JSONShopID);
                        }

                        // -1 marks a missing State, so a state of -1 from the server is skipped;
                        // any other value is written even when it equals the current one.
                        int JSONState = GongJu.JsonGetInt(jsonOj, "State",-1);
                        if(JSONState!=-1){
                            FD.Shop.SetShopState(shopID, JSONState);
                            shop.SetState(JSONState);
                        }

                        String JSONName = GongJu.JsonGetString(jsonOj,"ShopName");
                        if(JSONName!=null&&!JSONName.equals(shop.GetName())){
                            FD.Shop.SetShopName(shopID, JSONName);
                            shop.SetName(JSONName);
                        }
                        String JSONIS = GongJu.JsonGetString(jsonOj,"IconStamp");
                        if(JSONIS!=null&&!JSONIS.equals(shop.GetIconStamp())){
                            FD.Shop.SetShopIconStamp(shopID, JSONIS);
                            shop.SetIconStamp(JSONIS);
                        }
                        String JSONOT = GongJu.JsonGetString(jsonOj,"OpenTime");
                        if(JSONOT!=null&&!JSONOT.equals(shop.GetOpenTime())){
                            FD.Shop.SetShopOpenTime(shopID, JSONOT);
                            shop.SetOpenTime(JSONOT);
                        }
                        String JSONPosition = GongJu.JsonGetString(jsonOj,"Position");
                        if(JSONPosition!=null&&!JSONPosition.equals(shop.GetPosition())){
                            FD.Shop.SetShopPosition(shopID, JSONPosition);
                            shop.SetPosition(JSONPosition);
                        }
                        String JSONAnnouncement = GongJu.JsonGetString(jsonOj,"Announcement");
                        if(JSONAnnouncement!=null&&!JSONAnnouncement.equals(shop.GetAnnouncement())){
                            FD.Shop.SetShopAnnouncement(shopID, JSONAnnouncement);
                            shop.SetAnnouncement(JSONAnnouncement);
                        }
                        // Telephone, CityStreet and CatchNumber have no setter of their own in
                        // FD.Shop and are stored through ModifyShopInfo.
                        String JSONTelephone = GongJu.JsonGetString(jsonOj,"Telephone");
                        if(JSONTelephone!=null&&!JSONTelephone.equals(shop.GetTelephone())){
                            FD.Shop.ModifyShopInfo(shopID, Collections.singletonMap("Telephone", JSONTelephone));
                            shop.SetTelephone(JSONTelephone);
                        }
                        String JSONCityStreet = GongJu.JsonGetString(jsonOj,"CityStreet");
                        if(JSONCityStreet!=null&&!JSONCityStreet.equals(shop.GetCityStreet())){
                            FD.Shop.ModifyShopInfo(shopID, Collections.singletonMap("CityStreet", JSONCityStreet));
                            shop.SetCityStreet(JSONCityStreet);
                        }
                        // CatchNumber is written whenever it is present (not -1), without the
                        // change check the string fields use; the store gets it as decimal text.
                        int JSONCatchNumber = GongJu.JsonGetInt(jsonOj, "CatchNumber",-1);
                        if(JSONCatchNumber!=-1){
                            FD.Shop.ModifyShopInfo(shopID, Collections.singletonMap("CatchNumber", String.valueOf(JSONCatchNumber)));
                            shop.SetCatchNumber(JSONCatchNumber);
                        }
                        // The position is written only when both strings are present;
                        // Double.valueOf throws NumberFormatException if either is not numeric
                        // text.
                        String JSONLatitude = GongJu.JsonGetString(jsonOj,"Latitude");
                        String JSONLongitude = GongJu.JsonGetString(jsonOj,"Longitude");
                        if(JSONLatitude!=null&&JSONLongitude!=null){
                            FD.Shop.SetLatLng(shopID, JSONLatitude, JSONLongitude);
                            shop.SetLatitude(Double.valueOf(JSONLatitude));
                            shop.SetLongitude(Double.valueOf(JSONLongitude));
                        }
                        // Absent ExAddressEnable defaults to 0, so a reply without it sets the
                        // Shop flag to false; any value above 0 sets it true.
                        int JSONExEnable = GongJu.JsonGetInt(jsonOj, "ExAddressEnable", 0);
                        FD.Shop.SetExAddressEnable(shopID, JSONExEnable);
                        shop.SetExAddressEnable(JSONExEnable>0);

                        // Goods links and goods-group links are rebuilt from the reply arrays on
                        // every successful call, in the store and in memory, with no change check.
                        JSONArray JSONLinkedGoods = GongJu.JsonGetArray(jsonOj, "GoodsLink");
                        FD.Shop.RecreateGoodsLink(shopID,JSONLinkedGoods);
                        shop.RelinkGoods(JSONLinkedGoods);
                        JSONArray JSONLinkedGoodsGroup = GongJu.JsonGetArray(jsonOj, "GoodsGroupLink");
                        FD.Shop.RecreateGoodsGroupLink(shopID,JSONLinkedGoodsGroup);
                        shop.RelinkGoodsGroup(JSONLinkedGoodsGroup);

                        // Version is applied only when it is present and non-empty.
                        String JSONShopVersion = GongJu.JsonGetString(jsonOj, "Version");
                        if(JSONShopVersion!=null&&!JSONShopVersion.isEmpty()){
                            FD.Shop.SetShopVersion(JSONShopID,JSONShopVersion);
                            shop.SetVersion(JSONShopVersion);
                        }

                    }
                }else if(res == 0){ m = jsonOj.toString();
                }else if(res == -1){ m = jsonOj.toString();
                }else{ r = 1;
                }
                // Effectively final copies so the anonymous Runnable can capture the result.
                int r0 = r;
                String m0 = m;
                // compCB runs on the UI thread only after all the store and Shop writes above have
                // finished.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        compCB.Call(r0, m0);
                    }
                });
            }
        });
    }
}
