/*
 * Shows a shop overview page: a chart of the last thirty days of sales and a list of the shop's
 * suggestions and questionnaires. initView binds the views and labels three dates above the chart.
 * It then brings the stored daily sales totals up to date from the orders of any days after the
 * last stored date, and plots them as ten points of three days each. dateInit rebuilds record_data
 * in ID order, and the inner Adapter shows it after an empty holder at position 0. Broadcasts,
 * activity results, pull-to-refresh and reaching the bottom of the list each rerun dateInit and
 * notify the adapter; the receiver is registered in onCreateView and unregistered in
 * onDestroyView.
 */
package com.example.epor.ui.ui_page;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.example.epor.R;
import com.example.epor.base.bs_all.Code;
import com.example.epor.base.bs_all.GongJu;
import com.example.epor.base.bs_room.FD_Order;
import com.example.epor.task.tk_all.Part;
import com.example.epor.task.tk_role.FD;
import com.example.epor.task.tk_role.Owner;
import com.example.epor.task.tk_role.Question;
import com.example.epor.task.tk_role.Questionnaire;
import com.example.epor.task.tk_role.Shop;
import com.example.epor.task.tk_role.Suggest;
import com.example.epor.ui.ui_data.RecyclerHolder;
import com.example.epor.ui.ui_element.SQARecord;
import com.example.epor.ui.ui_element.TextHY45;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;

public class VPageZongLan extends Fragment {

    RecyclerView ls_yi_jian_wen_juan;
    Adapter adapter;
    SwipeRefreshLayout swip_yi_jian_wen_juan;
    TextView bt_fa_qi_wen_juan;
    LineChart top_chart;
    TextView date_1, date_2, date_3;

    BroadcastReceiver page_receiver = new BroadcastReceiver() {
        // Both change actions take the same path: rebuild record_data, redraw the whole list, then
        // scroll to the last adapter position. That position exists even with no records, because
        // getItemCount adds one.
        @Override
        public void onReceive(Context context, Intent intent) {
            GongJu.Log("@@ VPageZongLan.PageReceiver...");
            switch (intent.getAction()) {
                case "LBC_SUGGEST_CHANGED": case "LBC_QUESTIONNAIRE_CHANGED":
                    GongJu.Log("@@ VPageZongLan.PageReceiver.LBC_XXXX_CHANGED...");
                    dateInit();
                    adapter.notifyDataSetChanged();
                    ls_yi_jian_wen_juan.scrollToPosition(adapter.getItemCount() - 1);
                    break;
            }
        }
    };

    Activity activity;
    /**
     * Keeps the given activity. onCreateView overwrites it with requireActivity(), so a page built
     * by either constructor ends up with the activity that hosts it.
     */
    public VPageZongLan(Activity activity) {
        this.activity = activity;
    }
    // The FragmentManager makes a page that it restores through this one; onCreateView then takes
    // its activity.
    public VPageZongLan() {}

    /**
     * initView runs before the receiver is registered, so adapter and the list view are set before
     * onReceive can use them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GongJu.Log("VPageYiJianBo created.");
        activity = requireActivity();
        View root = inflater.inflate(R.layout.vpage_yi_jian_bu, container, false);
        initView(root);
        String[] actions = new String[]{
                "LBC_QUESTIONNAIRE_CHANGED", "LBC_SUGGEST_CHANGED"
        };
        Code.UI.RegistBroadcast(actions, page_receiver);
        return root;
    }

    /**
     * Pairs with the registration in onCreateView, so each new view registers the receiver once
     * and each destroyed view removes it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Code.UI.UnregistBroadcast(page_receiver);
    }

    // 从ui_page发起的活动ForResult
    public void __onActivityResult(int requestCode, int resultCode, Intent data) {
        GongJu.Log("@@ VPageZongLan.onActivityResult resultCode: " + resultCode);
        // Request code 1 is the one the launch button in initView passes. Only a positive
        // resultCode reloads the list; zero or a negative result leaves it unchanged.
        switch (requestCode) {
            case 1:
                // 用于问卷
                if (resultCode > 0) {
                    dateInit();
                    adapter.notifyDataSetChanged();
                    ls_yi_jian_wen_juan.scrollToPosition(adapter.getItemCount() - 1);
                }
                break;
        }
    }

    /**
     * Work runs in this order: the chart and its date labels, then bringing the stored sales curve
     * up to date and plotting it, then the list and its listeners, and finally dateInit to fill
     * record_data.
     */
    private void initView(View root) {
        top_chart = root.findViewById(R.id.ch_top);
        top_chart.setExtraBottomOffset(3f);

        date_1 = root.findViewById(R.id.date_1);
        date_2 = root.findViewById(R.id.date_2);
        date_3 = root.findViewById(R.id.date_3);

        bt_fa_qi_wen_juan = root.findViewById(R.id.tx_fa_qi_wen_juan);
        bt_fa_qi_wen_juan.setOnClickListener((view) -> {
            Code.UI.StartActivityForResult(activity, PageLaunchQuestionnaire.class, 1);
        });

        // 设置图表上面的日期
        Calendar time = Calendar.getInstance();
        // 昨天的日期
        Calendar yesterday = (Calendar) time.clone();
        // The month is zero-based in Calendar, hence the + 1. If today is the 31st of a 31-day
        // month, date_3 shows the 30th. date_2 and date_1 count back 15 and 30 days from today
        // rather than from yesterday, so they show the 16th and the 1st.
        yesterday.add(Calendar.DATE, -1);
        date_3.setText(String.format("%d.%d", yesterday.get(Calendar.MONTH) + 1, yesterday.get(Calendar.DATE)));
        time.add(Calendar.DATE, -15);
        date_2.setText(String.format("%d.%d", time.get(Calendar.MONTH) + 1, time.get(Calendar.DATE)));
        time.add(Calendar.DATE, -15);
        date_1.setText(String.format("%d.%d", time.get(Calendar.MONTH) + 1, time.get(Calendar.DATE)));
        // 设置图表上面的图
        initChatView();

        // 校正过去一段时间内的曲线数据
        String cdate = Owner.Er().GetHotCurveDate();
        // With no stored curve date, nothing is plotted now. The chart gets data only if the
        // asynchronous sync reports 1; any other result leaves the chart empty.
        String today = Code.Format.DateString(Calendar.getInstance());
        if (cdate == null) {
            Part.SyncHotData(activity, (r) -> {
                if (r == 1) {
                    LineData lineData = new LineData();
                    initSaleDate(lineData);
                    top_chart.setData(lineData);
                }
            });
        }
        else {
            // Only when CompleteDateString of cdate and today gives more than 1 are the days after
            // cdate rebuilt from orders. Otherwise the stored curve is plotted unchanged.
            if (Code.Format.CompleteDateString(cdate, today) > 1) {
                // 表示cdate缺少一两天的数据
                Calendar calendar = Code.Format.DateCalendar(cdate);
                // Counting starts the day after cdate, because cdate itself is already in the
                // stored curve.
                calendar.add(Calendar.DATE, 1);
                String day = Code.Format.DateString(calendar);
                // The orders of the days after cdate ("day HH:MM:SS" sorts after day), newest first.
                List<FD_Order> orders = FD.Order.GetDateRange(Owner.Er().GetShopID(), day, today);
                // With newest first, the oldest orders sit at the end of the list, which is where
                // the loop below starts reading.
                orders.sort((a, b) -> b.dateTime.compareTo(a.dateTime));
                List<Integer> miss_totals = new ArrayList<>();
                // Walks the days after cdate up to but not including today. Orders are consumed
                // from the end of the list backwards; each order whose dateTime starts with day is
                // added to that day, and a day with no orders records 0.
                for (int i = orders.size() - 1; day.compareTo(today) < 0;) {
                    int total = 0;
                    // The labelled break only leaves the inner while, and i carries over to the
                    // next day, so each order is counted at most once. Example: cdate is day D and
                    // today is D+3. Orders of D+1 total 30 and D+2 has none, so miss_totals
                    // becomes [30, 0]. Any orders dated today stay unconsumed, because the loop
                    // stops before today.
                    loop: while (i >= 0) {
                        FD_Order order = orders.get(i);
                        if (!order.dateTime.startsWith(day)) {
                            break loop;
                        }
                        // totalPrice is summed as an int, so the stored curve holds whole numbers.
                        total += order.totalPrice;
                        --i;
                    }
                    miss_totals.add(total);
                    calendar.add(Calendar.DATE, 1);
                    day = Code.Format.DateString(calendar);
                }

                // 校正
                JSONArray json_totals = GongJu.JsonParseArrayString(Owner.Er().GetHotCurve());
                if (json_totals != null) {
                    List<Integer> new_totals = new ArrayList<>();
                    for (int i = miss_totals.size(); i < json_totals.length(); ++i)
                        new_totals.add(GongJu.JsonGetInt(json_totals, i));
                    for (int i = 0; i < miss_totals.size(); ++i)
                        new_totals.add(miss_totals.get(i));
                    // 将新数据写回本地
                    Owner.Er().SetHotCurve(new_totals);
                }

                // initSaleDate reads the curve from Owner again, so it plots the values just
                // written back. If the curve is not exactly 30 long, lineData stays empty.
                LineData lineData = new LineData();
                initSaleDate(lineData);
                top_chart.setData(lineData);
            }
            else {
                LineData lineData = new LineData();
                initSaleDate(lineData);
                top_chart.setData(lineData);
            }
        }

        swip_yi_jian_wen_juan = root.findViewById(R.id.swip_suggest_and_question);
        ls_yi_jian_wen_juan = root.findViewById(R.id.ls_suggest_and_question);
        // The reversed layout puts adapter position 0, the empty holder, at the bottom, and higher
        // positions, which hold higher IDs, further up.
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(RecyclerView.VERTICAL);
        manager.setReverseLayout(true);
        manager.setStackFromEnd(true);
        ls_yi_jian_wen_juan.setLayoutManager(manager);
        adapter = new Adapter();
        ls_yi_jian_wen_juan.setAdapter(adapter);

        swip_yi_jian_wen_juan.setColorSchemeColors(getResources().getColor(R.color.yellow3));
        swip_yi_jian_wen_juan.setProgressBackgroundColorSchemeResource(R.color.bg_white);
        // Only a sync result of 1000 reloads the list. The spinner is hidden as soon as the sync
        // is started, not when its callback arrives.
        swip_yi_jian_wen_juan.setOnRefreshListener(() -> {
            Part.SyncShopSuggestAndQuestionnaire(activity, (r) -> {
                if (r == 1000) {
                    VPageZongLan.this.dateInit();
                    adapter.notifyDataSetChanged();
                    ls_yi_jian_wen_juan.scrollToPosition(adapter.getItemCount() - 1);
                }
            });
            swip_yi_jian_wen_juan.setRefreshing(false);
        });

        ls_yi_jian_wen_juan.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // canScrollVertically(1) being false while (-1) is true means the list is
                        // idle at its bottom edge and is longer than the screen. A list that fits
                        // on screen never triggers a load.
                        if (!recyclerView.canScrollVertically(1) && recyclerView.canScrollVertically(-1)) {
                            GongJu.Log("@@ 到底部了...");
                            // old_size is read before the load, so the insert count is how much
                            // the reload grew the list. Example: 20 records become 25, giving
                            // notifyItemRangeInserted(1, 5).
                            int old_size = record_data.size();
                            Part.LoadShopSuggestAndQuestionnaire(activity, (r) -> {
                                if (r == 1000) {
                                    dateInit();
                                    adapter.notifyItemRangeInserted(1, record_data.size() - old_size);
                                }
                            });
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        // The adapter above was attached while record_data was still the empty initial list. This
        // call replaces it with the shop's records before the list is first laid out.
        dateInit();
    }

    /**
     * Touch is disabled, so the drag and per-axis scale settings below have no effect. The chart
     * shows faint dashed vertical grid lines, with no axis labels, axis lines or legend.
     */
    private void initChatView() {
        top_chart.setDescription(null);
        top_chart.setDrawBorders(false);
        top_chart.setTouchEnabled(false);    // 设置是否允许触摸
        top_chart.setDragEnabled(true);      // 设置是否允许拖曳/缩放
        top_chart.setDragDecelerationEnabled(false);    // 拖曳后是否有惯性效果
        top_chart.setScaleEnabled(false);    // 是否允许缩放
        top_chart.setScaleXEnabled(true);    // X轴是否允许缩放
        top_chart.setScaleYEnabled(true);    // Y轴是否允许缩放
        top_chart.getLegend().setEnabled(false);    // 设置是否显示图表的顶部数据的说明

        XAxis xAxis = top_chart.getXAxis(); // 这里是设置中间的格子线
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);   // 设置X坐标轴位置,默认TOP
        xAxis.setDrawAxisLine(false);       // 设置是否绘制X坐标轴的坐标线X轴线
        xAxis.setDrawGridLines(true);       // 设置是否绘制X坐标轴的网格线
        xAxis.setGridColor(Color.argb(9, 0, 0, 0));
        xAxis.setGridLineWidth(1.8f);      // 设置网格线宽度
        xAxis.enableGridDashedLine(10f, 10f, 0f);   // 设置X轴网格虚线
        xAxis.setDrawLabels(false);          // 设置是否显示X坐标轴上的刻度值
        xAxis.setTextSize(12f);             // 设置X轴上的字体大小
        xAxis.setLabelCount(9);         // 设置X轴可显示的坐标数
        xAxis.setEnabled(true);        // 是否绘制X轴坐标

        YAxis axisLeft = top_chart.getAxisLeft();   //这里是设置左边的格子线
        axisLeft.setDrawAxisLine(false);    // 是否绘制Y坐标轴的轴线
        axisLeft.setAxisLineColor(Color.BLACK);     // 设置Y轴的颜色
        axisLeft.setDrawGridLines(true);    // 是否绘制Y坐标轴的网格线
        axisLeft.setDrawZeroLine(false);       // 是否绘制Y坐标轴0刻度线
        axisLeft.setDrawLabels(true);      // 设置是否显示Y坐标轴上的刻度值
        axisLeft.setTextSize(12f);          // 设置Y轴上的字体大小
        axisLeft.setEnabled(false); //是否绘制Y轴坐标

        YAxis rightYAxis = top_chart.getAxisRight();    //这里是设置右边的格子线
        rightYAxis.setEnabled(false); //是否绘制Y轴坐标

    }


    //Note: 这里给折线图AddDataSet...
    private void initSaleDate(LineData lineData) {
        // Adds nothing to lineData when no curve is stored or the parsed curve does not have
        // exactly 30 entries. The chart then has no data set.
        ArrayList<Entry> values = new ArrayList<>();

        //Step: 如果某一天内没有一个订单, 则该天记录的总额弄为0, 然后存储在json中
        // [0010 0020 0010 0030] 直接存值
        String hot_curve = Owner.Er().GetHotCurve();
        if (hot_curve == null) return; // 不存在该数据
        JSONArray jhot_curve = GongJu.JsonParseArrayString(hot_curve);
        if (jhot_curve.length() != 30) return; // 必须是30天的
        // Each point sums three consecutive days: entry i covers days 3i to 3i + 2. Example: a
        // curve starting 10, 20, 10, 30 gives entry 0 the value 40, and day 30 starts entry 1.
        for (int i = 0; i < 10; ++i) {
            int t0 = GongJu.JsonGetInt(jhot_curve, i * 3 + 0);
            int t1 = GongJu.JsonGetInt(jhot_curve, i * 3 + 1);
            int t2 = GongJu.JsonGetInt(jhot_curve, i * 3 + 2);
            values.add(new Entry(i, t0 + t1 + t2));
        }


        LineDataSet lineDataSet = new LineDataSet(values, "销售额");

        lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);    // 设置曲线为圆滑的线
        lineDataSet.setColor(getResources().getColor(R.color.yellow3));    // 设置线的颜色
        lineDataSet.setLineWidth(1f);      	// 设置线的宽度
        // This radius is replaced by the 2.5f set further down, since the later call wins.
        lineDataSet.setCircleRadius(3f);   // 设置小圆的大小
        lineDataSet.setValueTextSize(9f);  // 设置显示数据的文字大小
        lineDataSet.setDrawFilled(true);                // 设置是否填充颜色;即折线与底之间的那部分,范围往上
        lineDataSet.setDrawValues(false);          // 设置是否显示数据
        lineDataSet.setFillDrawable(getResources().getDrawable(R.drawable.img_chart_fill)); // 设置填充颜色

        lineDataSet.setDrawCircles(true);         // 设置显示节点
        lineDataSet.setDrawCircleHole(false);    // 不显示圆点中的那个洞; 默认是带一个洞的,不要
        lineDataSet.setCircleColor(getResources().getColor(R.color.yellow3));    // 设置节点圆点本身的颜色
        lineDataSet.setCircleRadius(2.5f);



        lineDataSet.setHighLightColor(Color.TRANSPARENT); // 不显示高亮线
        lineData.addDataSet(lineDataSet);
    }

    /**
     * Builds twelve points, each random in the range from 3 up to but not including 8 (random()*5
     * + 3), drawn in black with a filled area.
     */
    private void initCountDate(LineData lineData){
        ArrayList<Entry> values = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            float salePrice = (float) (Math.random() * 5) + 3;
            values.add(new Entry(i, salePrice));
        }

        LineDataSet lineDataSet = new LineDataSet(values, "销售额");

        lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);    // 设置曲线为圆滑的线
        lineDataSet.setColor(Color.BLACK);    // 设置线的颜色
        lineDataSet.setCircleColor(Color.BLACK);
        lineDataSet.setLineWidth(1f);      	// 设置线的宽度
        lineDataSet.setCircleRadius(3f);   // 设置小圆的大小
        lineDataSet.setValueTextSize(9f);  // 设置显示数据的文字大小
        lineDataSet.setDrawFilled(true);                // 设置是否填充颜色;即折线与底之间的那部分,范围往上
        lineDataSet.setFillColor(Color.BLACK);  // 设置填充颜色(黑色)
        lineDataSet.setDrawValues(false);          // 设置是否显示数据

        // 设置节点属性
        lineDataSet.setDrawCircleHole(true);    // 显示圆点中的那个洞
        lineData.addDataSet(lineDataSet);
    }

    //Note: 把问卷和建议按ID排序后放入record_data
    private void dateInit() {
        // A TreeMap keyed by ID string orders the records lexicographically by ID. Questionnaires
        // go in first, so a suggestion with the same ID replaces that questionnaire's record. Each
        // record stores only a list index, so it matches the shop only while the shop's lists keep
        // their order.
        Shop shop = Owner.Er().GetShop();
        Map<String, SQARecord> tree_map = new TreeMap<>(); // to perform the sort based on compareTo method
        for (int i = 0; i < shop.QuestionnaireSize(); ++i) {
            Questionnaire questionnaire = shop.GetQuestionnaire(i);
            tree_map.put(questionnaire.GetID(), new SQARecord(32, i));
        }
        for (int i = 0; i < shop.SuggestSize(); ++i) {
            Suggest suggest = shop.GetSuggest(i);
            tree_map.put(suggest.GetID(), new SQARecord(31, i));
        }

        // 最后赋值给data
        record_data = new ArrayList<>();
        for (String k: tree_map.keySet()) {
            SQARecord v = tree_map.get(k);
            record_data.add(v);
        }
    }

    //Note: !!! debug !!!
    private void __useTestData() {
        // Appends two suggestion records and two questionnaire records, all pointing at index 0 of
        // the shop's lists. The Suggest object filled here stays local to this method.
        Suggest suggest = new Suggest();
        suggest.SetCustomerName("奔跑的蜗牛");
        suggest.SetDate("2023-01-05");
        suggest.AddContentItem("不被感染基本不可能,临时的培训防护很难到位,高浓度的阳性患者接触,而且你做好防护了和你一个房间的感染了你也很容易被感染,但是想开点感染也没啥,进内场继续能打工还不用换衣服了.");

        SQARecord item = new SQARecord(31, 0);
        record_data.add(item);
        SQARecord item1 = new SQARecord(32, 0);
        record_data.add(item1);

        record_data.add(item);
        record_data.add(item1);

    }

    /**
     * Position 0 is always the empty holder with view type -1. Any position p of 1 or more takes
     * its view type from record_data[p - 1].
     */
    class Adapter extends RecyclerView.Adapter<RecyclerHolder> {
        /**
         * A view type of 31 or 32 builds a record holder, and any negative type builds the empty
         * holder. Every other value returns null.
         */
        @Override
        public RecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == 31) {
                View item_view = LayoutInflater.from(activity).inflate(R.layout.item_suggest_in_vpage_gai_lan, parent, false);
                return new SuggestHolder(item_view);
            }
            else if (viewType == 32) {
                View item_view = LayoutInflater.from(activity).inflate(R.layout.item_question_in_vpage_gai_lan, parent, false);
                return new QuestionHolder(item_view);
            }
            else if (viewType < 0) {
                View item_view = LayoutInflater.from(activity).inflate(R.layout.item_foot_empty_holder, parent, false);
                return new FootHolder(item_view);
            }
            return null;
        }

        /**
         * A holder type of zero or below is the empty holder and is left unbound. The casts below
         * rely on each holder's getType matching the record type that getItemViewType gave for
         * that same position.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerHolder holder, int position) {
            int type = holder.getType();
            if (type <= 0) return;
            SQARecord sqa_record = record_data.get(position - 1);
            if (sqa_record.GetType() == 31) {
                SuggestHolder suggest_holder = (SuggestHolder) holder;
                Suggest suggest = Owner.Er().GetShop().GetSuggest(sqa_record.GetIndex());
                //Todo 客户头像永远是男的状况....

                Glide.with(activity).load(R.drawable.ic_tou_xiang_nan).into(suggest_holder.ic_customer_picture);
                suggest_holder.tx_suggest_date.setText(suggest.GetDate());
                suggest_holder.tx_content.setText(suggest.GetContentUiString());
            }
            else if (sqa_record.GetType() == 32) {
                QuestionHolder question_holder = (QuestionHolder) holder;
                Shop shop = Owner.Er().GetShop();
                int qi = sqa_record.GetIndex();
                Questionnaire questionnaire = shop.GetQuestionnaire(qi);
                question_holder.__initAaQuestionnaireUI(questionnaire);
            }
        }

        @Override
        public int getItemViewType(int pos) {
            if (pos == 0) return -1;
            SQARecord sqa_record = record_data.get(pos - 1);
            return sqa_record.GetType();
        }

        /**
         * The + 1 is the empty holder. An empty record_data still gives one item, so
         * getItemCount() - 1 is never negative.
         */
        @Override
        public int getItemCount() {
            return record_data.size() + 1;
        }

        /**
         * Shows one suggestion. getType returns 31, the same code dateInit gives suggestion
         * records, so onBindViewHolder takes the suggestion branch for it.
         */
        class SuggestHolder extends RecyclerHolder {

            ShapeableImageView ic_customer_picture;
            TextView tx_customer_name, tx_suggest_date, tx_content;

            public SuggestHolder(@NonNull View item_view) {
                super(item_view);
                viewInit();

                item_view.setOnClickListener((view) -> {
                    // The position is read when the click happens, so the record and the
                    // suggestion are looked up as they are at that moment. The suggestion's ID is
                    // passed to PageSuggestItems under the key "SuggestID".
                    int pos = SuggestHolder.this.getAdapterPosition();
                    int suggest_index = record_data.get(pos - 1).GetIndex();
                    Suggest suggest = Owner.Er().GetShop().GetSuggest(suggest_index);
                    Bundle bundle = new Bundle();
                    bundle.putString("SuggestID", suggest.GetID());
                    Code.UI.StartActivity(activity, PageSuggestItems.class, bundle);
                });
            }

            private void viewInit() {
                ic_customer_picture = itemView.findViewById(R.id.ic_customer_picture);
                tx_customer_name = itemView.findViewById(R.id.tx_customer_name);
                tx_suggest_date = itemView.findViewById(R.id.tx_suggest_date);
                tx_content = itemView.findViewById(R.id.tx_content);
            }

            @Override
            public int getType() {
                return 31;
            }
        }

        /**
         * Shows one questionnaire. getType returns 32, matching the code dateInit gives
         * questionnaire records.
         */
        class QuestionHolder extends RecyclerHolder {
            ShapeableImageView ic_shop_picture;
            TextView tx_questionnaire_date, tx_target_content, tx_question_number;

            LinearLayout ls_questions;

            public QuestionHolder(@NonNull View item_view) {
                super(item_view);
                viewInit();
                // holder监听
                item_view.setOnClickListener((view) -> {
                    int pos = QuestionHolder.this.getAdapterPosition();
                    SQARecord sqa_record = record_data.get(pos - 1);
                    // Checks the record type before treating the index as a questionnaire index.
                    // The ID is passed to PageViewQuestionnaire under the key "QuestionnaireID".
                    if (sqa_record.GetType() != 32) return;
                    Questionnaire questionnaire = Owner.Er().GetShop().GetQuestionnaire(sqa_record.GetIndex());
                    Bundle bundle = new Bundle();
                    bundle.putString("QuestionnaireID", questionnaire.GetID());
                    Code.UI.StartActivity(activity, PageViewQuestionnaire.class, bundle);
                });
            }

            private void viewInit() {
                tx_questionnaire_date = itemView.findViewById(R.id.tx_que_date);

                ic_shop_picture = itemView.findViewById(R.id.ic_shop_picture);
                tx_target_content = itemView.findViewById(R.id.tx_target_content);
                tx_question_number = itemView.findViewById(R.id.tx_question_number);
                ls_questions = itemView.findViewById(R.id.ls_que);
            }

            /**
             * Fills the date, the question count and the shop image, then rebuilds one text line
             * for each question. Lines are built as number, title, six spaces, then the items
             * joined by " / ". Example: a first question with items A and B reads "1.Title      A
             * / B".
             */
            private void __initAaQuestionnaireUI(Questionnaire qa) {
                tx_questionnaire_date.setText(qa.GetDate());
                tx_question_number.setText(String.format("共%d个问题", qa.QuestionSize()));

                Code.UI.SetShopImage(Owner.Er().GetShop(), ic_shop_picture, activity);

                // Holders are recycled, so the previous questionnaire's lines are removed before
                // this one's are added.
                ls_questions.removeAllViews();
                for (int j = 0; j < qa.QuestionSize(); ++j) {
                    Question question = qa.GetQuestion(j);
                    StringBuffer sb = new StringBuffer(1024);
                    sb.append(j + 1); sb.append('.');
                    sb.append(question.GetTitle()); sb.append("      ");
                    // After the loop, the last three characters are cut if the text ends in a
                    // space, which removes the trailing " / ". A question with no items ends in
                    // the six spaces, so three of them are cut instead.
                    int nItem = question.ItemSize();
                    for (int k = 0; k < nItem; ++k) {
                        sb.append(question.GetItem(k)); sb.append(" / ");
                    }

                    // 去掉末尾的" / "
                    if (sb.charAt(sb.length() - 1) == ' ')
                        sb.delete(sb.length() - 3, sb.length());

                    //Attention!: 根据计算自适应长度肯定超过宽度da后...折行
                    TextView tv = new TextView(activity);
                    tv.setTextColor(Color.BLACK);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PT, 8);
                    tv.setTypeface(TextHY45.GetTypeFace());
                    tv.setAlpha(0.90f);
                    tv.setText(sb.toString());
                    ls_questions.addView(tv);
                }

                // The target time must split on ":" into at least two parts, and each part must
                // split on " - " into at least three. Otherwise the method returns without setting
                // tx_target_content.
                String[] time_texts = qa.GetTargetTime().split(":");
                if (time_texts.length < 2) return;
                String s_time = time_texts[0];
                String e_time = time_texts[1];

                String[] date = s_time.split(" - ");
                String[] edate = e_time.split(" - ");
                if (date.length < 3 || edate.length < 3) return;

                // Shows the second and third fields of the start and end parts. Example: "Y - M -
                // D:Y - N - E" is shown as "M.D - N.E".
                String show_date = String.format("%s.%s - %s.%s", date[1], date[2], edate[1], edate[2]);
                tx_target_content.setText(show_date);
            }

            @Override
            public int getType() {
                return 32;
            }
        }

        /**
         * Holds the empty layout at position 0. Its type of -1 makes onBindViewHolder skip it.
         */
        class FootHolder extends RecyclerHolder {

            public FootHolder(@NonNull View item_view) {
                super(item_view);
            }

            @Override
            public int getType() {
                return -1;
            }
        }
    }

    /**
     * Each record holds a type (31 for a suggestion, 32 for a questionnaire) and an index into the
     * shop's matching list. Adapter position p reads element p - 1, because position 0 is the
     * empty holder. dateInit replaces the list rather than changing it in place, so a size read
     * before a reload still gives the old count.
     */
    List<SQARecord> record_data=new ArrayList<>();
}
