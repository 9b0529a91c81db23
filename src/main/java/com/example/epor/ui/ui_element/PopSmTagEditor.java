/*
 * A popup editor for an SmTag, with a title, a show/hide-title switch and a list of SmUt rows,
 * each holding text, a price and a checked flag. The rows live in tempSmUts, and the adapter shows
 * them followed by one footer row that, like the add button, appends an empty SmUt. Show() resets
 * to create mode with two default rows, and Show(soTag, index) loads a tag's units and remembers
 * the index. On confirm, a non-empty title dismisses the popup and runs either the create Runnable
 * or the modify IntCB with that index. GetInputSmTag then builds a new SmTag from the current
 * inputs.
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
import com.example.epor.task.tk_role.SmTag;
import com.example.epor.task.tk_role.SmUt;
import com.example.epor.ui.ui_data.RecyclerHolder;

import java.util.ArrayList;
import java.util.List;

public class PopSmTagEditor {

    public static final int EN_CREATE_SOTAG = 0x01;
    public static final int EN_MODIFY_SOTAG = 0x02;

    /**
     * The confirm button reads this to choose between onCreateComplete and onModifyComplete.
     */
    int enType = EN_CREATE_SOTAG;
    Activity activity;
    PopupWindow popupWindow;
    View root;
    View bt_ensure;
    View content;
    EditText in_title;
    MyRadio bt_show_sub_title;
    RecyclerView ls_sub_items;
    Adapter adapter = null;
    TextView bt_add_sub_item;

    SmTag editSoTag = null;
    /**
     * Stays -1 until a modify Show, and is passed unchanged to onModifyComplete on confirm.
     */
    int editIndex = -1;

    /**
     * The constructor fills this through dataInit, and the row holders then edit the text, price
     * and checked fields of these SmUt objects in place.
     */
    List<SmUt> tempSmUts = null;

    Runnable onCreateComplete = null;
    IntCB onModifyComplete = null;

    public PopSmTagEditor(PopupWindow popupWindow, Context context){
        activity = (Activity) context;
        this.popupWindow = popupWindow;
        initView();
        dataInit();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView(){
        root                = LayoutInflater.from(activity).inflate(R.layout.pop_smtag_editor,null);
        root.setOnClickListener((v) -> {popupWindow.dismiss();});
        content             = root.findViewById(R.id.cly_pop_content);
        content.setOnClickListener((v) -> {
            View focused = content.findFocus();
            if(focused != null){
                focused.clearFocus();
            }
        });
        bt_show_sub_title   = root.findViewById(R.id.sw_is_show_title);
        in_title            = root.findViewById(R.id.in_title_right);
        ls_sub_items        = root.findViewById(R.id.ls_sub_items);
        adapter             = new Adapter();
        bt_add_sub_item     = root.findViewById(R.id.bt_add_sub_item);
        bt_ensure           = root.findViewById(R.id.bt_ti_jiao);

        in_title.setTypeface(TextHY55.GetTypeFace());
        // Switch flips the state first, so the label set next follows the new state.
        bt_show_sub_title.setOnClickListener((v) -> {
            bt_show_sub_title.Switch();

            if(bt_show_sub_title.isChecked()){
                bt_show_sub_title.setText("显示标题");
            }
            else{
                bt_show_sub_title.setText("隐藏标题");
            }
        });

        bt_add_sub_item.setOnClickListener((v) -> {
            // After the add, the new unit sits at size - 1, the last unit row, which is just above
            // the footer.
            tempSmUts.add(new SmUt());
            adapter.notifyItemInserted(tempSmUts.size() - 1);
            ls_sub_items.smoothScrollToPosition(tempSmUts.size() - 1);
        });
        bt_ensure.setOnClickListener((v) -> {
            String title_input = in_title.getText().toString();
            // Only the title blocks confirmation, and units with null or empty text are dropped in
            // GetInputSmTag.
            if(title_input == null || title_input.isEmpty()){
                Code.UI.MakeToast("选项描述不能为空!", activity);
                return;
            }
            popupWindow.dismiss();
            if(enType == EN_CREATE_SOTAG){
                if(onCreateComplete != null){
                    onCreateComplete.run();
                }
            }
            else if(enType == EN_MODIFY_SOTAG){
                if(onModifyComplete != null){
                    // The callback gets the index that was handed to the modify Show.
                    onModifyComplete.Call(editIndex);
                }
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        ls_sub_items.setLayoutManager(manager);
        ls_sub_items.setAdapter(adapter);
    }

    /**
     * This replaces the list with a new one: a first unit marked checked and a second one
     * unchecked. Show() follows it with a full adapter refresh.
     */
    public void dataInit(){
        tempSmUts = new ArrayList<>();
        SmUt def = new SmUt();
        def.checked = true;
        tempSmUts.add(def);
        SmUt def2 = new SmUt();
        tempSmUts.add(def2);
    }

    @SuppressLint("NotifyDataSetChanged")
    public  void Show(){
        popupWindow.setContentView(root);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0,0);
        // Create mode starts again from an empty title and the two first rows; the switch stays.
        in_title.setText("");
        dataInit();
        adapter.notifyDataSetChanged();
        enType = EN_CREATE_SOTAG;
    }

    @SuppressLint("NotifyDataSetChanged")
    public  void Show(SmTag soTag, int index){
        popupWindow.setContentView(root);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0,0);
        in_title.setText(soTag.GetTitle());
        // Through the switch's own click, which flips its flag and its label; setChecked would
        // change neither.
        if(bt_show_sub_title.isChecked() != soTag.IsShowTitle())
            bt_show_sub_title.callOnClick();
        // The current rows are replaced by the tag's units, in order.
        tempSmUts.clear();

        for(int i=0; i < soTag.Size(); i++){
            SmUt temp_sotag = soTag.GetUnit(i);
            tempSmUts.add(temp_sotag);
        }
        adapter.notifyDataSetChanged();

        // The mode and the edited tag are recorded only after the popup has been filled.
        enType = EN_MODIFY_SOTAG;
        editSoTag = soTag;
        editIndex = index;
    }

    public void Dismiss(){
        popupWindow.dismiss();
    }

    public void SetOnCreateComplete(Runnable run){
        onCreateComplete = run;
    }

    public void SetOnModifyComplete(IntCB cb){
        onModifyComplete = cb;
    }


    public void SetShowTitle(boolean is_show){
        bt_show_sub_title.setChecked(is_show);
    }

    public SmTag GetInputSmTag(){
        SmTag result = new SmTag();
        result.SetTitle(in_title.getText().toString());
        result.SetShowTitle(bt_show_sub_title.isChecked());
        // For units ("Small", price 0), (text null) and ("Large", price 200), the result holds two
        // units. Unlike the question editor, it returns the SmTag even when no unit survives the
        // filter.
        for(int i = 0; i < tempSmUts.size(); i++){
            SmUt temp_unit = tempSmUts.get(i);
            if(temp_unit == null){
                continue;
            }
            if(temp_unit.text == null){
                continue;
            }
            if(temp_unit.text.isEmpty()){
                continue;
            }
            result.AddUnit(temp_unit.text, temp_unit.price, temp_unit.checked);
        }
        return result;
    }

    class Adapter extends RecyclerView.Adapter<RecyclerHolder>{

        @NonNull
        @Override
        public RecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Matches getItemViewType: type 1 is a unit row, and any other type builds the footer.
            if(viewType == 1){
                View v = LayoutInflater.from(activity).inflate(R.layout.item_in_pop_smtag_editor, parent, false);
                ItemHolder h = new ItemHolder(v);
                return h;
            }
            else{

                View v = LayoutInflater.from(activity).inflate(R.layout.item_tag_holder_bottom, parent, false);
                FootHolder h = new FootHolder(v);
                return h;
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerHolder rHolder, int position) {
            // The holder's getType mirrors the view type, which picks the cast and the binding.
            if(rHolder.getType() == 1){
                ItemHolder holder = (ItemHolder)rHolder;
                // For type 1 the position is always below tempSmUts.size(), since the footer takes
                // the last position.
                SmUt sotag = tempSmUts.get(position);
                if(sotag == null){
                    return;
                }
                holder.in_sub_item.setText(sotag.text);
                // The price field shows a positive price and is cleared otherwise.
                if(sotag.price > 0){
                    holder.in_extra_price.setText(Code.Format.PriceString(sotag.price));
                }
                else{
                    holder.in_extra_price.setText("");
                }
                // The icon shows the unit's checked flag.
                if(sotag.checked){
                    holder.ic_sotag.setImageResource(R.drawable.ic_duo_xuan_1);
                }
                else{
                    holder.ic_sotag.setImageResource(R.drawable.ic_xuan_kuang_1);
                }
            }
            else if(rHolder.getType() == 2){
            }
        }

        @Override
        public int getItemCount() {
            // one extra row for the footer
            return tempSmUts.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // With 3 units, positions 0 to 2 are unit rows and position 3 is the footer, which
            // gives a count of 4.
            if(position < tempSmUts.size()){
                return 1;
            }
            else{
                return 2;
            }
        }

        class ItemHolder extends RecyclerHolder{

            ImageView ic_sotag;
            EditText in_sub_item;
            EditText in_extra_price;
            View     bt_sotag;
            View     bt_delete;

            public ItemHolder(View itemView) {
                super(itemView);
                ic_sotag = itemView.findViewById(R.id.ic_sotag);
                in_sub_item = itemView.findViewById(R.id.in_sub_item);
                in_extra_price = itemView.findViewById(R.id.in_extra_price);
                bt_sotag  = itemView.findViewById(R.id.bt_sotag);
                bt_delete = itemView.findViewById(R.id.bt_delete_sub_item);

                bt_sotag.setOnClickListener( (v) -> {
                    // Clicking the icon area flips checked on the unit at this row, and the row is
                    // then rebound to redraw the icon.
                    int position = getAdapterPosition();
                    SmUt temp = tempSmUts.get(position);
                    if(temp.checked){
                        temp.checked = false;
                    }
                    else{
                        temp.checked = true;
                    }
                    adapter.notifyItemChanged(position);
                });

                in_sub_item.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // The holder's current row decides which unit gets the text. The setText
                        // in onBindViewHolder also fires this, so a null text becomes "".
                        SmUt sotag = tempSmUts.get(getAdapterPosition());
                        sotag.text = s.toString();
                    }
                });

                // The price changes only when the callback's string passes IsPriceString, and
                // otherwise the old price stays and a log line is written.
                in_extra_price.addTextChangedListener(new InputPriceWatcher(in_extra_price, 1000, 1, (str) -> {
                    SmUt sotag = tempSmUts.get(getAdapterPosition());
                    if(Code.Format.IsPriceString(str)){
                        sotag.price = Code.Format.PriceInt(str);
                    }
                    else{
                        GongJu.Log("@@ PopSoTagEditor.in_extra_price.StrCB: is not price string!");
                    }
                }));

                bt_delete.setOnClickListener((v) -> {
                    // getItemCount includes the footer, so a size of 2 means only one unit is
                    // left, and that unit cannot be deleted.
                    int size = getItemCount();
                    if(size <= 2){
                        Code.UI.MakeToast("子项不能少于1个!", activity);
                        return;
                    }

                    if(size >= 20){
                        Code.UI.MakeToast("子项太多了!", activity);
                        return;
                    }

                    int position = getAdapterPosition();
                    // The unit is removed before the adapter is notified, which keeps the
                    // positions after it in step.
                    tempSmUts.remove(position);
                    adapter.notifyItemRemoved(position);
                });
            }

            @Override
            public int getType() {
                // Matches view type 1 from getItemViewType.
                return 1;
            }
        }

        class FootHolder extends RecyclerHolder{
            public FootHolder(View itemView) {
                super(itemView);
                // The whole footer row works as a second add button, appending an empty SmUt just
                // above itself.
                itemView.setOnClickListener((v) ->{
                    tempSmUts.add(new SmUt());
                    adapter.notifyItemInserted(tempSmUts.size() - 1);
                    ls_sub_items.smoothScrollToPosition(tempSmUts.size() - 1);
                });
            }

            @Override
            public int getType() {
                // Matches view type 2, which the footer position returns.
                return 2;
            }
        }

    }
}
