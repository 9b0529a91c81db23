/*
 * Builds the owner's profile page: avatar, name, signature, a masked balance that a tap reveals, a
 * withdrawal popup, and a list of rows that open settings pages or reload the account.
 * onCreateView inflates the layout and runs initView, which wires the header and then calls
 * initText, initOptions and initTestButton in turn. Every handler uses the shared activity field,
 * which onCreateView resets. Edits made on the user settings page come back through
 * __onActivityResult under request code 1, which refreshes only the parts that changed.
 */
package com.example.epor.ui.ui_page;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.epor.R;
import com.example.epor.base.bs_all.Code;
import com.example.epor.base.bs_all.GongJu;
import com.example.epor.base.bs_all.IntStrCB;
import com.example.epor.base.bs_all.JsonCB;
import com.example.epor.task.tk_all.Part;
import com.example.epor.task.tk_motion.OwnerCheckBalance;
import com.example.epor.task.tk_motion.OwnerCreateShop;
import com.example.epor.task.tk_motion.OwnerPasswordLogin;
import com.example.epor.task.tk_role.App;
import com.example.epor.task.tk_role.FD;
import com.example.epor.task.tk_role.Owner;
import com.example.epor.ui.ui_element.PopTiXian;
import com.example.epor.ui.ui_element.SettingUI;
import com.google.android.material.imageview.ShapeableImageView;

import org.json.JSONObject;

public class VPageWoDe extends Fragment
{
    /**
     * Host used for starting pages, toasts and requests. It is reassigned in onCreateView, so it
     * is set even when the no-argument constructor built the page.
     */
    Activity activity;

    ImageView bt_show_money;
    View bt_user;
    View bt_ti_xian;
    TextView tx_money;
    ShapeableImageView img_ic_user;
    /**
     * Withdrawal popup, created at the end of initView.
     */
    PopTiXian popTiXian;

    public VPageWoDe(Activity activity){this.activity=activity;}
    // The FragmentManager makes a page that it restores through this one; onCreateView then takes
    // its activity.
    public VPageWoDe(){}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Takes the attached activity, overriding any constructor value, so restored pages also
        // get a non-null host.
        activity = requireActivity();
        View view = inflater.inflate(R.layout.vpage_wo_de, container, false);
        initView(view);
        GongJu.Log("VPageWoDe created.");
        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Runs each time the page becomes visible, so shop data is requested again on every return
        // to it.
        Owner.Er().GetShop();
    }

    private void initView(View root)
    {
        img_ic_user = root.findViewById(R.id.img_ic_user);
        bt_user = root.findViewById(R.id.bt_user);
        bt_show_money = root.findViewById(R.id.bt_show_money);
        tx_money = root.findViewById(R.id.tx_money);
        bt_ti_xian = root.findViewById(R.id.bt_ti_xian);

        Code.UI.SetUserImage(img_ic_user,activity);
        // Request code 1 is the value __onActivityResult checks to refresh the header.
        bt_user.setOnClickListener(view -> Code.UI.StartActivityForResult(activity,PageUserSettings.class,1));
        bt_show_money.setOnClickListener(view ->
        {
            // The mask text doubles as the hidden-state flag: a tap while masked fetches the
            // balance, and a tap while shown masks it again at once.
            if(tx_money.getText().toString().equals("** ** ** **"))
            {
                // Disabled while the request is pending so repeated taps don't send duplicate
                // balance requests; the callback enables it again whatever the result.
                bt_show_money.setEnabled(false);
                OwnerCheckBalance ocb=new OwnerCheckBalance(Owner.Er().GetShopID(),activity);
                Owner.Er().Do(ocb, new IntStrCB()
                {
                    @Override
                    public void Call(int rn, String val)
                    {
                        bt_show_money.setEnabled(true);
                        // Only a result code of 1 shows the amount, for example "¥ " followed by
                        // the returned value; any other code leaves the mask and just logs.
                        if(rn==1)
                        {
                            tx_money.setText("¥ "+val);
                            // hide the balance again after 20 seconds
                            new CountDownTimer(20000,20000)
                            {
                                @Override
                                public void onTick(long millisUntilFinished)
                                {
                                }

                                @Override
                                public void onFinish()
                                {
                                    tx_money.setText("** ** ** **");
                                    GongJu.Log("onFinish...");
                                }
                            }.start();
                        }
                        else {GongJu.Log("@@ VPageWoDe.OwnerCheckBalance.rn != No.OK...");}
                    }
                });
            }
            else
            {
                tx_money.setText("** ** ** **");
            }
        });

        bt_ti_xian.setOnClickListener(view ->
        {
            // The lambda reads popTiXian when clicked, so creating the popup later in initView is
            // fine as long as no click comes first.
            popTiXian.Show();
        });

        initText(root);
        initOptions(root);
        initTestButton(root);

        popTiXian = new PopTiXian(activity);
    }

    TextView tx_user_name;
    TextView tx_user_signature;
    /**
     * Fills the name and signature once; __onActivityResult updates them after edits.
     */
    private void initText(View root)
    {
        tx_user_name = root.findViewById(R.id.tx_user_name);
        tx_user_signature = root.findViewById(R.id.tx_signature);

        tx_user_name.setText(Owner.Er().GetName());
        tx_user_signature.setText(Owner.Er().GetSignature());
    }

    SettingUI im_shop_options;
    SettingUI im_order_setting;
    SettingUI im_notify_setting;
    SettingUI im_refresh_data;
    SettingUI im_feedback;
    SettingUI im_account_setting;

    private void initOptions(View v)
    {
        im_shop_options=v.findViewById(R.id.itm_shop_options);
        im_order_setting=v.findViewById(R.id.itm_sb);
        im_notify_setting=v.findViewById(R.id.itm_sc);
        im_feedback=v.findViewById(R.id.itm_feedback);
        im_account_setting=v.findViewById(R.id.itm_logout);
        im_refresh_data=v.findViewById(R.id.itm_sd);

        im_shop_options.setOnClicked(new Runnable()
        {
            @Override
            public void run()
            {
                Code.UI.StartActivity(getActivity(), PageShopSettings.class);
                // A shop is created only when no shop ID is held; the settings page opens either
                // way, and the creation result is only logged.
                if(Owner.Er().GetShopID().isEmpty())
                {
                    String shop_name="ShopName:"+Owner.Er().GetShopID();
                    OwnerCreateShop ocs=new OwnerCreateShop(shop_name,getActivity());// 创建一个商铺
                    Owner.Er().Do(ocs, new IntStrCB()
                    {
                        @Override
                        public void Call(int rn, String val)
                        {
                            if(rn==1)
                            {
                                GongJu.Log("Create success.");
                            }
                            else
                            {
                                GongJu.Log("Create error!");
                            }
                        }
                    });
                }
            }
        });
        im_order_setting.setOnClicked(()->Code.UI.StartActivity(activity,PageOrderSettings.class));
        im_notify_setting.setOnClicked(()-> Code.UI.StartActivity(activity,PageNotifySettings.class));
        im_refresh_data.setOnClicked(()->
        {
            // Refresh logs in again and, on success, rebuilds local data from the login response.
            OwnerPasswordLogin opl=new OwnerPasswordLogin(activity);
            Owner.Er().Do(opl, new JsonCB()
            {
                @Override
                public void Call(int rn, JSONObject parameter)
                {
                    if(rn==1)
                    {
                        FD.Clear();

                        // Phone, session ID and password are copied out before Owner.Clear() and
                        // written back afterwards; reading them after the clear would lose the
                        // credentials that later requests need.
                        String p=Owner.Er().GetPhone();
                        String s=Owner.Er().GetSessionID();
                        String pwd=Owner.Er().GetPassword();

                        Owner.Clear();

                        FD.Owner.SetPhone(p);
                        Owner.Er().SetPhone(p);

                        Owner.Er().SetSessionID(s);
                        FD.Owner.SetPassword(pwd);
                        Owner.Er().SetPassword(pwd);
                        // The privacy-policy flag is set again after the stored data was cleared.
                        App.SetPrivacyPolicy(true);
                        // Syncs all parts from the login response and shows a "refresh complete"
                        // toast when the sync reports back.
                        Part.SyncALL(parameter,activity, result -> Code.UI.MakeToast("刷新完成!",activity));
                    }
                    else
                    {
                        // Any result code other than 1 shows a network-congestion toast and
                        // changes no data.
                        Code.UI.MakeToast("网络拥堵!",activity);
                    }
                }
            });

        });
        im_feedback.setOnClicked(()->Code.UI.StartActivity(activity,PageFeedback.class));
        im_account_setting.setOnClicked(()-> Code.UI.StartActivity(activity,PageAccountSetting.class));
    }

    private void initTestButton(View root)
    {
        // Opens DataPrintActivity from the test button in the layout.
        root.findViewById(R.id.bt_test_a0).setOnClickListener(view -> Code.UI.StartActivity(activity, DataPrintActivity.class));
    }

    /**
     * Handles the result of the user settings page; other request codes are ignored.
     */
    public void __onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if(requestCode==1)
        {
            Bundle bundle=Code.UI.GetFinishBundle(data);
            // A missing flag reads as false, so only the views whose flag is true are refreshed
            // from the current owner data.
            boolean test0=bundle.getBoolean("UserImageChange",false);
            boolean test1=bundle.getBoolean("UserNameChange",false);
            boolean test2=bundle.getBoolean("UserSignatureChange",false);
            if(test0)
            {
                Code.UI.SetUserImage(img_ic_user,activity);
            }
            if(test1)
            {
                tx_user_name.setText(Owner.Er().GetName());
            }
            if(test2)
            {
                tx_user_signature.setText(Owner.Er().GetSignature());
            }
        }
    }

}
