/*
 * Popup editor for a tag made of a title, a show-title switch and a list of units, each with text,
 * an extra price and a checked mark. The adapter shows one row per entry of the shared tempSoUts
 * list, followed by a footer row that appends a new unit. Row holders write text and price into
 * the unit objects as they are edited, and the check icon works as a single choice that can also
 * be cleared. Show() resets to create mode, and Show(SoTag, int) loads an existing tag and
 * remembers its index. The confirm button needs a non-empty title, dismisses, then runs the create
 * callback or passes the index to the modify callback, which reads the result with GetInputSoTag.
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
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.epor.R;
import com.example.epor.base.bs_all.Code;
import com.example.epor.base.bs_all.GongJu;
import com.example.epor.base.bs_all.IntCB;
import com.example.epor.task.tk_role.SoTag;
import com.example.epor.task.tk_role.SoUt;
import com.example.epor.ui.ui_data.RecyclerHolder;

import java.util.ArrayList;
import java.util.List;

public class PopSoTagEditor
{
    static public final int EN_CREATE_SOTAG = 1;
    static public final int EN_MODIFY_SOTAG = 2;

    Activity        activity;
    PopupWindow     popupWindow;
    View            root;
    View            content;

    MyRadio         bt_show_sub_title;
    EditText        in_title;
    RecyclerView    ls_sub_items;
    TextView bt_add_sub_item;
    View            bt_ensure;

    /**
     * In modify mode, editSoTag and editIndex hold the tag being edited and the index later passed
     * to onModifyComplete; editIndex stays -1 until Show(SoTag, int) sets it.
     */
    int             enType = EN_CREATE_SOTAG;
    SoTag           editSoTag = null;
    int             editIndex = -1;
    Adapter         adapter   = null;

    /**
     * Units behind the rows; dataInit swaps in a new list, while Show(SoTag, int) clears and
     * refills the existing one.
     */
    List<SoUt>      tempSoUts = null;
    Runnable        onCreateComplete = null;
    IntCB            onModifyComplete = null;


    public PopSoTagEditor(PopupWindow popupWindow, Context context)
    {
        activity = (Activity)context;
        this.popupWindow = popupWindow;
        initView();
        dataInit();
    }

    private void initView()
    {
        root = LayoutInflater.from(activity).inflate(R.layout.pop_sotag_editer, null);
        // Taps on the outer area close the popup; the content view takes its own clicks and clears
        // focus instead.
        root.setOnClickListener( v -> {popupWindow.dismiss();});

        content     = root.findViewById(R.id.cly_pop_content);
        content.setOnClickListener( v ->
        {
            View focusView = content.findFocus();
            if(focusView != null)
            {
                focusView.clearFocus();
            }
        });


        bt_show_sub_title = root.findViewById(R.id.sw_is_show_title);
        in_title    = root.findViewById(R.id.in_title_right);
        ls_sub_items = root.findViewById(R.id.ls_sub_items);
        adapter     = new Adapter();
        bt_add_sub_item = root.findViewById(R.id.bt_add_sub_item);
        bt_ensure = root.findViewById(R.id.bt_ti_jiao);

        in_title.setTypeface(TextHY55.GetTypeFace());

        bt_show_sub_title.setOnClickListener( v ->
        {
            // Switch flips the checked state first, so the label is chosen from the new state.
            bt_show_sub_title.Switch();
            if(bt_show_sub_title.isChecked())
                bt_show_sub_title.setText("显示标题");
            else
                bt_show_sub_title.setText("隐藏标题");
        });

        bt_add_sub_item.setOnClickListener( v ->
        {
            // Appends a blank unit at the end and scrolls to it, the same as a tap on the footer
            // row.
            tempSoUts.add(new SoUt());
            adapter.notifyItemInserted(tempSoUts.size() - 1);
            ls_sub_items.smoothScrollToPosition(tempSoUts.size() - 1);
        });

        bt_ensure.setOnClickListener( v ->
        {
            String title = in_title.getText().toString();

            if(title == null || title.isEmpty())
            {
                Code.UI.MakeToast("选项描述不能为空!", activity);
                return;
            }

            // The popup is closed before either callback runs.
            popupWindow.dismiss();

            if(enType == EN_CREATE_SOTAG)
            {
                if(onCreateComplete != null)
                    onCreateComplete.run();
            }

            else if(enType == EN_MODIFY_SOTAG)
            {
                // The modify callback receives the index given to Show(SoTag, int), not a position
                // in the row list.
                if(onModifyComplete != null)
                    onModifyComplete.Call(editIndex);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        ls_sub_items.setLayoutManager(layoutManager);
        ls_sub_items.setAdapter(adapter);
    }
    /**
     * New list with two blank units, the first one checked, so a new tag starts with a default
     * choice.
     */
    public void dataInit()
    {
        tempSoUts = new ArrayList<>();
        SoUt ut = new SoUt();
        ut.checked = true;
        tempSoUts.add(ut);

        ut = new SoUt();
        tempSoUts.add(ut);
    }

    public void Show()
    {
        popupWindow.setContentView(root);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
        // Create mode starts again from an empty title and the two first rows; the switch stays.
        in_title.setText("");
        dataInit();
        adapter.notifyDataSetChanged();
        enType = EN_CREATE_SOTAG;
    }
    public void Show(SoTag soTag, int indexInTask)
    {
        popupWindow.setContentView(root);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
        in_title.setText(soTag.GetTitle());

        boolean is_show = soTag.IsShowTitle();
        // Through the switch's own click, which flips its flag and its label; setChecked would
        // change neither.
        if(bt_show_sub_title.isChecked() != is_show)
            bt_show_sub_title.callOnClick();
        // Rows are rebuilt from the tag's units in the tag's order.
        tempSoUts.clear();
        for(int i = 0; i < soTag.Size(); i++)
        {
            SoUt u = soTag.GetUnit(i);
            tempSoUts.add(u);
        }

        adapter.notifyDataSetChanged();
        enType = EN_MODIFY_SOTAG;
        editSoTag = soTag;
        editIndex = indexInTask;
    }
    public void Dismiss()
    {
        popupWindow.dismiss();
    }

    public void SetOnCreateComplete(Runnable onCreateComplete)
    {
        this.onCreateComplete = onCreateComplete;
    }

    public void SetOnModifyComplete(IntCB cb)
    {
        this.onModifyComplete = cb;
    }

    public void SetShowTitle(boolean is_show)
    {
        bt_show_sub_title.setChecked(is_show);
    }

    /**
     * Builds a new tag from the switch, the title and every unit with non-empty text, in row
     * order. checkIndex is the tag's size just before AddUnit, so it counts kept units, not rows:
     * rows [blank, "A" checked, "B"] give units A and B with index 0 checked. When no kept unit is
     * checked, SetChecked is not called.
     */
    public SoTag GetInputSoTag()
    {
        SoTag sTag = new SoTag();

        sTag.SetShowTitle(bt_show_sub_title.isChecked());
        sTag.SetTitle(in_title.getText().toString());

        int checkIndex = -1;
        for(int i = 0; i < tempSoUts.size(); i++)
        {
            SoUt temp = tempSoUts.get(i);
            if(temp == null || temp.text == null || temp.text.isEmpty())
                continue;

            if(temp.checked)
                checkIndex = sTag.Size();
            sTag.AddUnit(temp.text, temp.price);
        }

        if(checkIndex >= 0)
            sTag.SetChecked(checkIndex);

        return sTag;
    }

    class Adapter extends RecyclerView.Adapter<RecyclerHolder>
    {
        @Override
        @NonNull
        public RecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {
            // Type 1, from getItemViewType, is a unit row; any other type gets the footer layout.
            if(viewType == 1)
            {
                View view = LayoutInflater.from(activity).inflate(R.layout.item_in_pop_sotag_editor, parent, false);
                return new ItemHolder(view);
            }
            View view = LayoutInflater.from(activity).inflate(R.layout.item_tag_holder_bottom, parent, false);
            return new FootHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerHolder rHolder, int position)
        {
            // Footer rows carry no data, so only unit rows are bound.
            if(rHolder.getType() == 1)
            {
                ItemHolder holder = (ItemHolder) rHolder;

                SoUt ut = tempSoUts.get(position);
                if(ut == null)
                    return;

                holder.in_sub_item.setText(ut.text);
                // The price field is filled only for a positive price.
                if(ut.price > 0)
                    holder.in_extra_price.setText(Code.Format.PriceString(ut.price));

                // The icon shows the checked or unchecked state of this unit.
                if(ut.checked)
                    holder.ic_sotag.setImageResource(R.drawable.ic_dan_xuan_1);
                else
                    holder.ic_sotag.setImageResource(R.drawable.ic_xuan_kuang_1);
            }
        }

        @Override
        public int getItemCount()
        {
            // One extra position after the last unit for the footer row.
            return tempSoUts.size() + 1;
        }

        @Override
        public int getItemViewType(int position)
        {
            // Positions inside the list are units; the single position past its end is the footer.
            if(position < tempSoUts.size())
                return 1;
            else
                return 2;
        }

        class ItemHolder extends RecyclerHolder
        {
            ImageView       ic_sotag;
            EditText        in_sub_item;
            EditText        in_extra_price;
            View       bt_sotag;
            View       bt_delete;

            public ItemHolder(@NonNull View itemView)
            {
                super(itemView);

                ic_sotag    = itemView.findViewById(R.id.ic_sotag);
                in_sub_item = itemView.findViewById(R.id.in_sub_item);
                in_extra_price = itemView.findViewById(R.id.in_extra_price);
                bt_sotag    = itemView.findViewById(R.id.bt_sotag);
                bt_delete   = itemView.findViewById(R.id.bt_delete_sub_item);

                in_sub_item.setTypeface(TextHY55.GetTypeFace());
                in_extra_price.setTypeface(TextHY55.GetTypeFace());

                // Unchecks every other unit, then toggles this one, so after a tap at most one
                // unit is checked and tapping the checked unit leaves none checked.
                bt_sotag.setOnClickListener( v ->
                {
                    int index = getAdapterPosition();

                    for(int i = 0; i < tempSoUts.size(); i++)
                    {
                        SoUt ut = tempSoUts.get(i);
                        if(ut.checked && i != index)
                        {
                            ut.checked = false;
                            adapter.notifyItemChanged(i);
                        }
                    }

                    SoUt ut = tempSoUts.get(index);
                    if(ut.checked)
                        ut.checked = false;
                    else
                        ut.checked = true;
                    adapter.notifyItemChanged(index);
                });

                in_sub_item.addTextChangedListener(new TextWatcher()
                {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after){}

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count){}

                    @Override
                    public void afterTextChanged(Editable s)
                    {
                        // Each edit stores the row's full text in the unit at this holder's
                        // adapter position.
                        SoUt ut = tempSoUts.get(getAdapterPosition());
                        ut.text = s.toString();
                    }
                });

                // The callback stores the parsed price only when the string passes IsPriceString;
                // otherwise the unit keeps its earlier price and a log line is written.
                in_extra_price.addTextChangedListener(new InputPriceWatcher(in_extra_price, 1000, 1, s ->
                {
                    SoUt ut = tempSoUts.get(getAdapterPosition());
                    if(Code.Format.IsPriceString(s))
                        ut.price = Code.Format.PriceInt(s);
                    else
                        GongJu.Log("@@ PopSoTagEditor.in_extra_price.StrCB: is not price string!");
                }));

                bt_delete.setOnClickListener( v ->
                {
                    // getItemCount includes the footer row; deletion is refused with a toast when
                    // that count is at most 1 or at least 20, otherwise the unit at this holder's
                    // position is removed.
                    int itemCount = getItemCount();
                    if(itemCount <= 1)
                    {
                        Code.UI.MakeToast("子项不能少于1个!", activity);
                        return;
                    }
                    if(itemCount >= 20)
                    {
                        Code.UI.MakeToast("子项太多了!", activity);
                        return;
                    }

                    int index = getAdapterPosition();
                    tempSoUts.remove(index);
                    adapter.notifyItemRemoved(index);
                });
            }

            @Override
            public int getType()
            {
                return 1;
            }
        }
        class FootHolder extends RecyclerHolder
        {
            public FootHolder(@NonNull View itemView)
            {
                super(itemView);

                // Tapping the footer appends a blank unit just above it and scrolls to it.
                itemView.setOnClickListener( v ->
                {
                    tempSoUts.add(new SoUt());
                    adapter.notifyItemInserted(tempSoUts.size() - 1);
                    ls_sub_items.smoothScrollToPosition(tempSoUts.size() - 1);
                });
            }

            @Override
            public int getType()
            {
                return 2;
            }
        }
    }

}
