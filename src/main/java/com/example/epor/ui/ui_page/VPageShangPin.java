/*
 * Shows the owner's shop as a page: a header (icon, name, hours, address, announcement, live
 * button and open dot), a tab list of goods groups, and the goods of the selected group. The shop
 * comes from Owner.Er().GetShop() when the view is built and again on every page broadcast. User
 * actions build a task object and run it through Owner.Er().Do; the callback treats state 1 as
 * success and then patches the lists. Four broadcasts, registered in onCreateView and unregistered
 * in onDestroyView, refresh parts of the page. Results of child pages come back through
 * __onActivityResult, keyed by the RESULT_ request codes.
 */
package com.example.epor.ui.ui_page;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.epor.R;
import com.example.epor.base.bs_all.Code;
import com.example.epor.base.bs_all.GongJu;
import com.example.epor.base.bs_all.IntStrCB;
import com.example.epor.task.tk_motion.OwnerShopDeleteGoods;
import com.example.epor.task.tk_motion.OwnerShopGoLive;
import com.example.epor.task.tk_motion.OwnerShopGoOff;
import com.example.epor.task.tk_motion.OwnerShopGoodsGroupAddGoods;
import com.example.epor.task.tk_motion.OwnerShopGoodsGroupDeleteGoods;
import com.example.epor.task.tk_role.Goods;
import com.example.epor.task.tk_role.GoodsGroup;
import com.example.epor.task.tk_role.Owner;
import com.example.epor.task.tk_role.Shop;
import com.example.epor.ui.ui_element.Ls_GoodsGroup;
import com.example.epor.ui.ui_element.Ls_GroupGoods;
import com.example.epor.ui.ui_element.PopGoodsSelect;
import com.example.epor.ui.ui_element.PopOpeningDialog;
import com.example.epor.ui.ui_element.PopOptionConfirm;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.List;

public class VPageShangPin extends Fragment
{
    /**
     * Replaced on every broadcast, so the click handlers read this field when they run and act on
     * the newest Shop object.
     */
    Shop shop;
    Activity activity;
    /**
     * One window is shared by the three pop helpers below, so opening one replaces what another
     * shows.
     */
    PopupWindow popupWindow;
    PopGoodsSelect pop_goods_select;
    PopOptionConfirm pop_delete_warnning;
    PopOpeningDialog pop_open_dialog;
    String showingShopVersion;
    /**
     * Request codes passed to StartActivityForResult and matched again in __onActivityResult.
     */
    public static final int RESULT_CREATE_GOODS = 10;
    public static final int RESULT_MODIFY_GOODS = 20;
    public static final int RESULT_GROUP_MANAGER = 30;
    public static final int RESULT_SHOP_SETTINGS = 40;

    TextView tx_shop_name, tx_open_time, tx_position, tx_announcement;
    ShapeableImageView img_shop_icon;
    ImageView bt_opening, bt_er_wei_ma, bt_create_goods;
    View bt_shop_quick_setting, dot_shop_open_hint;
    Ls_GoodsGroup ls_goodsGroup;
    Ls_GroupGoods ls_groupGoods;

    /**
     * onCreateView overwrites this activity with requireActivity(), so the value stored here is
     * only used before the view exists.
     */
    public VPageShangPin(Activity activity)
    {
        this.activity = activity;
    }
    // The FragmentManager makes a page that it restores through this one; onCreateView then takes
    // its activity.
    public VPageShangPin()
    {
    }

    /********************************************************************************************/
    BroadcastReceiver pageReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            GongJu.Log("@@ VPageShangPin.PageReceiver...");
            // 刷新数据 (Owner.Clear) makes new Shop objects, so the shop is taken again each time.
            shop = Owner.Er().GetShop();
            switch (intent.getAction())
            {
                case "LBC_SHOP_QUICK_CHANGED":
                    GongJu.Log("@@ VPageShangPin.PageReceiver.LBC_SHOP_QUICK_CHANGED...");
                    // This branch refreshes everything except the live icon; that comes from
                    // dataInit.
                    Code.UI.SetShopImage(shop, img_shop_icon, activity);
                    tx_shop_name.setText(shop.GetName());
                    tx_open_time.setText("工作时间: " + shop.GetOpenTime());
                    String cityStreet = Code.Format.PositionString(shop.GetCityStreet(), shop.GetPosition());
                    tx_position.setText(String.format("地址: %s", cityStreet));
                    tx_announcement.setText(shop.GetAnnouncement());
                    // The dot follows IsOpening, while the live button icon follows GetState() ==
                    // 200; the two can differ.
                    if (shop.IsOpening())
                    {
                        dot_shop_open_hint.setBackgroundResource(R.drawable.shape_dot_3);
                    }
                    else
                    {
                        dot_shop_open_hint.setBackgroundResource(R.drawable.shape_dot_gray);
                    }
                    break;

                case "LBC_GOODS_GROUP_CHANGED":
                    GongJu.Log("@@ VPageShangPin.PageReceiver.LBC_GOODS_GROUP_CHANGED...");
                    // Only redraws the tab list with its current data; the shop object it holds is
                    // not swapped here.
                    ls_goodsGroup.NotifyChange();
                    break;

                case "LBC_GOODS_CHANGED":
                    GongJu.Log("@@ VPageShangPin.PageReceiver.LBC_GOODS_CHANGED...");
                    ls_groupGoods.NotifyChange();
                    break;

                case "LBC_SHOP_INFO_CHANGED":
                    // The sync's GetShopInfo (often done after this page was built) relinks the goods
                    // and groups, with a new all-goods group: the header and the lists take them again.
                    dataInit();
                    // The tab list is pointed at the new Shop first, so GetSelected and the group
                    // lookup below both read the same shop.
                    ls_goodsGroup.SetShop(shop);
                    ls_goodsGroup.NotifyChange();
                    // Keeps the selected tab position: tab 0 maps to GetGoodsGroup(-1), the
                    // all-goods group, and tab 2 maps to group index 1 of the new shop.
                    ls_groupGoods.SetGroup(shop.GetGoodsGroup(ls_goodsGroup.GetSelected() - 1));
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        GongJu.Log("VPageShangPin onCreatedView...");
        // requireActivity throws if the fragment is not attached, so the handlers below always get
        // a non-null activity.
        activity = requireActivity();
        View view = inflater.inflate(R.layout.vpage_shang_pin, container, false);
        // The shop must be set before initView, because initTopButtons, initLsGroupGoods and
        // dataInit all read it.
        shop = Owner.Er().GetShop();

        // This is the same view that initLsGoodsGroup looks up again; it is given the shop here so
        // the tab list has data before its handlers are set.
        ls_goodsGroup = view.findViewById(R.id.ls_goods_group_in_vpagewode);
        ls_goodsGroup.SetShop(shop);

        initView(view);

        // Each onCreateView registers the receiver once, matched by the unregister in
        // onDestroyView, so no broadcast reaches the views of a destroyed layout.
        Code.UI.RegistBroadcast(new String[]{"LBC_GOODS_GROUP_CHANGED", "LBC_GOODS_CHANGED", "LBC_SHOP_QUICK_CHANGED", "LBC_SHOP_INFO_CHANGED"}, pageReceiver);

        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        // Without this, the next onCreateView would register the same receiver again while it
        // still pointed at the old views.
        Code.UI.UnregistBroadcast(pageReceiver);
    }

    /********************************************************************************************/
    private void initView(View view)
    {
        popupWindow = new PopupWindow();
        // With clipping off, the popup may extend past the screen edges.
        popupWindow.setClippingEnabled(false);
        bt_shop_quick_setting = view.findViewById(R.id.rect_top_1);
        bt_shop_quick_setting.setOnClickListener(v ->
        {
            // A positive result code for this request makes __onActivityResult rerun dataInit.
            Code.UI.StartActivityForResult(activity, PageShopQuickSettings.class, RESULT_SHOP_SETTINGS, null);
            activity.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
        });

        tx_shop_name = view.findViewById(R.id.tx_shop_name_2);
        tx_open_time = view.findViewById(R.id.tx_open_time);
        tx_position = view.findViewById(R.id.tx_shop_position_1);
        tx_announcement = view.findViewById(R.id.tx_announcement);

        initIconImage(view);      // 初始化 img_shop_icon
        initTopButtons(view);     // 初始化 bt_opening, dot_shop_open_hint, bt_er_wei_ma, bt_create_goods
        initLsGoodsGroup(view);   // 初始化 ls_goodsGroup
        initLsGroupGoods(view);   // 初始化 ls_groupGoods
        // This must follow initLsGroupGoods, because it sets a handler on ls_groupGoods, which
        // would still be null before that.
        initBottomButtons(view);  // 初始化 ls_groupGoods 的底部添加商品点击

        // Runs after the init calls above, since it writes to img_shop_icon, the text views and
        // bt_opening.
        dataInit();

        // 初始化弹出窗口
        pop_goods_select = new PopGoodsSelect(popupWindow, getActivity());
        pop_delete_warnning = new PopOptionConfirm(popupWindow, activity);
        pop_open_dialog = new PopOpeningDialog(popupWindow, activity);
        {
            pop_delete_warnning.SetButtonRightText("删除");

            // The left button only closes the dialog; no task is run.
            pop_open_dialog.SetOnLeftClicked(v ->
            {
                pop_open_dialog.Dismiss();
            });
            pop_open_dialog.SetOnRightClicked(v ->
            {
                // The type passed to Show in the bt_opening handler is read back here: 1 runs
                // OwnerShopGoLive, 2 runs OwnerShopGoOff.
                if (pop_open_dialog.GetEnType() == 1)
                {
                    OwnerShopGoLive own = new OwnerShopGoLive(shop, activity);
                    Owner.Er().Do(own, (IntStrCB) (enState, message) ->
                    {
                        // On success the button icon is set directly to the live image rather than
                        // from GetState, and the dot is recomputed from IsOpening.
                        if (enState == 1)
                        {
                            bt_opening.setImageResource(R.drawable.ic_opening);
                            if (shop.IsOpening())
                            {
                                dot_shop_open_hint.setBackgroundResource(R.drawable.shape_dot_3);
                            }
                            else
                            {
                                dot_shop_open_hint.setBackgroundResource(R.drawable.shape_dot_gray);
                            }
                        }
                        // The dialog closes whether or not the task succeeded; a failure changes
                        // no icon.
                        pop_open_dialog.Dismiss();
                    });
                }
                else if (pop_open_dialog.GetEnType() == 2)
                {
                    OwnerShopGoOff own = new OwnerShopGoOff(shop, activity);
                    Owner.Er().Do(own, (IntStrCB) (enState, message) ->
                    {
                        if (enState == 1)
                        {
                            bt_opening.setImageResource(R.drawable.ic_opening_miss);
                            if (shop.IsOpening())
                            {
                                dot_shop_open_hint.setBackgroundResource(R.drawable.shape_dot_3);
                            }
                            else
                            {
                                dot_shop_open_hint.setBackgroundResource(R.drawable.shape_dot_gray);
                            }
                        }
                        pop_open_dialog.Dismiss();
                    });
                }
            });
        }
    }

    /**
     * Fills the header from the current shop field; it sets the live button but not the open dot,
     * which initTopButtons, the receiver and the dialog callbacks handle.
     */
    private void dataInit()
    {
        Code.UI.SetShopImage(shop, img_shop_icon, activity);
        tx_shop_name.setText(shop.GetName());
        tx_open_time.setText("工作时间: " + shop.GetOpenTime());
        String cityStreet = Code.Format.PositionString(shop.GetCityStreet(), shop.GetPosition());
        tx_position.setText(String.format("地址: %s", cityStreet));
        tx_announcement.setText(shop.GetAnnouncement());

        // A state of 200 shows ic_opening; any other value shows ic_opening_miss.
        if (shop.GetState() == 200)
        {
            bt_opening.setImageResource(R.drawable.ic_opening);
        }
        else
        {
            bt_opening.setImageResource(R.drawable.ic_opening_miss);
        }
    }

    private void initIconImage(View view)
    {
        img_shop_icon = view.findViewById(R.id.img_shop_icon_3);
    }

    private void initTopButtons(View view)
    {
        bt_opening = view.findViewById(R.id.bt_opening);
        dot_shop_open_hint = view.findViewById(R.id.dot_shop_open_state);
        bt_er_wei_ma = view.findViewById(R.id.bt_er_wei_ma);
        bt_create_goods = view.findViewById(R.id.bt_create_goods_2);


        // Same icon rule as dataInit; this method also sets the open dot, which dataInit leaves
        // alone.
        if (shop.GetState() == 200)
        {
            bt_opening.setImageResource(R.drawable.ic_opening);
        }
        else
        {
            bt_opening.setImageResource(R.drawable.ic_opening_miss);
        }

        if (shop.IsOpening())
        {
            dot_shop_open_hint.setBackgroundResource(R.drawable.shape_dot_3);
        }
        else
        {
            dot_shop_open_hint.setBackgroundResource(R.drawable.shape_dot_gray);
        }


        // The dialog shown depends on the state when clicked: at 200 it opens type 2 (go off),
        // otherwise type 1 (go live).
        bt_opening.setOnClickListener(v ->
        {
            if (shop.GetState() == 200)
            {
                pop_open_dialog.Show(2);
            }
            else
            {
                pop_open_dialog.Show(1);
            }
        });
        bt_er_wei_ma.setOnClickListener(v ->
        {
            Code.UI.StartActivity(activity, PageErWeiMa.class);
            activity.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
        });
        bt_create_goods.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Bundle bundle = new Bundle();
                // Tells the editor page it is creating goods; the result comes back as
                // RESULT_CREATE_GOODS.
                bundle.putInt("EnterType", PageGoodsEditor.EN_CREATE_GOODS);
                Code.UI.StartActivityForResult(getActivity(), PageGoodsEditor.class, RESULT_CREATE_GOODS, bundle);
                activity.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
            }
        });
    }

    private void initLsGoodsGroup(View view)
    {
        ls_goodsGroup = view.findViewById(R.id.ls_goods_group_in_vpagewode);
        ls_goodsGroup.SetOnItemClicked(new Runnable()
        {
            @Override
            public void run()
            {
                int newSelected = ls_goodsGroup.GetSelected();
                // Tab positions are one ahead of group indexes: tab 0 is group -1 (all goods) and
                // tab 3 is group 2.
                GoodsGroup grp = shop.GetGoodsGroup(newSelected - 1);
                // Scrolling to the top before the swap keeps an old scroll offset from carrying
                // over into the new group.
                ls_groupGoods.ScrollToPosition(0);
                ls_groupGoods.SetGroup(grp);
            }
        });
        ls_goodsGroup.SetOnFootClicked(() ->
        {
            // A positive result makes __onActivityResult redraw the tab list.
            Code.UI.StartActivityForResult(activity, PageGroupManager.class, RESULT_GROUP_MANAGER);
            activity.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
        });
    }

    private void initLsGroupGoods(View view)
    {
        ls_groupGoods = view.findViewById(R.id.ls_group_goods_in_vpageshangpin);
        // Starts on group -1, the all-goods group, matching tab 0, which the delete handler treats
        // as the all-goods tab.
        ls_groupGoods.SetGroup(shop, shop.GetGoodsGroup(-1));
        ls_groupGoods.SetOnItemDeleteClicked(position ->
        {
            int select = ls_goodsGroup.GetSelected();
            // The group and goods are resolved when the delete icon is clicked, from the tab
            // selected at that moment and the row position given.
            GoodsGroup groups = shop.GetGoodsGroup(select - 1);
            String goodsID = groups.GetGoods(position);
            Goods goods = shop.GetGoods(goodsID);


            if (select == 0)    // 从 全部 标签下删除 那么需要完全删除该商品
            {
                pop_delete_warnning.SetTitle("完全删除该商品");
                pop_delete_warnning.SetHint("在'全部'标签下将会彻底删除该商品." +
                        "此商品在所有分组中将不可见,也无法在商品页面中找回.");
                // Show takes the action run on confirm; on failure the dialog stays open and a
                // toast appears, so the user can retry.
                pop_delete_warnning.Show(() ->
                {
                    OwnerShopDeleteGoods own = new OwnerShopDeleteGoods(shop, goods, activity);
                    Owner.Er().Do(own, (IntStrCB) (enState, message) ->
                    {
                        if (enState == 1)
                        {
                            // Only the row is removed from the list; the shop data itself is left
                            // to the task.
                            ls_groupGoods.NotifyRemoved(position);
                            pop_delete_warnning.Dismiss();
                        }
                        else
                        {
                            Code.UI.MakeToast("网络异常!", activity);
                        }
                    });
                });
            }
            else             // 其他标签下 册除商品只是从其他标签中删除,不会在全部标签中删除
            {
                pop_delete_warnning.SetTitle("将商品从当前分组中删除");
                pop_delete_warnning.SetHint("商品从该分组中删除后," +
                        "此商品在该分组中将不可见.可以从商品页面重新指定其所属区域.");
                pop_delete_warnning.Show(() ->
                {
                    // Removes the goods from this group only; the goods stay in the shop.
                    OwnerShopGoodsGroupDeleteGoods own = new OwnerShopGoodsGroupDeleteGoods(shop, groups, goods, activity);
                    Owner.Er().Do(own, (IntStrCB) (enState, message) ->
                    {
                        if (enState == 1)
                        {
                            ls_groupGoods.NotifyRemoved(position);
                            pop_delete_warnning.Dismiss();
                        }
                        else
                        {
                            Code.UI.MakeToast("网络异常!", activity);
                        }
                    });
                });
            }
        });
    }

    private void initBottomButtons(View view)
    {
        ls_groupGoods.SetOnFootClicked(new Runnable()   // 添加商品
        {
            @Override
            public void run()      // 选择并在该分组添加商品
            {
                int select = ls_goodsGroup.GetSelected();
                // The group is fixed when the footer is clicked; switching tabs while the selector
                // is open does not change where the goods are added.
                GoodsGroup moodGroup = shop.GetGoodsGroup(select - 1);
                pop_goods_select.Show(moodGroup, () ->
                {
                    // The selector is read inside its confirm callback, so these are the IDs
                    // chosen at confirm time.
                    List<String> selected = pop_goods_select.GetSelectedGoodsID();

                    OwnerShopGoodsGroupAddGoods own = new OwnerShopGoodsGroupAddGoods(shop, moodGroup, selected, activity);
                    Owner.Er().Do(own, (IntStrCB) (enState, message) ->
                    {
                        if (enState == 1)
                        {
                            // The count inserted is read from the selector when the task finishes,
                            // not from the list captured above.
                            ls_groupGoods.NotifyInsert(pop_goods_select.GetSelectedCount());
                            // Closes the shared window directly; it is the one the selector shows
                            // in.
                            popupWindow.dismiss();
                        }
                        else
                        {
                            Code.UI.MakeToast("网络异常!", activity);
                        }
                    });
                });
            }
        });
    }

    /********************************************************************************************/
    public void __onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // A plain method, not Fragment.onActivityResult; it handles the request codes this page
        // passes to its child pages.
        switch (requestCode)
        {
            case RESULT_CREATE_GOODS:   // 创建商品
                // For these request codes, a result code above 0 means the child page reports a
                // change; 0 or below leaves the page as it is.
                if (resultCode > 0)
                {
                    // An identity test: new goods are inserted only if the list shows exactly the
                    // group object returned by GetGoodsGroup(null).
                    if (ls_groupGoods.GetGroup() == shop.GetGoodsGroup(null))
                    {
                        // The insert waits 500 ms, run through Code.UI.Timer with the activity.
                        Code.UI.Timer(500, () ->
                        {
                            ls_groupGoods.NotifyInsert();
                        }, activity);
                    }
                }
                break;

            case RESULT_MODIFY_GOODS:       // 编辑商品
                // The edited goods ID comes from the finish bundle; a missing bundle or ID skips
                // the refresh.
                Bundle bundle = Code.UI.GetFinishBundle(data);
                if (bundle != null)
                {
                    String goodsID = bundle.getString("GoodsID", null);
                    if (goodsID != null)
                    {
                        int selected = ls_goodsGroup.GetSelected();
                        GoodsGroup moodGroup = shop.GetGoodsGroup(selected - 1);
                        GongJu.Log("goodsGroup.name:" + moodGroup.GetName());

                        // The index is taken now, from the currently selected group; if the goods
                        // is not in that group it is -1 and the delayed refresh does nothing.
                        int index = moodGroup.GetIndex(goodsID);
                        Code.UI.Timer(500, () ->
                        {
                            if (index >= 0)
                            {
                                ls_groupGoods.NotifyChange(index);
                            }
                        }, activity);
                    }
                }
                break;

            case RESULT_GROUP_MANAGER:      // 管理分组
                // 有变动  局部重载(notify)
                if (resultCode > 0)
                {
                    // Only the tab list is redrawn; the goods list keeps its current group.
                    ls_goodsGroup.NotifyChange();
                }
                break;

            case RESULT_SHOP_SETTINGS:      // 商店编辑
                if (resultCode > 0)
                {
                    GongJu.Log("@@ PAGE_SHOP_SETTINGS...");
                    // Refreshes the header text, icon and live button; the open dot is updated
                    // through the LBC_SHOP_QUICK_CHANGED broadcast instead.
                    dataInit();
                }
                break;
        }
    }
}
