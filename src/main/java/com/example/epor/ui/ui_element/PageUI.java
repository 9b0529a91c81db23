/*
 * Shows a title, a horizontally paged list of goods tag views and a numbered page indicator, with
 * one final page for goods details. Callers add tag views and detail data, then call
 * NotifyChanged; reCountPage measures each tag view and packs consecutive views into pages by
 * height, storing each page as a (first index, count) pair. The adapter turns each pair into one
 * tag page and appends the detail page, and refreshIndicate builds one numbered indicator per
 * page. Page changes in the ViewPager2 feed SetCurrentPosition, which moves the highlighted
 * indicator, and a one-shot pre-draw listener runs the same pagination once the pager has real
 * dimensions.
 */
package com.example.epor.ui.ui_element;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.example.epor.R;
import com.example.epor.base.bs_all.GongJu;
import com.example.epor.task.tk_role.Goods;
import com.example.epor.ui.ui_data.RecyclerHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PageUI extends ConstraintLayout {
    Activity activity;
    ViewPager2 ls_content;
    LinearLayout ls_indicate;
    TextView tx_title;

    Adapter adapter = new Adapter();
    List<View> ve_tag_contents = new ArrayList<>();
    /**
     * One pair per tag page: first is the index of the page's first view in ve_tag_contents,
     * second is how many consecutive views the page holds; rebuilt by reCountPage, and its size
     * plus one is the page count.
     */
    List<Pair<Integer, Integer>> tag_content_counts_pairs = new ArrayList<>();
    /**
     * Five detail text slots read by index in bindDetialHolder; the list keeps its five entries so
     * set() and get() by slot index stay in range.
     */
    List<String> ve_detial_data = new ArrayList<>();

    int currentPosition = 0;

    public PageUI(Context context) {
        super(context);
        this.activity = (Activity) context;
        initView();
    }

    public PageUI(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.activity = (Activity) context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(activity).inflate(R.layout.my_page_ui, this);
        tx_title = findViewById(R.id.tx_title);
        ls_indicate = findViewById(R.id.ls_indicate);
        ls_content = findViewById(R.id.ls_content);

        //viewpager2
        ls_content.setAdapter(adapter);
        // Keeps up to three pages on each side of the current one alive.
        ls_content.setOffscreenPageLimit(3);
        // The first child of ViewPager2 is its internal RecyclerView; turning off its over-scroll
        // removes the edge glow at the first and last page.
        View child = ls_content.getChildAt(0);
        if (child instanceof RecyclerView) {
            ((RecyclerView) child).setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        // Every page change, swiped or set from code, routes to SetCurrentPosition so the
        // indicator follows the pager.
        ls_content.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                SetCurrentPosition(position);
            }
        });
        // Before the first layout the pager's width and height are 0, so pagination runs here once
        // sizes are known; the listener removes itself so later frames do not repaginate, and
        // returning false cancels this frame so the first drawn one already has the new pages.
        ls_content.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                ls_content.getViewTreeObserver().removeOnPreDrawListener(this);
                reCountPage();
                refreshIndicate();
                adapter.notifyDataSetChanged();
                return false;
            }
        });

        //data
        for (int i = 0; i < 5; i++) {
            ve_detial_data.add(null);
        }

    }

    //重新计算页面
    protected void reCountPage() {
        // Packs tag views greedily by measured height against the pager height. For a page height
        // of 400 and views of 150, 200 and 100: sums of 150 and 350 fit, giving (0, 2); 450
        // exceeds 400, so view 2 starts (2, 1) and the running sum restarts at 100. A view taller
        // than the page still gets a page of its own, and with no tag views the list stays empty.
        int page_width = ls_content.getWidth();
        int page_height = ls_content.getHeight();
        ConstraintLayout.LayoutParams page_params = (LayoutParams) ls_content.getLayoutParams();

        int linear_width = page_width - page_params.leftMargin - page_params.rightMargin;

        tag_content_counts_pairs.clear();

        //循环遍历每个view,计算需要的页数
        int currentPageAddUp = 0;
        for (int i = 0; i < ve_tag_contents.size(); i++) {
            View child = ve_tag_contents.get(i);
            // The width is limited to the page so text wraps, and the height is left UNSPECIFIED
            // so the child reports its natural height.
            child.measure(View.MeasureSpec.makeMeasureSpec(linear_width, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int childHeight = child.getMeasuredHeight();
            currentPageAddUp += childHeight;
            // Overflow: this view starts a new page, and the running height restarts from this
            // view alone.
            if (currentPageAddUp > page_height) {
                Pair<Integer, Integer> pair_temp = new Pair<>(i, 1);
                tag_content_counts_pairs.add(pair_temp);
                currentPageAddUp = childHeight;
            } else {
                int lastIndex = tag_content_counts_pairs.size();
                // The first view that fits has no page yet, so an empty (0, 0) page is created and
                // then grown to (0, 1) below.
                if (lastIndex <= 0) {
                    tag_content_counts_pairs.add(new Pair<Integer, Integer>(0, 0));
                    lastIndex = 1;
                }
                Pair<Integer, Integer> lastPair = tag_content_counts_pairs.get(lastIndex - 1);
                Pair<Integer, Integer> newPair = new Pair<>(lastPair.first, lastPair.second + 1);
                tag_content_counts_pairs.set(lastIndex - 1, newPair);
            }
        }

    }

    //刷新导航
    protected void refreshIndicate() {
        // One indicator per adapter item, tag pages plus the detail page, each a square as tall as
        // the indicator row with 5 dp on each side, numbered from 1; tapping one scrolls the pager
        // to that page. Item 0 starts highlighted and SetCurrentPosition moves the highlight
        // afterwards.
        int indicate_number = tag_content_counts_pairs.size() + 1;
        ls_indicate.removeAllViews();
        int itemHei = ls_indicate.getHeight();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemHei, itemHei);
        params.leftMargin = GongJu.dpToPx(activity, 5);
        params.rightMargin = GongJu.dpToPx(activity, 5);
        for (int i = 0; i < indicate_number; i++) {
            final int pageIndex = i;
            //初始化
            View indicate_item = LayoutInflater.from(activity).inflate(R.layout.item_pageui_indicate, null);
            indicate_item.setOnClickListener(v -> {
                if (pageIndex != ls_content.getCurrentItem()) {
                    ls_content.setCurrentItem(pageIndex, true);
                }
            });
            TextView tx_number2 = indicate_item.findViewById(R.id.tx_number_2);
            tx_number2.setText(String.valueOf(i + 1));
            //首页数字背景
            if (i == 0) {
                indicate_item.setBackgroundResource(R.drawable.shape_indicate_xuanzhong);
                tx_number2.setTextColor(Color.WHITE);
            }
            ls_indicate.addView(indicate_item, params);
        }
    }

    /*
    数据通知更新
     */
    public void NotifyChanged() {
        // Call after adding tag views or detail data: repaginates, rebuilds the indicators and
        // rebinds pages, then jumps without animation back to page 0.
        reCountPage();
        refreshIndicate();
        adapter.notifyDataSetChanged();
        ls_content.setCurrentItem(0, false);
    }

    public void SetTitle(String name) {
        tx_title.setText(name);
    }

    public boolean AddGoodsTagView(View view) {
        // Only views created with this same activity are accepted; others return false and are not
        // added, and accepted views show only after NotifyChanged.
        if (view.getContext() != activity) {
            return false;
        }
        ve_tag_contents.add(view);
        return true;
    }

    public boolean SetGoodsDetialData(Goods goods) {
        ve_detial_data.set(0, goods.GetDescribe());
        ve_detial_data.set(1, goods.GetMaterial());
        ve_detial_data.set(2, goods.GetTaste());
        ve_detial_data.set(3, String.valueOf(goods.GetMakeTime()));
        return true;
    }

    public void Clear() {
        ve_tag_contents.clear();
        // Nulls the slots instead of clearing them so the list keeps its five entries for later
        // set() calls; call NotifyChanged afterwards so pages are rebuilt from the emptied tag
        // list.
        Collections.fill(ve_detial_data, null);
    }

    /*
    getter setter方法
     */
    public int GetCurrentPosition() {
        return this.currentPosition;
    }

    public int GetPageCount() {
        return tag_content_counts_pairs.size() + 1;
    }

    //返回false:参数越界
    public boolean SetCurrentPosition(int position) {
        // An unchanged position returns true without touching views; otherwise the old indicator
        // gets the unselected background with black text and the new one the selected background
        // with white text.
        if (currentPosition == position)
            return true;

        if (position >= ls_indicate.getChildCount())
            return false;

        View oldChild = ls_indicate.getChildAt(currentPosition);
        View newChild = ls_indicate.getChildAt(position);
        if (oldChild != null) {
            oldChild.setBackgroundResource(R.drawable.shape_indicate_meizhong);
            ((TextView) oldChild.findViewById(R.id.tx_number_2)).setTextColor(Color.BLACK);
        }
        if (newChild != null) {
            newChild.setBackgroundResource(R.drawable.shape_indicate_xuanzhong);
            ((TextView) newChild.findViewById(R.id.tx_number_2)).setTextColor(Color.WHITE);
        }
        currentPosition = position;
        return true;
    }


    /*
    成员类:
     */
    class Adapter extends RecyclerView.Adapter<RecyclerHolder> {
        /**
         * Creates a holder by view type; getItemViewType yields only TagHolder.HolderNO or
         * DetailHolder.HolderNO.
         */
        @NonNull
        @Override
        public RecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RecyclerHolder holder = null;
            if (viewType == TagHolder.HolderNO) {
                View v = LayoutInflater.from(activity).inflate(R.layout.tag_holder_in_pageui, parent, false);
                holder = new TagHolder(v);
            } else if (viewType == DetailHolder.HolderNO) {
                View v = LayoutInflater.from(activity).inflate(R.layout.detail_holder_in_pageui, parent, false);
                holder = new DetailHolder(v);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerHolder holder, int position) {
            if (holder.getType() == TagHolder.HolderNO) {
                bindTagHolder(holder, position);
            } else if (holder.getType() == DetailHolder.HolderNO) {
                bindDetialHolder(holder, position);
            }
        }

        private void bindTagHolder(RecyclerHolder baseHolder, int position) {
            TagHolder holder = (TagHolder) baseHolder;
            // The position equals the page index, so this pair gives the slice of ve_tag_contents
            // for the page, e.g. (2, 1) attaches view 2 only.
            Pair<Integer, Integer> pairTemp = tag_content_counts_pairs.get(position);
            // Removing previous children first keeps a recycled holder from showing another page's
            // tags.
            holder.ls_linear.removeAllViews();
            for (int i = 0; i < pairTemp.second; i++) {
                final View tagView = ve_tag_contents.get(pairTemp.first + i);
                holder.ls_linear.addView(tagView);
            }
        }

        private void bindDetialHolder(RecyclerHolder baseHolder, int position) {
            DetailHolder holder = (DetailHolder) baseHolder;
            holder.tx_descrip.setText(ve_detial_data.get(0));
            holder.tx_zhu_liao.setText(ve_detial_data.get(1));
            // Slots as SetGoodsDetialData fills them: 2 taste, 3 make time. The goods has no
            // portion, so slot 4 stays empty.
            holder.tx_fen_liang.setText(ve_detial_data.get(4));
            holder.tx_kou_wei.setText(ve_detial_data.get(2));
            holder.tx_make_time.setText(ve_detial_data.get(3) + " 分钟");
        }

        @Override
        public int getItemViewType(int position) {
            //TagHolder
            if (position < tag_content_counts_pairs.size()) {
                return TagHolder.HolderNO;
            } else {
                return DetailHolder.HolderNO;
            }
        }

        @Override
        public int getItemCount() {
            return tag_content_counts_pairs.size() + 1;
        }

        //自定义类
        class TagHolder extends RecyclerHolder {
            public static final int HolderNO = 1;
            LinearLayout ls_linear;

            public TagHolder(@NonNull View itemView) {
                super(itemView);
                ls_linear = itemView.findViewById(R.id.ls_linear);
            }

            @Override
            public int getType() {
                return HolderNO;
            }
        }

        class DetailHolder extends RecyclerHolder {
            public static final int HolderNO = 2;
            TextView tx_descrip;
            TextView tx_zhu_liao;
            TextView tx_fen_liang;
            TextView tx_kou_wei;
            TextView tx_make_time;

            public DetailHolder(@NonNull View itemView) {
                super(itemView);
                tx_descrip = itemView.findViewById(R.id.tx_goods_description);
                tx_zhu_liao = itemView.findViewById(R.id.tx_zhu_liao);
                tx_fen_liang = itemView.findViewById(R.id.tx_fen_liang);
                tx_kou_wei = itemView.findViewById(R.id.tx_kou_wei);
                tx_make_time = itemView.findViewById(R.id.tx_make_time_2);
            }

            @Override
            public int getType() {
                return HolderNO;
            }
        }
    }
}
