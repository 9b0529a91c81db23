/*
 * Collects the bank account details for a shop application and then submits the whole application.
 * onCreate opens this activity's private preferences, and viewInit then binds the views and
 * refills the three inputs from them. When the account-number field loses focus, the code looks up
 * the bank name and writes it into the bank field. The submit button checks the inputs and builds
 * an OwnerShopRegistWxPay task from them plus static values held by PageShopEnter2, PageShopEnter3
 * and PageModifyShopPosition. On success it opens PageShopEnter5 and closes this page.
 */
package com.example.epor.ui.ui_page.enter_page;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.epor.R;
import com.example.epor.base.bs_all.Code;
import com.example.epor.base.bs_all.GongJu;
import com.example.epor.base.bs_all.IntStrCB;
import com.example.epor.base.bs_all.JsonCB;
import com.example.epor.task.tk_motion.OwnerSearchBankAccountNumber;
import com.example.epor.task.tk_motion.OwnerShopRegistWxPay;
import com.example.epor.task.tk_role.Owner;
import com.example.epor.ui.ui_element.TextHY55;
import com.example.epor.ui.ui_page.BaseActivity;
import com.example.epor.ui.ui_page.PageModifyShopPosition;

import org.json.JSONObject;

public class PageShopEnter4 extends BaseActivity {

    /**
     * These are static, so the last submitted values outlive this activity instance; only the
     * submit handler writes them.
     */
    private static String Account_Number, Account_Name, Bank_Address;
    View bt_back;
    EditText in_account_number, in_account_name, in_bank_address;
    TextView bt_ok;
    ProgressBar bar_progress;
    SharedPreferences uiPreferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_shop_enter4);

        Code.UI.SetStatusBarMode(this,true);

        // This must run before viewInit, which reads the saved inputs from these preferences.
        uiPreferences = getPreferences(MODE_PRIVATE);

        viewInit();
    }

    private void viewInit(){

        bt_back = findViewById(R.id.bt_back);
        in_account_number = findViewById(R.id.in_account_number);
        in_account_name = findViewById(R.id.in_account_name);
        in_bank_address = findViewById(R.id.in_bank_location);
        bt_ok = findViewById(R.id.bt_bottom);
        bar_progress = findViewById(R.id.bar_progress_2);

        //恢复上次填写的数据并设置字体
        in_account_number.setText(uiPreferences.getString("in_account_number",null));
        // A missing key gives null, which setText shows as an empty field. The keys match the ones
        // written at the end of the submit handler.
        in_account_name.setText(uiPreferences.getString("in_account_name",null));
        in_bank_address.setText(uiPreferences.getString("in_bank_address",null));
        in_account_number.setTypeface(TextHY55.GetTypeFace());
        in_account_name.setTypeface(TextHY55.GetTypeFace());
        in_bank_address.setTypeface(TextHY55.GetTypeFace());

        //返回按钮
        bt_back.setOnClickListener(view -> finish());
        //模糊化输入框后，自动为其添加开户银行
        in_account_number.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // 当失去焦点时调用的方法逻辑
                if(hasFocus==false){
                    // 处理失去焦点的逻辑
                    String account_number = PageShopEnter4.this.in_account_number.getText().toString();
                    // The lookup runs only at 16 or more characters. For example, a 19-digit
                    // number is sent, while 15 digits or an empty field shows the format toast at
                    // once.
                    if (account_number != null &&account_number.length()>=16) {
                        OwnerSearchBankAccountNumber t = new OwnerSearchBankAccountNumber(account_number,PageShopEnter4.this);
                        Owner.Er().Do(t, new JsonCB() {

                            @Override
                            public void Call(int resultCode, JSONObject jo) {
                                // Code 1 is success: the account_bank value replaces whatever was
                                // typed in the bank field. Any other code shows the same format
                                // toast.
                                if (resultCode == 1) {
                                    String bank_name = GongJu.JsonGetString(jo,"account_bank");
                                    PageShopEnter4.this.in_bank_address.setText(bank_name);
                                }else{
                                    Code.UI.MakeToast("银行卡格式错误",PageShopEnter4.this);
                                }
                            }
                        });
                    } else {
                        Code.UI.MakeToast("银行卡格式错误",PageShopEnter4.this);
                    }
                }
            }
        });

        //对口下一步进行申请微信支付
        bt_ok.setOnClickListener(view -> {

            //把输入见的东西转成代码变量
            Account_Number = in_account_number.getText().toString();
            Account_Name = in_account_name.getText().toString();
            Bank_Address = in_bank_address.getText().toString();

            //基础检查是否合格
            if(Account_Number==null || Account_Number.isEmpty()){
                Code.UI.MakeToast("请输入银行卡号!",this);
                return;
            }
            if(Account_Name==null || Account_Name.isEmpty()){
                Code.UI.MakeToast("请输入开户姓名!",this);
                return;
            }
            if(Bank_Address==null || Bank_Address.isEmpty()){
                Code.UI.MakeToast("请输入开户银行,部分账户需精确到开户的支行!",this);
                return;
            }

            //将数据打包成任务申请账号
            bt_ok.setEnabled(false);
          // The button is disabled just above so repeated taps cannot start a second registration;
          // only the failure branch enables it again. The remaining values come from static fields
          // of the earlier pages, so those pages must be filled in before this one.
          OwnerShopRegistWxPay t = new OwnerShopRegistWxPay(this);
            //店铺名
            t.SetShopName(PageShopEnter2.Shop_Name);
            //设置法人信息
            t.SetManager(PageShopEnter2.Manager_Name,PageShopEnter2.Manager_Phone
                    ,PageShopEnter3.ID_Card_Number, PageShopEnter3.ID_Card_Address);
            //设置有效日期
            t.SetVaildityDate(PageShopEnter3.Begin_Date,PageShopEnter3.End_Date);
            //银行账户关键信息
            t.SetAccount(Account_Number,Account_Name,Bank_Address);
            //设置设置店铺位置信息
            t.SetLocation(PageModifyShopPosition.City,
                    PageModifyShopPosition.Position,
                    PageModifyShopPosition.Latitude,
                    PageModifyShopPosition.Longitude);
            //设置图片
            t.SetImageID(PageShopEnter2.WX_MEDIA_ID, PageShopEnter3.WX_ZHENG_MIAN_ID,PageShopEnter3.WX_FAN_MIAN_ID);
            Owner.Er().Do(t, new IntStrCB() {
                @Override
                public void Call(int resultCode, String msg) {

                    // On code 1 the spinner stays visible through a 1500 ms delay, then
                    // PageShopEnter5 opens and this page finishes. On any other code the returned
                    // message is shown and the button is enabled again for a retry.
                    if(resultCode == 1){
                        //模仿加载处理下
                        Code.UI.Timer(1500,()->{
                            Code.UI.StartActivity(PageShopEnter4.this,PageShopEnter5.class);
                            bar_progress.setVisibility(View.GONE);
                            finish();
                        },PageShopEnter4.this);

                    }else{

                        Code.UI.MakeToast(msg,PageShopEnter4.this);
                        bar_progress.setVisibility(View.GONE);
                        bt_ok.setEnabled(true);

                    }
                }
            });
            //显示等待转圈
            bar_progress.setVisibility(View.VISIBLE);
            //存储当前填写的数据
            GongJu.EditPreferences("in_account_number",Account_Number, uiPreferences);
            // The inputs are saved whenever validation passes, whatever the later result code, so
            // the next visit refills them even after a failed submission.
            GongJu.EditPreferences("in_account_name",Account_Name, uiPreferences);
            GongJu.EditPreferences("in_bank_address",Bank_Address, uiPreferences);


        });



    }

}
