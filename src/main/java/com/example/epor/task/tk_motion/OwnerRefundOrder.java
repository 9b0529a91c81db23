/*
 * Refunds one order of a shop on the server. If the server confirms with a non-empty OrderOpHead,
 * the order is marked with state 800 and the new op head is saved, both in local storage and in
 * the in-memory shop and order. Doing builds the query and calls Http.Get. Its callback produces a
 * code and a message, which compCB receives on the activity's UI thread.
 */
package com.example.epor.task.tk_motion;

import android.app.Activity;

import com.example.epor.base.bs_all.GongJu;
import com.example.epor.base.bs_all.IntStrCB;
import com.example.epor.base.bs_all.JsonCB;
import com.example.epor.base.bs_pipe.Http;
import com.example.epor.task.tk_role.FD;
import com.example.epor.task.tk_role.Order;
import com.example.epor.task.tk_role.Owner;
import com.example.epor.task.tk_role.Shop;

import org.json.JSONObject;

public class OwnerRefundOrder extends At {
    Activity activity;
    String shopID;
    String orderID;

    public OwnerRefundOrder(String shopID, String orderID, Activity activity)
    {
        this.activity = activity;
        this.shopID = shopID;
        this.orderID = orderID;
    }

    @Override
    public void Doing(Owner owner, IntStrCB compCB)
    {
        StringBuffer sb = new StringBuffer("https://203.0.113.10/Owner/RefundOrder?SessionID=" + owner.GetSessionID());
        // A null ID is omitted from the query.
        if (this.shopID != null)
        {
            sb.append(String.format("&ShopID=%s", this.shopID));
        }
        if (this.orderID != null)
        {
            sb.append(String.format("&OrderID=%s", this.orderID));
        }
        Http.Get(
                sb.toString(),
                new JsonCB() {
            @Override
            public void Call(int type, JSONObject data) {
                int rc = 1;
                String rm = "OK";

                if (type == 1) {
                    rc = -1;
                    String result = GongJu.JsonGetString(data, "Result");
                    String orderOpHead = GongJu.JsonGetString(data, "OrderOpHead");
                    // Local state changes only when Result is OK and OrderOpHead is non-empty; any
                    // other parsed reply gives -1 with the BreakPoint text.
                    if ("OK".equals(result) && orderOpHead != null && !orderOpHead.isEmpty()) {
                        rc = 1;

                        // 同步退款的订单
                        Shop shop = Owner.Er().GetShop();
                        Order order = shop.GetOrder(orderID);

                        // Storage is updated first, then memory, with the same state 800 and the
                        // same op head in both.
                        FD.Order.SetShopOrderState(orderID, 800);

                        // 同步更变后单数据
                        FD.Shop.SetShopOrderOpHead(shopID, orderOpHead);

                        // 同步到内存
                        order.SetState(800);
                        shop.SetOrderOpHead(orderOpHead);
                    } else {
                        rm = GongJu.JsonGetString(data, "BreakPoint");
                    }
                } else if (type == 0) {
                    // When type is 0 or -1, the message is the raw JSON text of the reply.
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
