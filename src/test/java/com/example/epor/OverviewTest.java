package com.example.epor;

import static com.example.epor.Phone.enc;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.epor.task.tk_role.Owner;
import com.example.epor.ui.ui_page.PageFeedback;
import com.example.epor.ui.ui_page.PageLaunchQuestionnaire;
import com.example.epor.ui.ui_page.PageMain;
import com.example.epor.ui.ui_page.PageSuggestItems;
import com.example.epor.ui.ui_page.PageViewQuestionnaire;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;


/** The hot-data chart, suggestions and questionnaires, feedback. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class OverviewTest {
    /**
     * The same pattern as the HotCurveDate preference written in the chart test.
     */
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy.MM.dd");

    /** The phone logged in and on the overview tab (M2). */
    private static Phone overview(String number) {
        // Login ends on PageMain; the tab button then switches it to the overview.
        return new Phone().loginToMain(number).tap(R.id.bt_gai_lan);
    }

    /** The owner's other phone calls the backend with a session of its own. */
    private static JSONObject otherPhone(String number, String call) throws Exception {
        // Test/UseTestOwner hands back a SessionID of its own for this number; call must already
        // hold a '?', since the session is appended with '&'.
        String session = backend("Test/UseTestOwner?Phone=" + number).getString("SessionID");
        return backend(call + "&SessionID=" + session);
    }

    private static JSONObject backend(String call) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("https://203.0.113.10/" + call).openConnection();
        // A status of 400 or more makes getInputStream throw, so a failed call fails the test
        // instead of yielding an error body.
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** The texts of the views with this id in the list's rows, top to bottom. */
    private static List<String> rows(Phone phone, int list, int id) {
        // Only laid-out children are read; sorting by top gives screen order, which child order
        // need not follow once rows are recycled.
        ViewGroup ls = phone.view(list);
        List<View> children = new ArrayList<>();
        for (int i = 0; i < ls.getChildCount(); i++) children.add(ls.getChildAt(i));
        children.sort(Comparator.comparingInt(View::getTop));
        List<String> texts = new ArrayList<>();
        for (View row : children) {
            TextView tv = row.findViewById(id);
            // Rows without the view, such as a list's foot, are skipped.
            if (tv != null) texts.add(tv.getText().toString());
        }
        return texts;
    }

    /** Taps the row of the list whose view with this id shows text. */
    private static void tapRow(Phone phone, int list, int id, String text) {
        // Only rows laid out now can be tapped; the first whose text matches exactly is clicked
        // and the phone idled.
        ViewGroup ls = phone.view(list);
        for (int i = 0; i < ls.getChildCount(); i++) {
            TextView tv = ls.getChildAt(i).findViewById(id);
            if (tv != null && tv.getText().toString().equals(text)) {
                ls.getChildAt(i).performClick();
                phone.idle();
                return;
            }
        }
        // The failure lists the texts that were visible, showing what the list held.
        throw new AssertionError("no row shows " + text + " in " + rows(phone, list, id));
    }

    /** The text views under root showing text. */
    private static List<TextView> find(View root, String text) {
        List<TextView> found = new ArrayList<>();
        // An exact match; hidden views count here too, unlike in views.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) found.add((TextView) root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(find(((ViewGroup) root).getChildAt(i), text));
        return found;
    }

    /** The shown views with this id under root, in layout order. */
    private static List<View> views(View root, int id) {
        List<View> found = new ArrayList<>();
        // Kept only when the view and all its ancestors are visible, so hidden parts of a row stay
        // out.
        if (root.getId() == id && root.isShown()) found.add(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(views(((ViewGroup) root).getChildAt(i), id));
        return found;
    }

    /** The texts of the shown text views with this id under root, in layout order. */
    private static List<String> texts(View root, int id) {
        List<String> found = new ArrayList<>();
        // Every view found must be a TextView, or the cast fails.
        for (View v : views(root, id)) found.add(((TextView) v).getText().toString());
        return found;
    }

    /** Types the texts into the rows of the question editor's item list, one each. */
    private static void items(Phone phone, String... texts) {
        RecyclerView list = phone.view(R.id.ls_sub_items);
        // The list must already have at least as many laid-out rows as texts; the third item of a
        // question needs bt_add_sub_item first.
        for (int i = 0; i < texts.length; i++) ((TextView) list.getChildAt(i).findViewById(R.id.in_sub_item)).setText(texts[i]);
        phone.idle();
    }

    /** The texts in the rows of the question editor's item list. */
    private static List<String> items(Phone phone) {
        return rows(phone, R.id.ls_sub_items, R.id.in_sub_item);
    }

    /** The y values of the data set the chart was given (none: empty). */
    private static List<Float> chart(Phone phone) {
        try {
            // The data the chart was given is read from its field by reflection.
            Field data = LineChart.class.getDeclaredField("data");
            data.setAccessible(true);
            LineData lineData = (LineData) data.get(phone.view(R.id.ch_top));
            List<Float> ys = new ArrayList<>();
            // Only the first data set's entries are read; a chart not yet given data yields an
            // empty list, which the tests wait past.
            if (lineData != null) for (Entry e : lineData.getDataSets().get(0).getValues()) ys.add(e.getY());
            return ys;
        } catch (ReflectiveOperationException e) {
            // A missing or closed field fails the test, rethrown unchecked.
            throw new RuntimeException(e);
        }
    }

    /**
     * Tea costs 500: yesterday's orders of 1 and 2 and the day before's 3 make 6 × 500 = 3000 in
     * the last three-day point, five days ago's 4 make 2000 in the one before, and today's 6 lies
     * outside the curve.
     */
    @Test
    public void hotDataChartShowsThe30DaysUpToYesterdayFetchedThenFilledFromLocalOrders() throws Exception {
        String shop = Phone.newShop("13750000001");
        String tea = Phone.standIn("NewGoods?ShopID=" + shop + "&Goods=" + enc("{\"GoodsName\":\"Tea\",\"Price\":500}")).optString("GoodsID");
        LocalDate today = LocalDate.now();
        Phone.paidOrder(shop, tea, 1, today.minusDays(1));
        Phone.paidOrder(shop, tea, 2, today.minusDays(1));
        Phone.paidOrder(shop, tea, 3, today.minusDays(2));
        Phone.paidOrder(shop, tea, 4, today.minusDays(5));
        Phone.paidOrder(shop, tea, 6, today);
        Phone phone = overview("13750000001");
        // Ten points of three days each, the last one ending yesterday.
        List<Float> fetched = Arrays.asList(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 2000f, 3000f);
        phone.waitUntil("the chart has its data", () -> !chart(phone).isEmpty());
        assertEquals(fetched, chart(phone));
        // The stored 30-day curve as fetched, kept to compare with the one refilled after the
        // restart.
        JSONArray old = new JSONArray(Owner.Er().GetHotCurve());
        // The local orders must be stored before the restart, since the refill reads them.
        phone.waitUntil("the orders are stored", () -> Owner.Er().GetShop().OrderSize() == 5);

        // As if fetched two days ago (the stored curve ends three days ago): the missing days come from the local orders.
        JSONArray stored = new JSONArray().put(0).put(0);
        // Two leading zeros then the first 28 days fetched: the curve shifted back two days, so
        // its last day is three days ago, matching the date written next.
        for (int i = 0; i < 28; i++) stored.put(old.optInt(i));
        // commit writes synchronously, so the restarted app reads this curve and date.
        RuntimeEnvironment.getApplication().getSharedPreferences("Owner", Context.MODE_PRIVATE).edit()
                .putString("HotCurve", stored.toString()).putString("HotCurveDate", today.minusDays(3).format(DAY)).commit();
        phone.leave();
        Owner.Clear(); // the process starts again
        // No login this time: the launcher goes on to PageMain with what the first run stored.
        Phone again = new Phone().start();
        again.next(PageMain.class);
        // The two days filled in from local orders give the same chart as the fetched curve.
        assertEquals(fetched, chart(again));
        JSONArray filled = new JSONArray(Owner.Er().GetHotCurve());
        // Day by day, the refilled curve equals the one first fetched.
        for (int i = 0; i < 30; i++) assertEquals(old.getInt(i), filled.getInt(i));
    }

    /**
     * Twenty suggestions stored by a first run; after a restart the list holds the newest 15, a
     * pull adds a 21st on top, and dragging to the end loads the older five, newest first.
     */
    @Test
    public void suggestionListRefreshesAndLoadsOlderOnesAtItsEnd() {
        String shop = Phone.newShop("13750000002");
        for (int i = 1; i <= 20; i++)
            Phone.standIn("AddSuggest?ShopID=" + shop + "&CustomerPhone=13800000002&Text=" + enc(String.format("Suggestion %02d", i)));
        Phone first = overview("13750000002");
        // All twenty must be stored locally before the restart reads them.
        first.waitUntil("all are stored", () -> Owner.Er().GetShop().SuggestSize() == 20);
        first.leave();
        Owner.Clear(); // the process starts again: the list starts with the 15 newest stored ones
        Phone phone = new Phone().start();
        phone.next(PageMain.class);
        phone.tap(R.id.bt_gai_lan);

        Phone.standIn("AddSuggest?ShopID=" + shop + "&CustomerPhone=13800000002&Text=" + enc("Suggestion 21"));
        phone.pullToRefresh(R.id.swip_suggest_and_question);
        phone.waitUntil("the new one shows on top", () -> rows(phone, R.id.ls_suggest_and_question, R.id.tx_content).get(0).equals("Suggestion 21"));
        RecyclerView list = phone.view(R.id.ls_suggest_and_question);
        // The 15 stored plus the pulled one, and one item for the foot.
        assertEquals(16 + 1, list.getAdapter().getItemCount()); // and the foot

        phone.drag(R.id.ls_suggest_and_question, -3000);
        // The older five arrive, 21 suggestions plus the foot.
        phone.waitUntil("the older ones load at the end", () -> list.getAdapter().getItemCount() == 21 + 1);
        // A second drag brings the just-loaded rows into view; the last five read are the oldest,
        // newest first.
        List<String> end = rows(phone.drag(R.id.ls_suggest_and_question, -3000), R.id.ls_suggest_and_question, R.id.tx_content);
        assertEquals(List.of("Suggestion 05", "Suggestion 04", "Suggestion 03", "Suggestion 02", "Suggestion 01"), end.subList(end.size() - 5, end.size()));
    }

    @Test
    public void ownerRepliesToASuggestionAndSeesTheWholeConversation() {
        String shop = Phone.newShop("13750000003");
        // AddSuggest's answer carries the id the customer's reply is sent to.
        String id = Phone.standIn("AddSuggest?ShopID=" + shop + "&CustomerPhone=13800000003&CustomerName=Ann&Text=" + enc("The soup was cold")).optString("SuggestID");
        Phone phone = overview("13750000003");
        phone.waitUntil("the suggestion shows", () -> rows(phone, R.id.ls_suggest_and_question, R.id.tx_content).contains("The soup was cold"));
        tapRow(phone, R.id.ls_suggest_and_question, R.id.tx_content, "The soup was cold");
        phone.next(PageSuggestItems.class);
        assertEquals(List.of("The soup was cold"), rows(phone, R.id.ls_yi_jian_wen_juan, R.id.tx_content));

        // Adding with the input empty only shows a toast.
        phone.tap(R.id.bt_add);
        assertEquals("请输入内容!", Phone.toast());
        phone.type(R.id.in_item, "Sorry, we heat it now").tap(R.id.bt_add);
        phone.waitUntil("the reply shows", () -> rows(phone, R.id.ls_yi_jian_wen_juan, R.id.tx_content).size() == 2);
        // The input is cleared once the reply is sent.
        assertEquals("", phone.<TextView>view(R.id.in_item).getText().toString());

        // The customer answers; after a refresh the conversation is the server's.
        Phone.standIn("CustomerReply?SuggestID=" + id + "&Text=" + enc("Thanks a lot"));
        // Back to the overview, then a pull so the list takes the server's conversation.
        phone.back().pullToRefresh(R.id.swip_suggest_and_question);
        String all = "The soup was cold/Sorry, we heat it now/Thanks a lot";
        phone.waitUntil("the answer shows", () -> rows(phone, R.id.ls_suggest_and_question, R.id.tx_content).contains(all));
        tapRow(phone, R.id.ls_suggest_and_question, R.id.tx_content, all);
        phone.next(PageSuggestItems.class);
        // The page shows the three messages in order, the customer's answer last.
        assertEquals(List.of("The soup was cold", "Sorry, we heat it now", "Thanks a lot"), rows(phone, R.id.ls_yi_jian_wen_juan, R.id.tx_content));
    }

    @Test
    public void ownerLaunchesAQuestionnaireOnSomeGoodsWithEachKindOfQuestion() throws Exception {
        String shop = Phone.newShop("13750000004");
        String tea = Phone.standIn("NewGoods?ShopID=" + shop + "&Goods=" + enc("{\"GoodsName\":\"Tea\",\"Price\":500}")).optString("GoodsID");
        Phone phone = overview("13750000004");
        // Tea must be in the goods tab before the goods picker can offer it.
        phone.waitUntil("the goods tab shows the goods", () -> !find(phone.view(R.id.vp_content), "Tea").isEmpty());
        phone.tap(R.id.tx_fa_qi_wen_juan).next(PageLaunchQuestionnaire.class);

        // These two taps lead to the goods picker, where Tea's row is tapped and bt_ensure4
        // confirms it.
        phone.tap(R.id.bt_jinqi_mou_shangpin).tap(R.id.bt_add_target_goods);
        tapRow(phone, R.id.ls_goods_in_goods_select, R.id.tx_goods_name_1, "Tea");
        phone.tap(R.id.bt_ensure4);
        assertEquals(List.of("Tea"), rows(phone, R.id.ls_target_goods, R.id.tx_goods_name));

        // The end date three days on: its wheel turned, then a tap beside it closes the picker.
        LocalDate today = LocalDate.now(), end = today.plusDays(3);
        DateTimeFormatter wheel = DateTimeFormatter.ofPattern("yyyy - MM - dd"), shown = DateTimeFormatter.ofPattern("MM.dd");
        phone.tap(R.id.bt_target_time);
        NumberPicker picker = phone.view(R.id.pk_end_date);
        // Each 30-pixel upward drag turns the wheel; it stops once the value reaches 10, three
        // past today's 7, or after 30 drags.
        for (int i = 0; i < 30 && picker.getValue() < 7 + 3; i++) phone.drag(R.id.pk_end_date, -30); // today is at 7
        // The latest popup is the date picker; clicking its content view is the tap beside the
        // wheel.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().performClick();
        phone.idle();
        // Spaces are dropped from the button's text, so only the dates and separators are
        // compared.
        assertEquals("时间段:" + today.format(shown) + "-" + end.format(shown), phone.<TextView>view(R.id.bt_target_time).getText().toString().replace(" ", ""));

        phone.tap(R.id.bt_dan_xuan).type(R.id.in_title_right, "How was the tea?");
        items(phone, "Good", "Bad");
        phone.tap(R.id.bt_ti_jiao);
        phone.tap(R.id.bt_dan_xuan).type(R.id.in_title_right, "Again?");
        items(phone, "Yes", "No");
        phone.tap(R.id.bt_ti_jiao);
        // A question with no title is refused with a toast; the title and a third item row come
        // next.
        phone.tap(R.id.bt_duo_xuan).tap(R.id.bt_ti_jiao);
        assertEquals("问题描述不能为空!", Phone.toast());
        phone.type(R.id.in_title_right, "What else?").tap(R.id.bt_add_sub_item);
        items(phone, "Cake", "Soup", "Bread");
        phone.tap(R.id.bt_ti_jiao);
        // This question takes a hint as well as its title.
        phone.tap(R.id.bt_kai_fang).type(R.id.in_title_right, "Any wishes?").type(R.id.in_question_hint, "Tell us").tap(R.id.bt_ti_jiao);

        // The first question again: its editor shows its own items.
        find(phone.view(R.id.ls_questions), "修改").get(0).performClick();
        phone.idle();
        assertEquals(List.of("Good", "Bad"), items(phone));
        items(phone, "Good", "So-so");
        phone.tap(R.id.bt_ti_jiao);

        // This submit sends the whole questionnaire and closes the page.
        phone.tap(R.id.bt_ti_jiao);
        phone.waitUntil("the page closes", () -> phone.screen() instanceof PageMain);
        // The list row counts the four questions.
        phone.waitUntil("the questionnaire shows in the list", () -> rows(phone, R.id.ls_suggest_and_question, R.id.tx_question_number).contains("共4个问题"));
        assertEquals(List.of(today.format(shown) + " - " + end.format(shown)), rows(phone, R.id.ls_suggest_and_question, R.id.tx_target_content));
        JSONObject sent = Phone.standIn("Questionnaire?QuestionnaireID=" + Owner.Er().GetShop().GetQuestionnaire(0).GetID());
        assertEquals(2, sent.getInt("Type"));
        assertEquals(new JSONArray().put(tea).toString(), sent.getJSONArray("TargetGoods").toString());
        // TargetTime is start and end in the wheel's format, joined by ':'.
        assertEquals(today.format(wheel) + ":" + end.format(wheel), sent.getString("TargetTime"));
        // Questions in the order submitted, the first with its edited items and the last with a
        // Hint and no Items.
        assertEquals("[{\"Type\":1,\"Title\":\"How was the tea?\",\"Items\":[\"Good\",\"So-so\"]},"
                + "{\"Type\":1,\"Title\":\"Again?\",\"Items\":[\"Yes\",\"No\"]},"
                + "{\"Type\":2,\"Title\":\"What else?\",\"Items\":[\"Cake\",\"Soup\",\"Bread\"]},"
                + "{\"Type\":3,\"Title\":\"Any wishes?\",\"Hint\":\"Tell us\"}]", sent.getJSONArray("Questions").toString());
    }

    /** A question with '&' and '"' in its text reaches the server as typed. */
    @Test
    public void questionTextKeepsAmpersandAndQuotes() throws Exception {
        Phone.newShop("13750000007");
        Phone phone = overview("13750000007");
        phone.tap(R.id.tx_fa_qi_wen_juan).next(PageLaunchQuestionnaire.class);
        // The title holds '&' and double quotes, characters a query string or a JSON body has to
        // escape.
        phone.tap(R.id.bt_kai_fang).type(R.id.in_title_right, "Was the \"Tea & Cake\" fresh?").tap(R.id.bt_ti_jiao);
        phone.tap(R.id.bt_ti_jiao);
        phone.waitUntil("the page closes", () -> phone.screen() instanceof PageMain);
        JSONObject sent = Phone.standIn("Questionnaire?QuestionnaireID=" + Owner.Er().GetShop().GetQuestionnaire(0).GetID());
        // The server's title equals the typed text character for character.
        assertEquals("Was the \"Tea & Cake\" fresh?", sent.getJSONArray("Questions").getJSONObject(0).getString("Title"));
    }

    /**
     * Launched from another session, the questionnaire reaches the app only through the sync after
     * it comes back; two customer answers are then counted per item.
     */
    @Test
    @Config(instrumentedPackages = "com.example.epor.task.tk_role.Owner") // Owner reads the clock
    public void questionnaireLaunchedOnTheOtherPhoneArrivesWithTheSyncAndShowsItsAnswers() throws Exception {
        Phone.newShop("13750000005");
        Phone phone = overview("13750000005");
        // The wheel's date format, with today as both start and end of the target time.
        String time = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy - MM - dd"));
        // Types go as strings here, where the app's own questionnaires carry numbers.
        String id = otherPhone("13750000005", "Owner/LaunchQuestionnaire?Questionnaire=" + enc("{\"Type\":\"1\",\"TargetTime\":\"" + time + ":" + time
                + "\",\"TargetGoods\":[],\"Questions\":[{\"Type\":\"1\",\"Title\":\"Taste?\",\"Items\":[\"Good\",\"Bad\"]},"
                + "{\"Type\":\"2\",\"Title\":\"What else?\",\"Items\":[\"Tea\",\"Cake\",\"Soup\"]},{\"Type\":\"3\",\"Title\":\"Wishes?\"}]}"))
                .getString("QuestionnaireID");
        phone.leave().comeBack(Duration.ofSeconds(61)); // the app logs in again and syncs
        phone.waitUntil("the questionnaire shows", () -> rows(phone, R.id.ls_suggest_and_question, R.id.tx_question_number).contains("共3个问题"));

        // Answers index items per question: the first picks Good, Tea and Soup, the second Good
        // and Soup, giving Good 2, Bad 0, Tea 1, Cake 0, Soup 2; the text answers are not counted.
        Phone.standIn("AnswerQuestionnaire?QuestionnaireID=" + id + "&Answer=" + enc("[0,[0,2],\"More tea\"]"));
        Phone.standIn("AnswerQuestionnaire?QuestionnaireID=" + id + "&Answer=" + enc("[0,[2],\"\"]"));
        tapRow(phone, R.id.ls_suggest_and_question, R.id.tx_question_number, "共3个问题");
        phone.next(PageViewQuestionnaire.class);
        phone.waitUntil("the answers show", () -> !texts(phone.view(R.id.ls_questions), R.id.tx_count).isEmpty());
        // The item texts of both questions with items, in order; the third question has none.
        assertEquals(List.of("Good", "Bad", "Tea", "Cake", "Soup"), texts(phone.view(R.id.ls_questions), R.id.tx_sub_item_2));
        assertEquals(List.of("2 次", "0 次", "1 次", "0 次", "2 次"), texts(phone.view(R.id.ls_questions), R.id.tx_count));
    }

    @Test
    public void feedbackTakesTextAndAPictureAndShowsTheServiceReply() throws Exception {
        Phone.newShop("13750000006");
        Phone phone = new Phone().login("13750000006");
        // Plain login leaves the next screen to be taken; this test waits for no sync.
        phone.next(PageMain.class);
        phone.tap(R.id.bt_wo_de).tap(R.id.itm_feedback).next(PageFeedback.class);
        phone.type(R.id.in_item, "The printer stops at noon").tap(R.id.bt_add);
        phone.waitUntil("the text shows", () -> rows(phone, R.id.ls_feedback, R.id.tx_content).contains("The printer stops at noon"));

        // A 30 by 20 PNG in the app's files, handed over as the album's choice.
        File picture = Phone.picture("printer.png", 30, 20);
        phone.tap(R.id.bt_image);
        // The image button asks the system's photo picker.
        assertEquals(MediaStore.ACTION_PICK_IMAGES, phone.asked().getAction());
        // The picker's answer carries the file's URI.
        phone.answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        RecyclerView list = phone.view(R.id.ls_feedback);
        // The picture makes a second row after the text.
        phone.waitUntil("the picture's row shows", () -> list.getAdapter().getItemCount() == 2);

        // The service answers; the page opened again shows what the server holds.
        Phone.standIn("ReplyFeedback?OwnerPhone=13750000006&Text=" + enc("We call you today"));
        // Opening the page again reloads what the server holds.
        phone.back().tap(R.id.itm_feedback).next(PageFeedback.class);
        RecyclerView again = phone.view(R.id.ls_feedback);
        // Text, picture and reply make three rows.
        phone.waitUntil("the reply shows", () -> again.getAdapter().getItemCount() == 3);
        // Only text rows have tx_content; the picture row is found by img_content.
        assertEquals(List.of("The printer stops at noon", "We call you today"), texts(again, R.id.tx_content));
        ImageView image = (ImageView) views(again, R.id.img_content).get(0);
        // Placeholder and error image are shapes; only the picture loaded from the image host is a bitmap.
        phone.waitUntil("the picture shows", () -> image.getDrawable() instanceof BitmapDrawable);
    }
}
