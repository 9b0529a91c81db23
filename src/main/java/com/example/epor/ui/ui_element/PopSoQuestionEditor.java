/*
 * Popup editor for a question made of a title and a list of sub-item texts, with at most ten rows
 * added through its add button. The constructor inflates the layout and wires every listener, then
 * seeds two empty rows. The RecyclerView adapter and its holders share the tempItemTexts list:
 * typing into a row writes back into it, and the add and delete buttons change it and notify the
 * adapter. Show(Question, Runnable) loads an existing question in modify mode, while Show() picks
 * create mode. The confirm button needs a non-empty title, dismisses, and runs the current mode's
 * callback, which can then read GetInputQuestion.
 */
package com.example.epor.ui.ui_element;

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

public class PopSoQuestionEditor
{
    /**
     * Values held in enType; they decide which callback the confirm button runs.
     */
    static public final int EN_CREATE_NEW = 1;
    static public final int EN_MODIFY_EXIST = 2;

    Activity        activity;
    PopupWindow     popupWindow;
    View            root;
    View            content;
    EditText        in_title;
    RecyclerView    ls_sub_items;
    TextView bt_add_sub_item;
    View            bt_ensure;

    int             enType = EN_CREATE_NEW;
    Adapter         adapter = null;

    /**
     * One entry per row in display order; a null entry is a row nothing has been typed into, and
     * GetInputQuestion skips it.
     */
    List<String>    tempItemTexts = new ArrayList<>();
    Runnable        onCreateCB = null;
    Runnable        onModifyCB = null;


    public PopSoQuestionEditor(PopupWindow popupWindow, Context context)
    {
        activity = (Activity) context;
        this.popupWindow = popupWindow;
        initView();
        dataInit();
    }

    private void initView()
    {
        root = LayoutInflater.from(activity).inflate(R.layout.pop_so_question_editor, null);
        // Taps on the outer area close the popup; the content view gets its own click listener
        // below, so taps inside it are handled there instead.
        root.setOnClickListener( v -> {popupWindow.dismiss();});

        content     = root.findViewById(R.id.cly_pop_content);
        adapter     = new Adapter();

        content.setOnClickListener( v ->
        {
            // Tapping blank space in the content drops focus from whichever field holds it.
            View focusView = content.findFocus();
            if (focusView != null)
            {
                focusView.clearFocus();
            }
        });


        in_title = root.findViewById(R.id.in_title_right);
        ls_sub_items = root.findViewById(R.id.ls_sub_items);
        bt_add_sub_item = root.findViewById(R.id.bt_add_sub_item);
        bt_ensure = root.findViewById(R.id.bt_ti_jiao);

        in_title.setTypeface(TextHY55.GetTypeFace());

        bt_add_sub_item.setOnClickListener( v ->
        {
            // With ten rows already present the add is refused with a toast.
            if(tempItemTexts.size() >= 10)
            {
                Code.UI.MakeToast("子项太多了!", activity);
                return;
            }
            // A null entry binds as an empty row; notifying a single insertion at the end binds
            // only that new row.
            tempItemTexts.add(null);
            adapter.notifyItemInserted(tempItemTexts.size() - 1);
            ls_sub_items.smoothScrollToPosition(tempItemTexts.size() - 1);
        });
        bt_ensure.setOnClickListener( v ->
        {
            String title = in_title.getText().toString();

            if(title == null || title.isEmpty())
            {
                Code.UI.MakeToast("问题描述不能为空!", activity);
                return;
            }

            // The popup is closed before the callback runs, and the callback reads the entered
            // values through GetInputQuestion.
            popupWindow.dismiss();

            if(enType == EN_CREATE_NEW)
            {
                if(onCreateCB != null)
                    onCreateCB.run();
            }
            else if(enType == EN_MODIFY_EXIST)
            {
                if(onModifyCB != null)
                    onModifyCB.run();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        ls_sub_items.setLayoutManager(layoutManager);
        ls_sub_items.setAdapter(adapter);
    }

    private void dataInit()
    {
        Question testQ =  new Question();
        // Two empty rows, so a fresh editor opens with two blank sub-items.
        tempItemTexts.add(null);
        tempItemTexts.add(null);
    }

    /**
     * Only switches to create mode; the title and rows are not reset, so whatever the fields last
     * held is shown again.
     */
    public void Show()
    {
        popupWindow.setContentView(root);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
        enType = EN_CREATE_NEW;
    }
    /**
     * The old rows are replaced by the question's items and the whole list is rebound before the
     * popup appears; cb becomes the confirm callback for modify mode.
     */
    public void Show(Question question, Runnable cb)
    {
        in_title.setText(question.GetTitle());

        tempItemTexts.clear();
        for(int i = 0; i < question.ItemSize(); i++)
        {
            String item = question.GetItem(i);
            tempItemTexts.add(item);
        }

        adapter.notifyDataSetChanged();

        popupWindow.setContentView(root);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);

        enType = EN_MODIFY_EXIST;
        onModifyCB = cb;
    }
    public void Dismiss()
    {
        popupWindow.dismiss();
    }

    /**
     * Builds a new question of type 1 from the title and every non-empty row in order; rows [null,
     * "", "A"] give one item "A". Returns null when no row has text, so callers must handle null.
     */
    public Question GetInputQuestion()
    {
        Question question = new Question();

        question.SetType(1);
        question.SetTitle(in_title.getText().toString());

        for(int i = 0; i < tempItemTexts.size(); i++)
        {
            String item_text = tempItemTexts.get(i);
            if(item_text == null || item_text.isEmpty())
                continue;

            question.AddItem(tempItemTexts.get(i));
        }

        if(question.ItemSize() <= 0)
            return null;

        return question;
    }

    public void SetOnCreateComplete(Runnable r)
    {
        onCreateCB = r;
    }

    class Adapter extends RecyclerView.Adapter<RecyclerHolder>
    {
        @NonNull
        @Override
        public RecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_in_pop_soquestion_editor, parent, false);
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerHolder rHolder, int position)
        {
            Holder holder = (Holder) rHolder;
            // Guards against a position outside the list before reading it.
            if(position < 0 || position >= tempItemTexts.size())
                return;

            String subTitle = tempItemTexts.get(position);
            holder.in_sub_item.setText(subTitle);
        }

        @Override
        public int getItemCount()
        {
            return tempItemTexts.size();
        }

        class Holder extends RecyclerHolder
        {
            EditText        in_sub_item;
            View            bt_delete;

            public Holder(@NonNull View itemView)
            {
                super(itemView);

                in_sub_item = itemView.findViewById(R.id.in_sub_item);
                bt_delete   = itemView.findViewById(R.id.bt_delete_sub_item);


                in_sub_item.addTextChangedListener(new TextWatcher()
                {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after){}

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count){}

                    @Override
                    public void afterTextChanged(Editable s)
                    {
                        // Each edit writes the row's full current text into the list at this
                        // holder's adapter position.
                        tempItemTexts.set(getAdapterPosition(), s.toString());
                    }
                });

                bt_delete.setOnClickListener( v ->
                {
                    // With one row left the delete is refused with a toast, so this button cannot
                    // empty the list.
                    int itemCount = getItemCount();
                    if(itemCount <= 1)
                    {
                        Code.UI.MakeToast("子项不能少于1个!", activity);
                        return;
                    }

                    int index = getAdapterPosition();
                    // NO_POSITION means the holder is not tied to a row, so there is nothing to
                    // remove.
                    if(index == RecyclerView.NO_POSITION)
                        return;
                    tempItemTexts.remove(index);
                    adapter.notifyItemRemoved(index);
                });
            }
        }
    }

}
