package com.example.epor;

import static com.example.epor.Phone.enc;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.epor.base.bs_room.FD_Order;
import com.example.epor.task.tk_role.FD;
import com.example.epor.task.tk_role.Owner;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.jpush.android.service.JPushMessageReceiver;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    private static final String CUSTOMER = "13800001100";

    /** A tester's shop selling soy milk (3 yuan, hot 1 yuan more); returns {shop id, goods id}. */
    private static String[] shop(String phone) throws Exception {
        String shop = Phone.newShop(phone, "早餐铺");
        // Each of the tag's Units pairs a name with an added price; Default indexes into them,
        // here the first.
        String goods = "{\"GoodsName\":\"豆浆\",\"Price\":300,\"Tags\":[{\"SoTag\":\"温度\",\"Default\":0,\"Units\":[[\"常温\",0],[\"热\",100]]}]}";
        // NewGoods answers with the new goods' id, which the orders refer to.
        return new String[]{shop, Phone.standIn("NewGoods?ShopID=" + shop + "&Goods=" + enc(goods)).getString("GoodsID")};
    }

    /** A customer orders two hot soy milks and, when paid, pays: returns the payment's push extras {OrderID, OrderHead}. */
    private static JSONObject order(String[] shop, boolean paid) throws Exception {
        // Default 1 picks the goods tag's second unit, which is why rows end in 热.
        String goods = "[{\"GoodsID\":\"" + shop[1] + "\",\"Count\":2,\"Tags\":[{\"SoTag\":\"温度\",\"Default\":1}]}]";
        JSONObject placed = Phone.standIn("PlaceOrder?ShopID=" + shop[0] + "&CustomerPhone=" + CUSTOMER + "&Goods=" + enc(goods));
        // An unpaid order stops here and returns PlaceOrder's whole answer; the list leaves such
        // orders out.
        if (!paid) return placed;
        JSONObject push = Phone.standIn("PayOrder?OrderID=" + placed.getString("OrderID"));
        // Only OrderID and OrderHead are copied from PayOrder's answer, as the extras of a
        // new-order push.
        return new JSONObject().put("OrderID", push.getString("OrderID")).put("OrderHead", push.getString("OrderHead"));
    }

    /** The texts of the order rows laid out in the list now, top first: "单号: #001 待处理 顾客 豆浆 x2 ¥ 3 热 接单 拒绝". */
    private static List<String> rows(Phone phone) {
        // Only the children laid out now are read, so rows scrolled out of view are missing.
        RecyclerView list = phone.view(R.id.ls_orders);
        List<String> rows = new ArrayList<>();
        // Header and footer have no tx_order_id and are skipped; texts puts a space after each
        // text view, so the joined text is trimmed and runs of spaces cut to one.
        for (int i = 0; i < list.getChildCount(); i++)
            if (list.getChildAt(i).findViewById(R.id.tx_order_id) != null) rows.add(texts(list.getChildAt(i)).trim().replaceAll(" +", " "));
        return rows;
    }

    /**
     * Depth-first over the view tree, each TextView's text followed by a space; a view that is
     * neither a TextView nor a ViewGroup adds nothing.
     */
    private static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + " ";
        StringBuilder s = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) s.append(texts(((ViewGroup) v).getChildAt(i)));
        return s.toString();
    }

    /** The number of orders the list shows (its header and footer rows left out). */
    private static int count(Phone phone) {
        // The adapter counts one header and one footer besides the orders: 11 orders make 13
        // items.
        return ((RecyclerView) phone.view(R.id.ls_orders)).getAdapter().getItemCount() - 2;
    }

    /** The row of the order with this out number ("#001"), the list scrolled to it. */
    private static View row(Phone phone, String outNumber) {
        // Position 0 is the header, so orders sit at 1..count; each is scrolled to and the phone
        // idled so its row is bound before the visible rows are searched.
        RecyclerView list = phone.view(R.id.ls_orders);
        for (int at = 1; at <= count(phone); at++) {
            list.scrollToPosition(at);
            phone.idle();
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView number = list.getChildAt(i).findViewById(R.id.tx_order_id);
                // Matched on the end of the number's text, so any prefix before the number does
                // not matter.
                if (number != null && number.getText().toString().endsWith(outNumber)) return list.getChildAt(i);
            }
        }
        // An order no position brings into view fails the test here instead of yielding null.
        throw new AssertionError("no row for " + outNumber);
    }

    private static void tap(Phone phone, String outNumber, int button) {
        // The button is looked up inside that order's row, since each row has its own bt_wancheng
        // and bt_refuse.
        row(phone, outNumber).findViewById(button).performClick();
        phone.idle();
    }

    /**
     * The status text and the main button's label joined by a space, e.g. "已接单 通知完成" once
     * accepted.
     */
    private static String state(Phone phone, String outNumber) {
        View row = row(phone, outNumber);
        return ((TextView) row.findViewById(R.id.tx_process)).getText() + " " + ((TextView) row.findViewById(R.id.bt_wancheng)).getText();
    }

    /** The push service delivers a notification to the app, as JPush's receiver gets it. */
    private static void push(Phone phone, String extras) {
        // An app-wide broadcast with the receiver's action, kind notification_arrived and channel
        // Order_Message; extras may be null, a push naming no order.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushMessageReceiver.ACTION)
                .putExtra(JPushMessageReceiver.EXTRA_KIND, "notification_arrived").putExtra(JPushMessageReceiver.EXTRA_EXTRAS, extras)
                .putExtra(JPushMessageReceiver.EXTRA_TITLE, "新订单").putExtra(JPushMessageReceiver.EXTRA_ALERT, "您有一个新订单")
                .putExtra(JPushMessageReceiver.EXTRA_CHANNEL, "Order_Message"));
        phone.idle();
    }

    /**
     * Robolectric's shadow keeps every notification the app has posted.
     */
    private static List<Notification> notifications() {
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getAllNotifications();
    }

    /**
     * Twelve paid orders and one unpaid: login brings the newest ten (#003 to #012), a pull adds
     * #013 for 11, and dragging to the end loads #001 for 12; #002 never shows.
     */
    @Test
    public void orderListShowsPaidOrdersWithTheirGoodsSyncsOnPullAndLoadsOlderAtTheEnd() throws Exception {
        String[] shop = shop("13740000001");
        order(shop, true);                                   // #001
        order(shop, false);                                  // #002: not paid, not listed
        for (int i = 0; i < 10; i++) order(shop, true);      // #003 .. #012
        Phone phone = new Phone().loginToMain("13740000001");
        phone.waitUntil("the orders show", () -> !rows(phone).isEmpty());
        assertEquals("单号: #012 待处理 顾客 豆浆 x2 ¥ 3 热 接单 拒绝", rows(phone).get(0));

        order(shop, true);                                   // #013
        phone.pullToRefresh(R.id.sp_refresh);
        phone.waitUntil("the new order shows on top", () -> rows(phone).get(0).startsWith("单号: #013"));
        assertEquals("the newest 10 came with the login, #013 with the pull", 11, count(phone));

        phone.drag(R.id.ls_orders, -100000);                 // to the end: the older orders are loaded
        phone.waitUntil("the older orders are loaded", () -> count(phone) == 12);
        // A second drag scrolls to the rows just loaded, so #001's row is laid out for rows to
        // read.
        phone.drag(R.id.ls_orders, -100000);
        List<String> end = rows(phone);
        assertTrue(end.toString(), end.get(end.size() - 1).startsWith("单号: #001 待处理"));
    }

    /**
     * One order is listed at login and a second arrives by push; #002 is accepted, completed and
     * announced again, #001 is refused with a refund, then stored states and tab filters are
     * checked.
     */
    @Test
    public void ownerAcceptsCompletesNotifiesAgainAndRefundsAndTheTabsFollow() throws Exception {
        String[] shop = shop("13740000002");
        order(shop, true);                                   // #001
        Phone phone = new Phone().loginToMain("13740000002");
        phone.waitUntil("the order shows", () -> count(phone) == 1);
        // order returns the pay answer's extras, so this push names the order just paid.
        push(phone, order(shop, true).toString());           // #002, announced
        phone.waitUntil("the new order shows", () -> count(phone) == 2);

        tap(phone, "#002", R.id.bt_wancheng);                // 接单
        phone.waitUntil("accepted", () -> state(phone, "#002").equals("已接单 通知完成"));
        ImageView customer = row(phone, "#002").findViewById(R.id.img_customer_ic);
        // Full view alpha and full image alpha: the customer icon is drawn opaque once the order
        // is accepted.
        assertEquals("the customer icon shows", "1.0 255", customer.getAlpha() + " " + customer.getImageAlpha());
        assertTrue("accepting clears the notifications", notifications().isEmpty());
        tap(phone, "#002", R.id.bt_wancheng);                // 通知完成
        phone.waitUntil("completed", () -> state(phone, "#002").equals("已完成 再次通知"));
        tap(phone, "#002", R.id.bt_wancheng);                // 再次通知
        // Completing and notifying again each leave the customer one notice, two in all.
        phone.waitUntil("the customer is told twice", () -> Phone.standIn("CustomerNotices?CustomerPhone=" + CUSTOMER).optJSONArray("Notices").length() == 2);

        tap(phone, "#001", R.id.bt_refuse);                  // 拒绝 -> refund popup -> 确定
        // The refund popup's confirm button; view searches the showing popup before the screen.
        phone.tap(R.id.bt_que_ding);
        phone.waitUntil("refunded", () -> state(phone, "#001").equals("已退款 再次通知"));
        Map<String, Integer> stored = new HashMap<>();
        // Local records are keyed by out number without the '#'; their state codes after the
        // refund and the completion are compared.
        for (FD_Order o : FD.Order.GetALL(shop[0])) stored.put(o.outNumber, o.state);
        assertEquals(Map.of("001", 800, "002", 500), stored);

        phone.tap(R.id.bt_yi_jie_shu);                       // 已结束: completed and refunded
        // Each tab tap filters the same list: both ended orders, then only the refunded #001.
        assertEquals(2, count(phone));
        phone.tap(R.id.bt_yi_chi_li);                        // 已处理: refunded
        assertEquals(1, count(phone));
        assertTrue(rows(phone).get(0).startsWith("单号: #001 已退款"));
    }

    /**
     * A push without order extras only posts a notification; one with an order's extras also makes
     * that order show in the list.
     */
    @Test
    public void newOrderPushShowsANotificationAndTheOrder() throws Exception {
        String[] shop = shop("13740000003");
        Phone phone = new Phone().loginToMain("13740000003");
        // Pushes are sent only after the login sync has set the shop's order head.
        phone.waitUntil("the shop is synced", () -> !Owner.Er().GetShop().GetOrderOpHead().isEmpty());

        push(phone, null);                                   // a push without order extras: only shown
        push(phone, order(shop, true).toString());
        phone.waitUntil("the order shows", () -> count(phone) == 1);
        assertEquals("单号: #001 待处理 顾客 豆浆 x2 ¥ 3 热 接单 拒绝", rows(phone).get(0));
        // Both pushes post a notification; the second, from the order push, carries the channel
        // the broadcast named.
        assertEquals(2, notifications().size());
        assertEquals("Order_Message", notifications().get(1).getChannelId());
    }
}
