/*
 * Moves one of a shop's ExAddress entries from one list position to another, first on the server
 * and then in local storage and in memory. Before the request, Doing reads the IDs of the moved
 * entry, of its current neighbours above and below, and of the neighbours it will sit between
 * after the move. The request carries only the entry ID and the upper target neighbour. When the
 * server answers OK with an ExAddressOpHead, the captured IDs go to the local link store, the Shop
 * reorders its list, and the new op head is saved in storage and in the Shop. compCB receives the
 * result on the UI thread.
 */
package com.example.epor.task.tk_motion;

import android.app.Activity;

import com.example.epor.base.bs_all.GongJu;
import com.example.epor.base.bs_all.IntStrCB;
import com.example.epor.base.bs_all.JsonCB;
import com.example.epor.base.bs_pipe.Http;
import com.example.epor.task.tk_role.ExAddress;
import com.example.epor.task.tk_role.FD;
import com.example.epor.task.tk_role.Owner;
import com.example.epor.task.tk_role.Shop;

import org.json.JSONObject;

public class OwnerMoveExAddress extends At {
    Activity activity;
    Shop shop;
    /**
     * Positions as used by Shop.GetExAddress and Shop.MoveExAddress.
     */
    int fromPos;
    int toPos;

    public OwnerMoveExAddress(Shop shop, int fromPos, int toPos, Activity activity)
    {
        this.activity = activity;
        this.shop = shop;
        this.fromPos = fromPos;
        this.toPos = toPos;
    }

    @Override
    public void Doing(Owner owner, IntStrCB compCB)
    {
        // The neighbours at fromPos - 1 and fromPos + 1 are treated as possibly null at either end
        // of the list, and their IDs then become null.
        ExAddress ea = shop.GetExAddress(this.fromPos);
        ExAddress fromUpEA = shop.GetExAddress(this.fromPos - 1);
        ExAddress fromDownEA = shop.GetExAddress(this.fromPos + 1);

        String exAddressID = ea.GetID();
        String fromUpID = fromUpEA != null ? fromUpEA.GetID() : null;
        String fromDownID = fromDownEA != null ? fromDownEA.GetID() : null;

        String targetUpID, targetDownID;

        // The target neighbour lookups depend on the direction of the move. With fromPos 1 and
        // toPos 3 they read positions 3 and 4. With fromPos 3 and toPos 1 they read positions 0
        // and 1. When the two positions are equal, the else branch runs and reads toPos - 1 and
        // toPos.
        if (this.toPos > this.fromPos)
        {
            ExAddress targetUpEA = shop.GetExAddress(this.toPos);
            targetUpID = targetUpEA != null ? targetUpEA.GetID() : null;

            ExAddress targetDownEA = shop.GetExAddress(this.toPos + 1);
            targetDownID = targetDownEA != null ? targetDownEA.GetID() : null;
        }
        else
        {
            ExAddress targetUpEA = shop.GetExAddress(this.toPos - 1);
            targetUpID = targetUpEA != null ? targetUpEA.GetID() : null;

            ExAddress targetDownEA = shop.GetExAddress(this.toPos);
            targetDownID = targetDownEA != null ? targetDownEA.GetID() : null;
        }

        // When targetUpID is null, String.format writes the text null into the query.
        StringBuffer sb = new StringBuffer("https://203.0.113.10/Owner/MoveExAddress?SessionID=" + owner.GetSessionID());
        sb.append(String.format("&ShopID=%s", this.shop.GetID()));
        sb.append(String.format("&ExAddressID=%s", ea.GetID()));
        sb.append(String.format("&TargetUpID=%s", targetUpID));

        Http.Get(
                sb.toString(),
                new JsonCB() {
            @Override
            public void Call(int type, JSONObject data) {
                // rc starts at 1 with the message OK. Type 0 or -1 sets rc to 0 with the raw JSON
                // text. A parsed reply that is rejected sets -1 with the BreakPoint text.
                int rc = 1;
                String rm = "OK";

                if (type == 1) {
                    rc = -1;
                    String result = GongJu.JsonGetString(data, "Result");
                    String opHead = GongJu.JsonGetString(data, "ExAddressOpHead");
                    // Nothing local changes unless Result is OK and ExAddressOpHead is present.
                    if ("OK".equals(result) && opHead != null) {
                        rc = 1;

                        // 同步家自己siteExAddress
                        FD.LinkInShop.MoveShopExAddress(shop.GetID(), exAddressID, fromUpID, fromDownID, targetUpID, targetDownID);

                        // 同步更变后家数据
                        shop.MoveExAddress(fromPos, toPos);
                        // Local storage and the in-memory Shop receive the same op head value.
                        FD.Shop.SetShopExAddressOpHead(shop.GetID(), opHead);
                        shop.SetExAddressOpHead(opHead);
                    } else {
                        rm = GongJu.JsonGetString(data, "BreakPoint");
                    }
                } else if (type == 0) {
                    rc = 0;
                    rm = data.toString();
                } else if (type == -1) {
                    rc = 0;
                    rm = data.toString();
                }

                int finalRc = rc;
                String finalRm = rm;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        compCB.Call(finalRc, finalRm);
                    }
                });
            }
        });
    }
}
