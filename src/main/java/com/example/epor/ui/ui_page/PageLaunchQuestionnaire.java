/*
 * Builds a questionnaire from user input and submits it for the owner's shop. Three type buttons
 * store type 0, 1 or 2 in typeSelected and swap their backgrounds, and type 2 also reveals the
 * target-goods strip. One shared PopupWindow hosts a date picker, three question editors and a
 * goods selector. Their completion callbacks add or update question views in ls_questions, or
 * goods views in ls_target_goods. On submit, the type, the picker's range, the collected goods IDs
 * and each question view's Question are packed into a Questionnaire and run as an
 * OwnerLaunchQuestionnaire task.
 */
package com.example.epor.ui.ui_page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.epor.R;
import com.example.epor.base.bs_all.Code;
import com.example.epor.base.bs_all.GongJu;
import com.example.epor.base.bs_all.ISet;
import com.example.epor.base.bs_all.IntStrCB;
import com.example.epor.task.tk_motion.OwnerLaunchQuestionnaire;
import com.example.epor.task.tk_role.Goods;
import com.example.epor.task.tk_role.Owner;
import com.example.epor.task.tk_role.Question;
import com.example.epor.task.tk_role.Questionnaire;
import com.example.epor.ui.ui_element.OpQuestionUI2;
import com.example.epor.ui.ui_element.PopGoodsSelect;
import com.example.epor.ui.ui_element.PopOpenQuestionEditor;
import com.example.epor.ui.ui_element.PopQuestionDatePicker;
import com.example.epor.ui.ui_element.PopSmQuestionEditor;
import com.example.epor.ui.ui_element.PopSoQuestionEditor;
import com.example.epor.ui.ui_element.SmQuestionUI2;
import com.example.epor.ui.ui_element.SoQuestionUI2;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.List;

public class PageLaunchQuestionnaire extends BaseActivity
{
    View bt_back;
    TextView bt_ti_jiao;
    View
            bt_liu_lan, bt_xiao_fei, bt_the_shang_pin, rect_target_goods;

    TextView
            bt_target_time, bt_reset_target_goods;

    ScrollView sc_content;
    HorizontalScrollView sc_target_goods;

    LinearLayout ls_target_goods, ls_questions;

    View
            bt_add_dan_xuan, bt_add_duo_xuan, bt_add_open, bt_add_target_goods;

    PopQuestionDatePicker popQuestionDatePicker;
    PopSoQuestionEditor popSoQuestionEditor;
    PopSmQuestionEditor popSmQuestionEditor;
    PopOpenQuestionEditor popOpenQuestionEditor;
    PopGoodsSelect popGoodsSelect;

    PopupWindow popupWindow;

    /**
     * clearTypeSelected reads this to know which button's background to reset, so it must match
     * the button currently drawn as selected.
     */
    int typeSelected = 1; // default is consume quest

    Questionnaire tempEditQuestionnaire = null;

    /**
     * Filled by addSelectedTargetGoodsViewsToLinearLayout as goods views are shown. It is handed
     * to popGoodsSelect.Show on both add and reset, and copied into the questionnaire on submit.
     */
    ISet<String> tempTargetGoodsIDs = new ISet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_launch_question);
        Code.UI.SetStatusBarMode(this, true);
        // viewInit must run before dataInit, because dataInit reads popQuestionDatePicker, which
        // viewInit creates.
        viewInit();

        dataInit();
    }

    private void viewInit()
    {
        bt_back = findViewById(R.id.bt_back_1);
        bt_liu_lan = findViewById(R.id.bt_jinqi_liulan);
        bt_xiao_fei = findViewById(R.id.bt_jinqi_xiaofei);


        bt_target_time = findViewById(R.id.bt_target_time);
        bt_the_shang_pin = findViewById(R.id.bt_jinqi_mou_shangpin);

        sc_content = findViewById(R.id.sc_content);
        sc_target_goods = findViewById(R.id.sc_target_goods);

        rect_target_goods = findViewById(R.id.rect_target_goods);
        // Stays hidden until the third type button is tapped; the other two type buttons hide it
        // again.
        rect_target_goods.setVisibility(View.GONE);

        bt_reset_target_goods = findViewById(R.id.bt_reset_target_goods);
        bt_add_target_goods = findViewById(R.id.bt_add_target_goods);
        ls_target_goods = findViewById(R.id.ls_target_goods);
        ls_questions = findViewById(R.id.ls_questions);


        bt_add_dan_xuan = findViewById(R.id.bt_dan_xuan);
        bt_add_duo_xuan = findViewById(R.id.bt_duo_xuan);
        bt_add_open = findViewById(R.id.bt_kai_fang);

        bt_ti_jiao = findViewById(R.id.bt_ti_jiao);

        bt_back.setOnClickListener((view)->{
            finish();
        });

        bt_target_time.setOnClickListener((view)->{
            popQuestionDatePicker.Show();
        });

        bt_liu_lan.setOnClickListener((view)->{
            setTypeSelected(0);

            rect_target_goods.setVisibility(View.GONE);
        });

        bt_xiao_fei.setOnClickListener((view)->{
            setTypeSelected(1);

            rect_target_goods.setVisibility(View.GONE);
        });

        bt_the_shang_pin.setOnClickListener((view)->{
            setTypeSelected(2);

            rect_target_goods.setVisibility(View.VISIBLE);
        });


        bt_add_target_goods.setOnClickListener((view)->{
            // When the selector completes, a view is appended for every ID it now reports, placed
            // before the strip's last child.
            popGoodsSelect.Show(tempTargetGoodsIDs, ()->{
                addSelectedTargetGoodsViewsToLinearLayout();

                // Posted so the scroll runs after the new children are laid out; scrolling at once
                // would stop short of the newest items.
                sc_target_goods.post(()->sc_target_goods.fullScroll(View.FOCUS_RIGHT));
            });
        });

        bt_reset_target_goods.setOnClickListener((view)->{
            // Clearing before the selector opens means the rebuilt strip and tempTargetGoodsIDs
            // hold only what is chosen this time.
            tempTargetGoodsIDs.Clear();

            popGoodsSelect.Show(tempTargetGoodsIDs, ()->{
                // Keeps only the final child. With 4 children, indices 0 to 2 are removed and the
                // old index 3 stays.
                ls_target_goods.removeViews(0, ls_target_goods.getChildCount() - 1);

                addSelectedTargetGoodsViewsToLinearLayout();

                sc_target_goods.post(()->sc_target_goods.fullScroll(View.FOCUS_LEFT));
            });
        });


        bt_add_dan_xuan.setOnClickListener((view)->{
            popSoQuestionEditor.Show();
        });

        bt_add_duo_xuan.setOnClickListener((view)->{
            popSmQuestionEditor.Show();
        });

        bt_add_open.setOnClickListener((view)->{
            popOpenQuestionEditor.Show();
        });

        bt_ti_jiao.setOnClickListener((view)->{
            Questionnaire questionnaire = new Questionnaire();

            questionnaire.SetShopID(Owner.Er().GetShop().GetID());
            questionnaire.SetType(typeSelected);
            // Stored as the picker's raw start and end strings joined by a colon, not the
            // shortened text shown on the button.
            questionnaire.SetTargetTime(String.format("%s:%s", popQuestionDatePicker.GetStart(), popQuestionDatePicker.GetEnd()));
            questionnaire.SetTargetGoodsID(tempTargetGoodsIDs);

            // Questions are collected in on-screen order; a child that is none of the three
            // question view types adds nothing.
            for(int i = 0; i < ls_questions.getChildCount(); i++)
            {
                View child = ls_questions.getChildAt(i);
                if(child instanceof SoQuestionUI2) questionnaire.AddQuestion(((SoQuestionUI2) child).GetQuestion());
                else if(child instanceof SmQuestionUI2) questionnaire.AddQuestion(((SmQuestionUI2) child).GetQuestion());
                else if(child instanceof OpQuestionUI2) questionnaire.AddQuestion(((OpQuestionUI2) child).GetQuestion());
            }

            OwnerLaunchQuestionnaire launchQuestionnaire = new OwnerLaunchQuestionnaire(
                    Owner.Er().GetShop(),
                    questionnaire,
                    this
            );

            // Code 1 closes the page with result code 1 and no data. Any other code leaves the
            // page open and shows the returned message as a toast.
            Owner.Er().Do(launchQuestionnaire, (IntStrCB) (code, msg)->{
                if(code == 1)
                {
                    Code.UI.FinishWithResult(1, this, null);
                }else{
                    Code.UI.MakeToast(msg,this);
                }
            });
        });

        // pop init
        popupWindow = new PopupWindow();

        // A single full-screen, focusable window is shared by all five pop-up helpers built below.
        // Clipping is off so the window may extend past the screen edges.
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setClippingEnabled(false);
        popupWindow.setFocusable(true);
        popQuestionDatePicker = new PopQuestionDatePicker(popupWindow, this);
        popSoQuestionEditor = new PopSoQuestionEditor(popupWindow, this);
        popSmQuestionEditor = new PopSmQuestionEditor(popupWindow, this);
        popOpenQuestionEditor = new PopOpenQuestionEditor(popupWindow, this);
        popGoodsSelect = new PopGoodsSelect(popupWindow, this);

        // pop init end

        popSoQuestionEditor.SetOnCreateComplete(()->{
            // A null question from the editor means incomplete input. A toast then asks for the
            // full question and options, and no view is added.
            Question inputQuestion = popSoQuestionEditor.GetInputQuestion();

            if(inputQuestion == null){
                Code.UI.MakeToast("请输入完整的问题和选项!", this);
                return;
            }

            SoQuestionUI2 soQuestionUI2 = new SoQuestionUI2(this);
            soQuestionUI2.SetRightButtonMargins(5, 0, 10, 5);
            soQuestionUI2.From(inputQuestion);

            // Modify reopens the same editor prefilled with this view's question and overwrites
            // the view in place on completion. A null edit shows the toast and keeps the old
            // content.
            soQuestionUI2.SetOnModifyClicked(()->{
                Question modifyQuestion = soQuestionUI2.GetQuestion();

                popSoQuestionEditor.Show(modifyQuestion, ()->{
                    Question editedQuestion = popSoQuestionEditor.GetInputQuestion();
                    if(editedQuestion == null){
                        Code.UI.MakeToast("请输入完整的问题和选项!", this);
                        return;
                    }
                    soQuestionUI2.From(editedQuestion);
                });
            });

            soQuestionUI2.SetOnDeleteClicked(()->{
                // Removing the view is enough to drop the question, since submit only reads what
                // is still in ls_questions.
                ls_questions.removeView(soQuestionUI2);
            });

            LinearLayout.LayoutParams lsParams = new LinearLayout.LayoutParams(
                    // param size config
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );

            // New questions go to the end of the list, so the content is scrolled to the bottom
            // after layout to bring the new item into view.
            ls_questions.addView(soQuestionUI2, lsParams);

            sc_content.post(()->sc_content.fullScroll(View.FOCUS_DOWN));
        });

        popSmQuestionEditor.SetOnCreateComplete(()->{
            // Same validation, modify, delete and append flow as the editor above, applied to
            // SmQuestionUI2 views.
            Question inputQuestion = popSmQuestionEditor.GetInputQuestion();

            if(inputQuestion == null){
                Code.UI.MakeToast("请输入完整的问题和选项!", this);
                return;
            }

            SmQuestionUI2 smQuestionUI2 = new SmQuestionUI2(this);
            smQuestionUI2.SetRightButtonMargins(5, 0, 10, 5);
            smQuestionUI2.From(inputQuestion);

            smQuestionUI2.SetOnModifyClicked(()->{
                Question modifyQuestion = smQuestionUI2.GetQuestion();

                popSmQuestionEditor.Show(modifyQuestion, ()->{
                    Question editedQuestion = popSmQuestionEditor.GetInputQuestion();
                    if(editedQuestion == null){
                        Code.UI.MakeToast("请输入完整的问题和选项!", this);
                        return;
                    }
                    smQuestionUI2.From(editedQuestion);
                });
            });

            smQuestionUI2.SetOnDeleteClicked(()->{
                ls_questions.removeView(smQuestionUI2);
            });

            LinearLayout.LayoutParams lsParams = new LinearLayout.LayoutParams(
                    // param size config
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );

            ls_questions.addView(smQuestionUI2, lsParams);

            sc_content.post(()->sc_content.fullScroll(View.FOCUS_DOWN));
        });

        popOpenQuestionEditor.SetOnCreateComplete(()->{
            // Same modify, delete and append wiring as above for OpQuestionUI2 views. Here the
            // question is applied before the button margins are set.
            Question inputQuestion = popOpenQuestionEditor.GetInputQuestion();

            OpQuestionUI2 opQuestionUI2 = new OpQuestionUI2(this);
            opQuestionUI2.From(inputQuestion);
            opQuestionUI2.SetRightButtonMargins(5, 0, 10, 5);

            opQuestionUI2.SetOnModifyClicked(()->{
                Question modifyQuestion = opQuestionUI2.GetQuestion();

                popOpenQuestionEditor.Show(modifyQuestion, ()->{
                    opQuestionUI2.From(popOpenQuestionEditor.GetInputQuestion());
                });
            });

            opQuestionUI2.SetOnDeleteClicked(()->{
                ls_questions.removeView(opQuestionUI2);
            });

            LinearLayout.LayoutParams lsParams = new LinearLayout.LayoutParams(
                    // param size config
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );

            ls_questions.addView(opQuestionUI2, lsParams);

            sc_content.post(()->sc_content.fullScroll(View.FOCUS_DOWN));
        });

        // Refreshes the time button's label each time the date picker closes, using the same
        // formatting as dataInit.
        popQuestionDatePicker.SetOnCloseCB(()->{
            String s = popQuestionDatePicker.GetStart(),
                    e = popQuestionDatePicker.GetEnd();

            // Drops the first six characters of each picker string and turns each " - " separator
            // into a dot before display.
            s = s.substring(6).replace(" - ", ".");
            e = e.substring(6).replace(" - ", ".");

            GongJu.Log("Start: " + s + " End: " + e);

            bt_target_time.setText("时间段:" + s + " - " + e);
        });
    }

    /**
     * Shows the picker's starting range on the time button before the user touches anything, and
     * creates an empty Questionnaire in tempEditQuestionnaire.
     */
    private void dataInit()
    {
        String s = popQuestionDatePicker.GetStart(),
                e = popQuestionDatePicker.GetEnd();

        s = s.substring(6).replace(" - ", ".");
        e = e.substring(6).replace(" - ", ".");

        GongJu.Log("Start: " + s + " End: " + e);

        bt_target_time.setText("时间段:" + s + " - " + e);

        tempEditQuestionnaire = new Questionnaire();
    }

    private void setTypeSelected(int type)
    {
        // Clearing must happen before typeSelected is overwritten. For example, with 1 selected
        // and 2 tapped, bt_xiao_fei is reset, bt_the_shang_pin highlighted, and typeSelected
        // becomes 2.
        clearTypeSelected();

        if(type == 0) {
            bt_liu_lan.setBackgroundResource(R.drawable.ic_rect_4_3_s);
        }
        else if(type == 1){
            bt_xiao_fei.setBackgroundResource(R.drawable.ic_rect_4_3_s);
        }
        else {
            bt_the_shang_pin.setBackgroundResource(R.drawable.ic_rect_4_3_s);
        }

        typeSelected = type;
    }

    private void clearTypeSelected()
    {
        // Any value other than 0 or 1 is treated as the third button.
        if(typeSelected == 0)
            bt_liu_lan.setBackgroundResource(R.drawable.ic_rect_4_3);
        else if(typeSelected == 1)
            bt_xiao_fei.setBackgroundResource(R.drawable.ic_rect_4_3);
        else
            bt_the_shang_pin.setBackgroundResource(R.drawable.ic_rect_4_3);
    }

    private void addSelectedTargetGoodsViewsToLinearLayout()
    {
        LinearLayout.LayoutParams lsItemParams = new LinearLayout.LayoutParams(
                // param size config
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        );
        // The same params object, with a 10 dp left margin, is reused for every item added in this
        // call.
        lsItemParams.leftMargin = GongJu.dpToPx(this, 10.0F);

        List<String> selectedGoodsID = popGoodsSelect.GetSelectedGoodsID();
        for(int i = 0; i < selectedGoodsID.size(); i++)
        {
            // IDs with no matching goods in the owner's shop are skipped: no view is added and the
            // ID is not recorded.
            Goods gs = Owner.Er().GetShop().GetGoods(selectedGoodsID.get(i));

            if(gs == null) continue;

            // Inflated without a parent; the layout params are supplied when the view is added
            // below.
            View itemView = LayoutInflater.from(this).inflate(R.layout.item_target_goods_in_page_launch_question, null);

            ShapeableImageView tg_ic_goods = itemView.findViewById(R.id.ic_goods);
            TextView tg_tx_name = itemView.findViewById(R.id.tx_goods_name);

            Code.UI.SetGoodsImage(this, tg_ic_goods, gs.GetID(), gs.GetIconStamp());
            tg_tx_name.setText(gs.GetName());

            // Inserting at getChildCount() - 1 places each item just before the last child. With 2
            // children, the new item lands at index 1 and the former last child moves to index 2.
            ls_target_goods.addView(itemView, ls_target_goods.getChildCount() - 1, lsItemParams);
            tempTargetGoodsIDs.Insert(gs.GetID());
        }
    }
}
