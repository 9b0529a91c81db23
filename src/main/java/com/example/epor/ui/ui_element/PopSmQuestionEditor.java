/*
 * A popup editor for a multiple-choice question, with a title field and a list of option rows
 * whose texts are held in tempItemTexts. The RecyclerView adapter draws one row per entry, and
 * each row's watcher writes the typed text back into that entry. Show() opens the popup in create
 * mode, and Show(question, cb) first loads the title and items from a Question and opens it in
 * modify mode. On confirm, a non-empty title dismisses the popup and runs the callback for the
 * current mode. The callbacks take no arguments, so the edited result is read through
 * GetInputQuestion, which keeps only the non-empty rows.
 */
package com.example.epor.ui.ui_element;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.epor.R;
import com.example.epor.base.bs_all.Code;
import com.example.epor.task.tk_role.Question;
import com.example.epor.ui.ui_data.RecyclerHolder;

import java.util.ArrayList;
import java.util.List;

public class PopSmQuestionEditor {
    /**
     * Stored in enType, which selects the callback that the confirm button runs.
     */
    public static final int EN_CREATE_NEW    = 0X01;
    public static final int EN_MODIFY_EXIST  = 0X02;

    Activity activity;
    PopupWindow popupWindow;
    View root;
    View content;
    /**
     * Each Show overload sets this after opening the popup, and bt_ensure reads it.
     */
    int enType = EN_CREATE_NEW;
    EditText in_title;
    RecyclerView ls_sub_items;
    Adapter adapter = null;
    TextView bt_add_sub_item;
    View bt_ensure;
    TextView tx_title;

    /**
     * One entry per visible row, in display order, where null marks a row that has never been
     * bound or typed into.
     */
    List<String> tempItemTexts = new ArrayList<>();

    Runnable onCreateComplete = null;
    Runnable onModifyCB = null;

    public PopSmQuestionEditor(PopupWindow popupWindow, Context context){
        activity = (Activity) context;
        this.popupWindow = popupWindow;
        initView();
        dataInit();
    }


    @SuppressLint("ClickableViewAccessibility")
    private void initView(){
        root            = LayoutInflater.from(activity).inflate(R.layout.pop_so_question_editor,null);
        // Taps on the dimmed area outside the content dismiss the popup, while taps on the content
        // are taken by its own listener and only drop focus.
        root.setOnClickListener((v) -> {popupWindow.dismiss();});
        content         = root.findViewById(R.id.cly_pop_content);
        adapter = new Adapter();
        content.setOnClickListener((v) -> {
            View focused = content.findFocus();
            if(focused != null){
                focused.clearFocus();
            }
        });

        tx_title        = root.findViewById(R.id.tx_title_8);
        in_title        = root.findViewById(R.id.in_title_right);
        ls_sub_items    = root.findViewById(R.id.ls_sub_items);
        bt_add_sub_item = root.findViewById(R.id.bt_add_sub_item);
        bt_ensure       = root.findViewById(R.id.bt_ti_jiao);

        in_title.setTypeface(TextHY55.GetTypeFace());

        tx_title.setText("添加多选问题");

        bt_add_sub_item.setOnClickListener((v) -> {
            // At most 10 option rows can be added this way.
            if(tempItemTexts.size() >= 10){
                Code.UI.MakeToast("子项太多了!", activity);
                return;
            }
            // A null entry binds as an empty field, and it is inserted at the end, so its position
            // is size - 1.
            tempItemTexts.add(null);
            adapter.notifyItemInserted(tempItemTexts.size() - 1);
            ls_sub_items.smoothScrollToPosition(tempItemTexts.size() - 1);
        });
        bt_ensure.setOnClickListener((v) -> {
            String title_input = in_title.getText().toString();
            // Only the title is checked here, and empty option rows are dropped later by
            // GetInputQuestion.
            if(title_input == null || title_input.isEmpty()){
                Code.UI.MakeToast("问题描述不能为空!", activity);
                return;
            }
            popupWindow.dismiss();
            if(enType == EN_CREATE_NEW){
                if(onCreateComplete != null){
                    onCreateComplete.run();
                }
            }
            else if(enType == EN_MODIFY_EXIST){
                if(onModifyCB != null){
                    onModifyCB.run();
                }
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        ls_sub_items.setLayoutManager(manager);
        ls_sub_items.setAdapter(adapter);
    }

    private void dataInit(){
        Question question = new Question();
        // A new editor starts with two empty option rows.
        tempItemTexts.add(null);
        tempItemTexts.add(null);
    }

    public  void Show(){
        popupWindow.setContentView(root);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0,0);
        // Neither the title nor the rows are reset here, so create mode shows whatever the last
        // use left behind.
        enType = EN_CREATE_NEW;
    }

    @SuppressLint("NotifyDataSetChanged")
    public  void Show(Question question, Runnable modifyCB){
        in_title.setText(question.GetTitle());
        // The existing rows are replaced by the question's items in order, and because the whole
        // list changes, a full refresh follows.
        tempItemTexts.clear();

        for(int i = 0; i < question.ItemSize(); i++){
            String temp_sotag_title = question.GetItem(i);
            tempItemTexts.add(temp_sotag_title);
        }
        adapter.notifyDataSetChanged();


        popupWindow.setContentView(root);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0,0);
        enType = EN_MODIFY_EXIST;
        // The modify callback is replaced on every modify Show and kept until the next one.
        onModifyCB = modifyCB;
    }

    public void Dismiss(){
        popupWindow.dismiss();
    }

    public Question GetInputQuestion(){
        Question question = new Question();
        question.SetType(2);
        question.SetTitle(in_title.getText().toString());
        // For rows ["A", null, "", "B"], only "A" and "B" are added, and if every row is null or
        // empty the method returns null.
        for(int i = 0; i < tempItemTexts.size(); i++){
            String temp_text = tempItemTexts.get(i);
            if(temp_text == null){
                continue;
            }
            if(temp_text.isEmpty()){
                continue;
            }
            question.AddItem(tempItemTexts.get(i));
        }
        if(question.ItemSize() <= 0){
            return null;
        }
        return question;
    }

    public void SetOnCreateComplete(Runnable cb){
        onCreateComplete = cb;
    }


    class Adapter extends RecyclerView.Adapter<RecyclerHolder>{

        @NonNull
        @Override
        public RecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(activity).inflate(R.layout.item_in_pop_soquestion_editor, parent, false);
            Holder h = new Holder(v);
            return h;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerHolder rHolder, int position) {
            Holder holder = (Holder)rHolder;
            // Binding is skipped for any position outside the list.
            if(position < 0 || position >= tempItemTexts.size()){
                return;
            }

            String text = tempItemTexts.get(position);
            holder.in_sub_item.setText(text);
        }

        @Override
        public int getItemCount() {
            return tempItemTexts.size();
        }

        class Holder extends RecyclerHolder{
            EditText in_sub_item;
            View       bt_delete;

            public Holder(View itemView) {
                super(itemView);
                in_sub_item = itemView.findViewById(R.id.in_sub_item);
                bt_delete   = itemView.findViewById(R.id.bt_delete_sub_item);

                in_sub_item.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // getAdapterPosition maps the holder to its current row, so typing lands
                        // in the right entry after inserts or removals. The setText in
                        // onBindViewHolder also fires this, which turns a null entry into "".
                        tempItemTexts.set(getAdapterPosition(), s.toString());
                    }
                });

                bt_delete.setOnClickListener((v) -> {
                    // Here the item count equals the row count, so deleting is refused when one
                    // row is left.
                    int size = getItemCount();
                    if(size <= 1){
                        Code.UI.MakeToast("子项不能少于1个!", activity);
                        return;
                    }

                    int position = getAdapterPosition();
                    // The entry is removed first and then the adapter is told, which keeps later
                    // positions in step with the list.
                    tempItemTexts.remove(position);
                    adapter.notifyItemRemoved(position);
                });
            }
        }
    }

}
