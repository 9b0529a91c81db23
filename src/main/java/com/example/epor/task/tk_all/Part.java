/*
 * Syncs and builds the shop owner's data: it toggles a goods item's shelf state, runs a chained
 * sync of owner, shop, goods groups, goods, questionnaires, suggestions, orders and delivery
 * addresses, handles logins, builds a Shop from local database rows and reads the traffic curve.
 * Each sync step compares a server version or op-head string in the JSON with the local copy held
 * by Owner.Er(). It runs an Owner task only when they differ, broadcasts when data changed, and
 * calls the next step from inside its callback, so the steps run one after another. The callback
 * given to SyncALL is passed down the chain and is called by SyncExAddress at the end, unless a
 * step stops early. All state is shared through the Owner singleton and its current Shop.
 */
package com.example.epor.task.tk_all;

import android.app.Activity;
import android.content.Intent;

import com.example.epor.base.bs_all.Code;
import com.example.epor.base.bs_all.GongJu;
import com.example.epor.base.bs_all.IMap;
import com.example.epor.base.bs_all.IntCB;
import com.example.epor.base.bs_all.IntStrCB;
import com.example.epor.base.bs_all.JsonCB;
import com.example.epor.base.bs_room.FD_ExAddress;
import com.example.epor.base.bs_room.FD_Goods;
import com.example.epor.base.bs_room.FD_GoodsGroup;
import com.example.epor.base.bs_room.FD_LinksInGoodsGroup;
import com.example.epor.base.bs_room.FD_LinksInShop;
import com.example.epor.base.bs_room.FD_Order;
import com.example.epor.base.bs_room.FD_Questionnaire;
import com.example.epor.base.bs_room.FD_Suggest;
import com.example.epor.task.tk_motion.OwnerGetHotData;
import com.example.epor.task.tk_motion.OwnerGetInfo;
import com.example.epor.task.tk_motion.OwnerGetShopGoodsGroupInfo;
import com.example.epor.task.tk_motion.OwnerGetShopGoodsInfo;
import com.example.epor.task.tk_motion.OwnerGetShopInfo;
import com.example.epor.task.tk_motion.OwnerGetShopOrderState;
import com.example.epor.task.tk_motion.OwnerLoadShopOrder;
import com.example.epor.task.tk_motion.OwnerLoadShopQuestionnaire;
import com.example.epor.task.tk_motion.OwnerLoadShopSuggest;
import com.example.epor.task.tk_motion.OwnerPasswordLogin;
import com.example.epor.task.tk_motion.OwnerSCodeLogin;
import com.example.epor.task.tk_motion.OwnerShopGoodsDownShelf;
import com.example.epor.task.tk_motion.OwnerShopGoodsUpShelf;
import com.example.epor.task.tk_motion.OwnerSyncShopExAddress;
import com.example.epor.task.tk_motion.OwnerSyncShopOrder;
import com.example.epor.task.tk_motion.OwnerSyncShopQuestionnaire;
import com.example.epor.task.tk_motion.OwnerSyncShopSuggest;
import com.example.epor.task.tk_role.ExAddress;
import com.example.epor.task.tk_role.FD;
import com.example.epor.task.tk_role.Goods;
import com.example.epor.task.tk_role.GoodsGroup;
import com.example.epor.task.tk_role.Order;
import com.example.epor.task.tk_role.Owner;
import com.example.epor.task.tk_role.Questionnaire;
import com.example.epor.task.tk_role.Shop;
import com.example.epor.task.tk_role.Suggest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Only static helpers; the class holds no state of its own.
 */
public class Part {

    /**
     * Picks the task from the goods' current state: 200 takes it off the shelf, 100 puts it back
     * on, and any other state is also sent down the shelf. The task's code and message go straight
     * to cb, which must not be null.
     */
    public static void GoodsUpDownShelf(Shop fd_shop, Goods fd_goods, Activity activity, IntStrCB cb) {
        int state = fd_goods.GetState();
        if (state==200) {//200在售，100下架
            OwnerShopGoodsDownShelf task = new OwnerShopGoodsDownShelf(fd_shop, fd_goods, activity);
            Owner.Er().Do(task, (IntStrCB) (code, v)->cb.Call(code, v));
        } else if (state==100) {
            OwnerShopGoodsUpShelf task = new OwnerShopGoodsUpShelf(fd_shop, fd_goods, activity);
            Owner.Er().Do(task, (IntStrCB) (code, v)->cb.Call(code, v));
        } else {
            OwnerShopGoodsDownShelf task = new OwnerShopGoodsDownShelf(fd_shop, fd_goods, activity);
            Owner.Er().Do(task, (IntStrCB) (code, v)->cb.Call(code, v));
        }
    }

    // 同步所有信息
    public static void SyncOwner(JSONObject jsonVersion, Activity activity, IntCB cb) {
        // A null server version means the key is absent and the owner refresh is skipped. An empty
        // one forces a refresh even when it equals the local value. In both cases the chain
        // continues only if a "Shop" object exists; without it cb is never called.
        String vs = GongJu.JsonGetString(jsonVersion, "OwnerInfo");
        String my = Owner.Er().GetVersion();
        if (vs!=null&&(!vs.equals(my)||vs.isEmpty())) {
            OwnerGetInfo task = new OwnerGetInfo(null, activity);
            // The shop sync starts only after the owner info task returns 1; any other code ends
            // the chain here without calling cb.
            Owner.Er().Do(task, (IntStrCB) (code, v)->{
                if (code==1) {
                    JSONObject jsonShop = GongJu.JsonGetObject(jsonVersion, "Shop");
                    if (jsonShop!=null)
                        SyncShop(jsonShop, activity, cb);
                }
            });
        } else {
            JSONObject jsonShop = GongJu.JsonGetObject(jsonVersion, "Shop");
            if (jsonShop!=null)
                SyncShop(jsonShop, activity, cb);
        }
    }

    public static void SyncShop(JSONObject jsonShop, Activity activity, IntCB cb) {
        // Same rule as the owner step: a missing server ShopInfo skips the refresh, and an empty
        // or different one forces it.
        String vs = GongJu.JsonGetString(jsonShop, "ShopInfo");
        String my = Owner.Er().GetShop().GetVersion();
        if (vs!=null&&(!vs.equals(my)||vs.isEmpty())) {
            OwnerGetShopInfo task = new OwnerGetShopInfo(Owner.Er().GetShopID(), activity);
            Owner.Er().Do(task, (IntStrCB) (code, v)->{
                // After a successful refresh the UI is told through LBC_SHOP_INFO_CHANGED with the
                // shop ID, and only then are goods groups checked.
                if (code==1) {
                    Intent intent = new Intent("LBC_SHOP_INFO_CHANGED");
                    intent.putExtra("ShopID", Owner.Er().GetShopID());
                    Code.UI.SendBroadcast(intent);
                    SyncGoodsGroup(jsonShop, activity, cb);
                } else {
                    // On failure the message is logged and the chain stops, so the later steps and
                    // cb do not run.
                    GongJu.Log(v);
                }
            });
        } else {
            SyncGoodsGroup(jsonShop, activity, cb);
        }
    }

    public static void SyncOrders(JSONObject jsonShop, Activity activity, IntCB cb) {
        String vs = GongJu.JsonGetString(jsonShop, "OrderOpHead");
        Shop shop = Owner.Er().GetShop();
        String my = shop.GetOrderOpHead();
        // Orders are compared by op head: a null server head skips the sync, an empty or different
        // one runs it, and the local head my is handed to the task.
        if (vs!=null&&(!vs.equals(my)||vs.isEmpty())) {
            OwnerSyncShopOrder task = new OwnerSyncShopOrder(Owner.Er().GetShop(), my, activity);
            Owner.Er().Do(task, (JsonCB) (code, v)->{
                // Only code 1000 broadcasts LBC_ORDER_CHANGED; code 1 is silent and other codes
                // are logged. Whatever the result, the chain moves on to delivery addresses.
                if (code!=1) {
                    if (code==1000) {
                        Intent intent = new Intent("LBC_ORDER_CHANGED");
                        intent.putExtra("ShopID", shop.GetID());
                        Code.UI.SendBroadcast(intent);
                    } else {
                        GongJu.Log("SyncOrder error!");
                    }
                }
                Part.SyncExAddress(jsonShop, activity, cb);
            });
        } else {
            Part.SyncExAddress(jsonShop, activity, cb);
        }
    }

    public static void SyncExAddress(JSONObject jsonShop, Activity activity, IntCB cb) {
        // Compares the server ExAddressOpHead with the shop's local one under the same rule: a
        // null server value means nothing to sync, and an empty one forces the sync.
        String vs = GongJu.JsonGetString(jsonShop, "ExAddressOpHead");
        Shop shop = Owner.Er().GetShop();
        String my = shop.GetExAddressOpHead();
        // Last step of the sync chain: cb gets the sync's code, or 1 when there is nothing to sync.
        if (vs!=null&&(!vs.equals(my)||vs.isEmpty())) {
            OwnerSyncShopExAddress task = new OwnerSyncShopExAddress(shop, my, activity);
            Owner.Er().Do(task, (JsonCB) (code, v)->{
                if (cb!=null)
                    cb.Call(code);
            });
        } else if (cb!=null) {
            cb.Call(1);
        }
    }
    // 同时同步订单的状态
    public static void SyncOrderState(JSONObject jsonShop, Activity activity, IntCB cb) {
        // Collects the IDs of orders whose state should be refreshed. jsonShop is not read here,
        // and this method is not part of the SyncALL chain.
        final List<String> dirty = new ArrayList<>();
        Shop shop = Owner.Er().GetShop();
        // Only the first 50 orders by the shop's index are checked; for example, a shop with 80
        // orders checks indices 0 to 49.
        int max = shop.OrderSize();
        if (max>=50)
            max=50;

        for (int i=0; i<max; i++) {
            Order order = shop.GetOrder(i);
            int state = order.GetState();
            // States of zero or below, and the states 600 and 800, are left out of the request.
            if (state>0 && state!=600 && state!=800) {
                dirty.add(order.GetID());
            }
        }

        // With nothing to check, cb gets 1 at once. Otherwise it gets 1 after a successful fetch
        // and broadcast, or 0 after a logged failure.
        if (dirty.size()>0) {
            OwnerGetShopOrderState task = new OwnerGetShopOrderState(shop, dirty, activity);
            Owner.Er().Do(task, (JsonCB) (code, v)->{
                if (code==1) {
                    Intent intent = new Intent("LBC_ORDER_CHANGED");
                    intent.putExtra("ShopID", shop.GetID());
                    Code.UI.SendBroadcast(intent);
                    if (cb!=null)
                        cb.Call(1);
                } else {
                    GongJu.Log("SyncOrderState error!");
                    if (cb!=null)
                        cb.Call(0);
                }
            });
        } else {
            if (cb!=null)
                cb.Call(1);
        }
    }
    // 同步问卷
    public static void SyncShopQuestionnaires(JSONObject jsonShop, Activity activity, IntCB cb) {
        // Unlike the earlier steps, an empty server head does not force a sync here; only a
        // non-null head that differs from the local one does. The local head is not passed to this
        // task.
        String vs = GongJu.JsonGetString(jsonShop, "QuestionnaireOpHead");
        Shop shop = Owner.Er().GetShop();
        String my = shop.GetQuestionnaireOpHead();
        if (vs!=null&&!vs.equals(my)) {
            OwnerSyncShopQuestionnaire task = new OwnerSyncShopQuestionnaire(Owner.Er().GetShop(), activity);
            Owner.Er().Do(task, (IntStrCB) (code, v)->{
                // Whatever the code, the chain goes on to suggestions; 1000 also broadcasts
                // LBC_QUESTIONNAIRE_CHANGED first.
                if (code==1000) {
                    Intent intent = new Intent("LBC_QUESTIONNAIRE_CHANGED");
                    intent.putExtra("ShopID", Owner.Er().GetShopID());
                    Code.UI.SendBroadcast(intent);
                    SyncShopSuggests(jsonShop, activity, cb);
                } else {
                    SyncShopSuggests(jsonShop, activity, cb);
                }
            });
        } else {
            SyncShopSuggests(jsonShop, activity, cb);
        }
    }
    // 同步意见
    public static void SyncShopSuggests(JSONObject jsonShop, Activity activity, IntCB cb) {
        // Same comparison rule as questionnaires: only a non-null head that differs from the local
        // one starts the task.
        String vs = GongJu.JsonGetString(jsonShop, "SuggestOpHead");
        Shop shop = Owner.Er().GetShop();
        String my = shop.GetSuggestOpHead();
        if (vs!=null&&!vs.equals(my)) {
            OwnerSyncShopSuggest task = new OwnerSyncShopSuggest(Owner.Er().GetShop(), activity);
            Owner.Er().Do(task, (IntStrCB) (code, v)->{
                // Every code leads to SyncOrders; only 1000 sends LBC_SUGGEST_CHANGED first.
                if (code!=1) {
                    if (code==1000) {
                        Intent intent = new Intent("LBC_SUGGEST_CHANGED");
                        intent.putExtra("ShopID", Owner.Er().GetShopID());
                        Code.UI.SendBroadcast(intent);
                        SyncOrders(jsonShop, activity, cb);
                    } else {
                        SyncOrders(jsonShop, activity, cb);
                    }
                } else {
                    SyncOrders(jsonShop, activity, cb);
                }
            });
        } else {
            SyncOrders(jsonShop, activity, cb);
        }
    }

    public static void SyncGoodsGroup(JSONObject jsonShop, Activity activity, IntCB cb) {
        // Builds the list of group IDs whose server version differs from the local one, so a
        // single task can fetch them all together.
        final List<String> dirty = new ArrayList<>();
        JSONObject jsonGoodsGroup = GongJu.JsonGetObject(jsonShop, "GoodsGroup");
        if (jsonGoodsGroup!=null) {

            // Each key of the "GoodsGroup" object is a group ID, and its value is that group's
            // server version string.
            Iterator it = jsonGoodsGroup.keys();
            GoodsGroup fd_goodsGroup;
            Shop shop = Owner.Er().GetShop();
            String my_v, vs;
            String key;
            while (it.hasNext()) {
                key = (String)it.next();
                vs = GongJu.JsonGetString(jsonGoodsGroup, key);
                fd_goodsGroup = shop.GetGoodsGroup(key);
                // A key whose lookup returns the same object as GetGoodsGroup(null) is skipped.
                if (fd_goodsGroup==shop.GetGoodsGroup(null))
                    continue;
                my_v = fd_goodsGroup.GetVersion();
                // A group with no local version counts as "", so a server version of "" still
                // marks it dirty through the isEmpty test.
                if (my_v==null)
                    my_v="";
                // For example, server "3" with local "2" marks the group, while server "3" with
                // local "3" does not.
                if (!vs.equals(my_v)||vs.isEmpty()) {
                    dirty.add(key);
                }
            }

            if (dirty.size()>0) {
                OwnerGetShopGoodsGroupInfo task = new OwnerGetShopGoodsGroupInfo(Owner.Er().GetShop(), dirty, activity);
                // Goods are checked only after a successful group fetch, which also broadcasts
                // LBC_GOODS_GROUP_CHANGED. On failure the message is logged and the chain stops.
                Owner.Er().Do(task, (IntStrCB) (code, v) -> {
                    if (code == 1) {
                        Intent intent = new Intent("LBC_GOODS_GROUP_CHANGED");
                        intent.putExtra("ShopID", Owner.Er().GetShopID());
                        Code.UI.SendBroadcast(intent);
                        SyncGoods(jsonShop, activity, cb);
                    } else {
                        GongJu.Log(v);
                    }
                });
            } else {
                SyncGoods(jsonShop, activity, cb);
            }
        } else {
            SyncGoods(jsonShop, activity, cb);
        }
    }

    public static void SyncGoods(JSONObject jsonShop, Activity activity, IntCB cb) {
        final List<String> dirty = new ArrayList<>();
        JSONObject jsonGoods = GongJu.JsonGetObject(jsonShop, "Goods");
        if (jsonGoods!=null) {

            Iterator it = jsonGoods.keys();
            String key, vs, my_v;
            Goods fd_goods;
            while (it.hasNext()) {
                key = (String)it.next();
                vs = GongJu.JsonGetString(jsonGoods, key);
                fd_goods = Owner.Er().GetShop().GetGoods(key);
                // Goods the shop does not hold locally are skipped rather than fetched.
                if (fd_goods==null)
                    continue;
                my_v = fd_goods.GetVersion();
                // Here an empty local version, not an empty server one, forces a refetch. This is
                // the reverse of the goods group check.
                if (!vs.equals(my_v)||my_v.isEmpty()) {
                    dirty.add(key);
                }
            }

            if (dirty.size()>0) {
                OwnerGetShopGoodsInfo task = new OwnerGetShopGoodsInfo(Owner.Er().GetShop(), dirty, activity);
                // Any result continues to questionnaires; only code 1 broadcasts
                // LBC_GOODS_CHANGED.
                Owner.Er().Do(task, (IntStrCB) (code, v)->{
                    if (code==1) {
                        Intent intent = new Intent("LBC_GOODS_CHANGED");
                        intent.putExtra("ShopID", Owner.Er().GetShopID());
                        Code.UI.SendBroadcast(intent);
                        SyncShopQuestionnaires(jsonShop, activity, cb);
                    } else {
                        SyncShopQuestionnaires(jsonShop, activity, cb);
                    }
                });
            } else {
                SyncShopQuestionnaires(jsonShop, activity, cb);
            }
        } else {
            SyncShopQuestionnaires(jsonShop, activity, cb);
        }
    }
    // 获取用户意见信息SyncShopSuggest、用户问卷信息
    public static void SyncShopSuggestAndQuestionnaire(Activity activity, IntCB cb) {
        // Runs the suggestion sync, then the questionnaire sync inside its callback, and reports
        // 1000 if either returned 1000, otherwise 1. No version check is made, and cb is called
        // without a null check, so it must be given.
        OwnerSyncShopSuggest task = new OwnerSyncShopSuggest(Owner.Er().GetShop(), activity);
        Owner.Er().Do(task, (IntStrCB) (code1, v1)->{
            OwnerSyncShopQuestionnaire task1 = new OwnerSyncShopQuestionnaire(Owner.Er().GetShop(), activity);
            Owner.Er().Do(task1, (IntStrCB) (code2, v2)->{
                if (code1==1000 || code2==1000) {
                    cb.Call(1000);
                } else {
                    cb.Call(1);
                }
            });
        });
    }
    // 载入数据库中的订单OwnerLoadShopOrder
    public static void LoadShopOrder(Activity activity, IntCB cb) {
        // Loads the shop's orders from the local database through a task and reduces its result to
        // 1000 or 1; cb must not be null.
        OwnerLoadShopOrder task = new OwnerLoadShopOrder(Owner.Er().GetShop(), activity);
        Owner.Er().Do(task, (IntStrCB) (code1, v1)->{
            if (code1==1000) {
                cb.Call(1000);
            } else {
                cb.Call(1);
            }
        });
    }
    // 载入数据库中的意见OwnerLoadShopSuggest、问卷OwnerLoadShopQuestionnaire
    public static void LoadShopSuggestAndQuestionnaire(Activity activity, IntCB cb) {
        // Same two-step pattern as SyncShopSuggestAndQuestionnaire, but reading the local
        // database: suggestions first, then questionnaires, with 1000 reported if either task
        // returned it.
        OwnerLoadShopSuggest task = new OwnerLoadShopSuggest(Owner.Er().GetShop(), activity);
        Owner.Er().Do(task, (IntStrCB) (code1, v1)->{
            OwnerLoadShopQuestionnaire task1 = new OwnerLoadShopQuestionnaire(Owner.Er().GetShop(), activity);
            Owner.Er().Do(task1, (IntStrCB) (code2, v2)->{
                if (code1==1000 || code2==1000) {
                    cb.Call(1000);
                } else {
                    cb.Call(1);
                }
            });
        });
    }

    public static void SyncALL(JSONObject jsonRet_Body, Activity activity, IntCB cb) {
        // Entry point for a full sync from a server reply body; without a "Version" object nothing
        // runs and cb is never called.
        JSONObject jsonVersion = GongJu.JsonGetObject(jsonRet_Body, "Version");
        if (jsonVersion!=null) {
            // sync owner
            Part.SyncOwner(jsonVersion, activity, cb);
        }
    }
    // 解析一个FD_GoodsGroup，按链接顺序加入商品
    public static GoodsGroup NewGoodsGroup(FD_GoodsGroup fd) {
        // Builds a goods group from its row, then orders its goods from link rows. In these rows
        // each goods ID (thisID) points to the one before it (upID), and the key "End" points to
        // the last one.
        GoodsGroup goodsGroup = new GoodsGroup();
        goodsGroup.From(fd);
        List<FD_LinksInGoodsGroup> in = FD.Shop.GetShopGroupGoods(fd.shopID, fd.groupID);
        // A later link with the same thisID overwrites an earlier one.
        Map<String, String> map = new TreeMap<>();
        FD_LinksInGoodsGroup fd_link;
        for (int i=0; i<in.size(); i++) {
            fd_link = in.get(i);
            map.put(fd_link.thisID, fd_link.upID);
        }
        List<String> list = new ArrayList<>();
        // The walk is capped at the entry count minus one for the "End" entry, so a cycle cannot
        // loop forever.
        int max=map.size()-1;
        String next;
        // 从"End"沿upID往回走链表
        for (String key=map.get("End"); key!=null && max>0; key=next) {
            max-=1;
            list.add(key);
            next = map.get(key);
            // The walk also stops when a link has no predecessor or points to itself.
            if (next==null || key.equals(next) || next.equals("null"))
                break;
        }

        // The walk ran from tail to head, so the list is reversed before the goods are added in
        // order.
        Collections.reverse(list);
        for (int j=0; j<list.size(); j++) {
            goodsGroup.AddGoods(list.get(j));
        }
        return goodsGroup;
    }

    public static Shop NewShop(String shopID, Map<String, String> map_shop) {
        // No shop is built without shop fields; the caller gets null.
        if (map_shop==null||map_shop.isEmpty())
            return null;
        Shop shop = new Shop(shopID, map_shop);
        // add goods
        Map<String, String> map_gly_goods = new TreeMap<>();
        FD_LinksInShop fd_link;
        // Rebuilds the goods order from the shop's "GoodsLink" rows with the same End-to-head walk
        // as NewGoodsGroup. Here it inserts at index 0 of a LinkedList, so no reverse is needed,
        // and max comes from the row count rather than the map size.
        List<FD_LinksInShop> links = FD.Shop.GetLinksInShop(shopID, "GoodsLink");
        for (int i=0; i<links.size(); i++) {
            fd_link = links.get(i);
            map_gly_goods.put(fd_link.thisID, fd_link.upID);
        }
        List<String> list_goods_g = new LinkedList<>();
        int max=links.size()-1;
        String next;
        for (String key=map_gly_goods.get("End"); key!=null && max>0; key=next) {
            max-=1;
            list_goods_g.add(0, key);
            next = map_gly_goods.get(key);
            if (next==null || key.equals(next) || next.equals("null"))
                break;
        }
        // Goods objects are keyed by ID so they can be placed in link order; a goods row not named
        // in the link chain is not pushed into the shop.
        Map<String, Goods> map_goods = new TreeMap<>();
        List<FD_Goods> goodses = FD.Goods.GetShopALL(shopID);
        for (int i=0; i<goodses.size(); i++) {
            FD_Goods fd_goods = goodses.get(i);
            Goods goods = new Goods();
            goods.From(fd_goods);
            map_goods.put(goods.GetID(), goods);
        }
        IMap<String, Goods> imap_goods = new IMap<>(goodses.size());
        for (String goods_id : list_goods_g) {
            imap_goods.PushBack(goods_id, map_goods.get(goods_id));
        }
        shop.InitGoods(imap_goods);
        //规格组
        Map<String, String> map_gly_group = new TreeMap<>();
        // Goods groups take their order from the group link rows, walked the same way, and each
        // group's own goods come from NewGoodsGroup.
        List<FD_LinksInShop> in = FD.Shop.GetShopGroupLink(shopID);
        for (int i=0; i<in.size(); i++) {
            FD_LinksInShop fd_link1 = in.get(i);
            map_gly_group.put(fd_link1.thisID, fd_link1.upID);
        }
        List<String> list_group_g = new LinkedList<>();
        max=in.size()-1;
        for (String key=map_gly_group.get("End"); key!=null && max>0; key=next) {
            max-=1;
            list_group_g.add(0, key);
            next = map_gly_group.get(key);
            if (next==null || key.equals(next) || next.equals("null"))
                break;
        }

        Map<String, GoodsGroup> map_group = new TreeMap<>();
        List<FD_GoodsGroup> fd_goods_groups = FD.GoodsGroup.GetShopALL(shopID);
        for (int i=0; i<fd_goods_groups.size(); i++) {
            FD_GoodsGroup fd_gg = fd_goods_groups.get(i);
            GoodsGroup gg = NewGoodsGroup(fd_gg);
            // The group name is taken from the row here.
            gg.SetName(fd_gg.name);
            map_group.put(gg.GetID(), gg);
        }
        IMap<String, GoodsGroup> imap_group = new IMap<>(fd_goods_groups.size());
        for (String group_id : list_group_g) {
            imap_group.PushBack(group_id, map_group.get(group_id));
        }

        shop.InitGoodsGroup(imap_group);

        //外帯
        List<String> list_exAddress_g = FD.ExAddress.GetExAddressLink(shopID);
        // Delivery addresses take their order from the link list that FD returns ready-made, not
        // from an upID walk.
        List<FD_ExAddress> fd_exAddresses = FD.ExAddress.GetALL(shopID);
        Map<String, ExAddress> map_exAddress = new TreeMap<>();
        for (int i=0; i<fd_exAddresses.size(); i++) {
            FD_ExAddress fd_ea = fd_exAddresses.get(i);
            ExAddress ea = new ExAddress();
            ea.From(fd_ea);
            map_exAddress.put(ea.GetID(), ea);
        }
        IMap<String, ExAddress> imap_exAddress = new IMap<>(fd_exAddresses.size());
        for (String ea_id : list_exAddress_g) {
            imap_exAddress.PushBack(ea_id, map_exAddress.get(ea_id));
        }
        shop.InitExAddress(imap_exAddress);


        Order order;
        FD_Order fd_order;
        // Orders go into a TreeMap, so the shop receives them sorted by order ID string, not in
        // load order. Each one is built with the shop, whose goods, groups and addresses are
        // already set at this point.
        Map<String, Order> map_order = new TreeMap<>();
        List<FD_Order> orders = FD.Order.Get(shopID, 15);
        for (int i=0; i<orders.size(); i++) {
            fd_order = orders.get(i);
            order = new Order(shopID);
            order.From(shop, fd_order);
            map_order.put(order.GetID(), order);
        }
        shop.InitOrder(map_order);

        Questionnaire questionnaire;
        FD_Questionnaire fd_questionnaire;
        // Questionnaires and suggestions keep the order in which FD returns them, since they are
        // pushed into an IMap one by one.
        IMap<String, Questionnaire> imap_questionnaire = new IMap<>();
        List<FD_Questionnaire> q_questionnaires = FD.Questionnaire.Get(shopID, 15);
        for (int i=0; i<q_questionnaires.size(); i++) {
            fd_questionnaire = q_questionnaires.get(i);
            questionnaire = new Questionnaire();
            questionnaire.From(fd_questionnaire);
            imap_questionnaire.PushBack(questionnaire.GetID(), questionnaire);
        }
        shop.InitQuestionnaire(imap_questionnaire);

        Suggest suggest;
        FD_Suggest fd_suggest;
        IMap<String, Suggest> imap_suggest = new IMap<>();
        List<FD_Suggest> q_suggest = FD.Suggest.Get(shopID, 15);
        for (int i=0; i<q_suggest.size(); i++) {
            fd_suggest = q_suggest.get(i);
            suggest = new Suggest();
            suggest.From(fd_suggest);
            imap_suggest.PushBack(suggest.GetID(), suggest);
        }
        shop.InitSuggest(imap_suggest);
        return shop;
    }
    // 扫码登录
    public static void SCodeLogin(Activity activity, String scode, IntCB cb) {
        // Logs in with a scanned code. On success the full sync starts with a null callback, so
        // the code given to cb comes only from the reply's shape: 0 without a "Version" object,
        // -1000 when "Shop" is missing or empty, and 1 otherwise.
        OwnerSCodeLogin task20 = new OwnerSCodeLogin(scode, activity);
        Owner.Er().Do(task20, (JsonCB) (code, v)->{
            if (code==1) {
                SyncALL(v, activity, null);
                JSONObject jsonRet_Body = v;
                JSONObject jsonVersion = GongJu.JsonGetObject(jsonRet_Body, "Version");
                if (jsonVersion==null) {
                    if (cb!=null)
                        cb.Call(0);
                    return;
                } else {
                    JSONObject jsonShop = GongJu.JsonGetObject(jsonVersion, "Shop");
                    if (jsonShop==null||jsonShop.length()<=0) {
                        if (cb!=null)
                            cb.Call(-1000);
                        return;
                    }
                }
                if (cb!=null)
                    cb.Call(1);
            } else if (code==0){
                if (cb!=null)
                    cb.Call(0);
            } else {
                if (cb!=null)
                    cb.Call(0);
            }
        });
    }
    // 密码登录
    public static void PasswordLogin(Activity activity, IntCB retCode) {
        Owner owner = Owner.Er();
        String phone = owner.GetPhone();
        String pas = owner.GetPassword();
        // Login is tried only with a stored phone and password; if either is empty, retCode gets
        // -1 and no request is sent.
        if (!phone.isEmpty()&&!pas.isEmpty()) {
            OwnerPasswordLogin task1 = new OwnerPasswordLogin(activity);
            Owner.Er().Do(task1, (JsonCB) (return_code, jsonRet_Body)->{
                // Results given to retCode: 1 for a login with a non-empty shop, -1000 when Shop
                // is missing or empty, and 0 when Version is missing or the server returns 0. Any
                // other server code gives -1. As with the scanned-code login, the started sync
                // does not affect these codes.
                if (return_code== 1) {
                    // login 同步业务员信息
                    Part.SyncALL(jsonRet_Body, activity, null);
                    JSONObject jsonVersion = GongJu.JsonGetObject(jsonRet_Body, "Version");
                    if (jsonVersion==null) {
                        if (retCode!=null) {

                            retCode.Call(0);
                        }
                        return;
                    } else {
                        JSONObject jsonShop = GongJu.JsonGetObject(jsonVersion, "Shop");
                        if (jsonShop==null||jsonShop.length()<=0) {
                            if (retCode!=null) {

                                retCode.Call(-1000);
                            }
                            return;
                        }
                    }
                    if (retCode!=null) {

                        retCode.Call(1);
                    }
                } else if (return_code==0) {
                    // For a failed login, the reply's BreakPoint string, or "" when it is absent,
                    // is logged.
                    GongJu.Log("BreakPoint: "+ GongJu.JsonGetString(jsonRet_Body, "BreakPoint", ""));
                    if (retCode!=null) {

                        retCode.Call(0);
                    }
                } else {
                    GongJu.Log("BreakPoint: "+ GongJu.JsonGetString(jsonRet_Body, "BreakPoint", ""));
                    if (retCode!=null) {

                        retCode.Call(-1);
                    }
                }
            });
        } else {
            if (retCode!=null) {

                retCode.Call(-1);
            }
        }
    }
    // 获取流量曲线的30个数据
    public static List<Float> GetHotData() {
        // Reads the cached traffic curve, a JSON array string held by the owner; null comes back
        // when there is none.
        String hotCurve = Owner.Er().GetHotCurve();
        if (hotCurve==null)
            return null;
        JSONArray jarr = GongJu.JsonParseArrayString(hotCurve);
        // Any array that is not exactly 30 long is rejected with null; for example, 29 entries
        // give null.
        if (jarr.length()!=30)
            return null;
        List<Float> list = new ArrayList<>();
        for (int i=0; i<30; i++) {
            // Each entry is read as a string and parsed; Float.valueOf throws
            // NumberFormatException if an entry is not a number.
            list.add(Float.valueOf(GongJu.JsonGetString(jarr, i)));
        }
        return list;
    }
    // 向服务器请求流量数据
    public static void SyncHotData(Activity activity, IntCB cb) {
        // Asks the server for new traffic data. The task's code goes straight to cb, which must
        // not be null, and the message is logged when the code is not 1.
        OwnerGetHotData task = new OwnerGetHotData(activity);
        Owner.Er().Do(task, (IntStrCB) (code, v)->{
            if (code!=1) {
                GongJu.Log(v);
            }
            cb.Call(code);
        });
    }
}
