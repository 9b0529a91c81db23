package com.example.epor;

import static com.example.epor.Phone.enc;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.example.epor.task.tk_all.Part;
import com.example.epor.task.tk_role.FD;
import com.example.epor.task.tk_role.Owner;
import com.example.epor.task.tk_role.Shop;
import com.example.epor.ui.ui_element.VerticalText;
import com.example.epor.ui.ui_page.PageGoodsEditor;
import com.example.epor.ui.ui_page.PageGoodsPreview;
import com.example.epor.ui.ui_page.PageGroupManager;
import com.example.epor.ui.ui_page.PageMain;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;


/** Goods (create, preview, edit, shelf, delete, reorder) and goods groups. */
@RunWith(RobolectricTestRunner.class)
public class GoodsTest {
    /**
     * Set by newShop and read by server() and stored(), so each test must call newShop before
     * either of them. JUnit makes a new instance for each test method, so a value never carries
     * over from one test to the next.
     */
    private String shopID;

    /** A shop of this phone's owner with these goods (their JSON); returns the goods ids in order. */
    private JSONArray newShop(String number, String... goods) throws Exception {
        // Each test passes its own phone number, so the shops of different tests belong to
        // different owners.
        shopID = Phone.newShop(number, "GoodsShop");
        // Each goods JSON is sent in a separate NewGoods call, encoded with enc. The goods ids
        // then come back from the shop's GoodsLink in the order the goods were created.
        for (String g : goods) Phone.standIn("NewGoods?ShopID=" + shopID + "&Goods=" + enc(g));
        return server().getJSONArray("GoodsLink");
    }

    /** The owner logs in and opens the goods tab (M1), which lists the shop's goods once they are synced. */
    private Phone goodsTab(String number) throws Exception {
        StringBuilder names = new StringBuilder();
        JSONArray link = server().getJSONArray("GoodsLink");
        // Each id in GoodsLink is looked up in the Goods object, and its GoodsName is appended.
        for (int i = 0; i < link.length(); i++) names.append(server().getJSONObject("Goods").getJSONObject(link.getString(i)).getString("GoodsName")).append(' ');
        Phone phone = new Phone().login(number);
        phone.next(PageMain.class);
        phone.tap(R.id.bt_shang_pin);
        // The list only matches once the app has fetched the shop, so this wait is what holds the
        // test back until the first sync.
        phone.waitUntil("M1 lists the goods", () -> texts(phone, R.id.ls_group_goods, R.id.tx_goods_name).equals(names.toString()));
        return phone;
    }

    private Phone shopPhone(String number, String... goods) throws Exception {
        newShop(number, goods);
        return goodsTab(number);
    }

    private JSONObject server() {
        return Phone.standIn("Goods?ShopID=" + shopID);
    }

    /** A small real PNG in the app's files, as the album hands it over. */
    /** On M1, the owner opens the editor for a new goods and picks a picture from the album. */
    private static void newGoodsWithPicture(Phone phone) throws Exception {
        // The picture is chosen through an activity result: the app's request is taken by asked(),
        // then answered with RESULT_OK and a file Uri to an 8 by 8 PNG.
        phone.tap(R.id.bt_create_goods_2);
        phone.next(PageGoodsEditor.class);
        phone.tap(R.id.img_pictures);
        phone.asked();
        phone.answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(Phone.picture("goods.png", 8, 8))));
    }

    private static RecyclerView.ViewHolder holder(Phone phone, int list, int position) {
        // Returns null when no holder is bound at that position, for example a row outside the
        // laid-out area. The assertion turns that into a failure naming the row.
        RecyclerView.ViewHolder h = phone.laidOut(list).findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, h);
        return h;
    }

    @SuppressWarnings("unchecked")
    private static <V extends View> V row(Phone phone, int list, int position, int id) {
        // The cast is unchecked, so a wrong view type only fails where the caller uses the result.
        return (V) holder(phone, list, position).itemView.findViewById(id);
    }

    /** The texts with this id of the rows a list shows, joined with spaces (rows without one left out). */
    private static String texts(Phone phone, int list, int id) {
        // laidOut is called first so that holders exist for the rows the loop looks up.
        RecyclerView rv = phone.laidOut(list);
        StringBuilder sb = new StringBuilder();
        // Counts every adapter item, but a position with no bound holder, or whose row has no view
        // with this id, adds nothing.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
            View v = h == null ? null : h.itemView.findViewById(id);
            // Rows that are not VISIBLE are skipped, so a hidden row does not change the joined
            // text. VerticalText is read through its own getText, since the other branch casts to
            // TextView.
            if (v != null && h.itemView.getVisibility() == View.VISIBLE)
                sb.append(v instanceof VerticalText ? ((VerticalText) v).getText() : ((TextView) v).getText()).append(' ');
        }
        return sb.toString();
    }

    private static String text(Phone phone, int list, int position, int id) {
        return ((TextView) row(phone, list, position, id)).getText().toString();
    }

    private static void typeRow(Phone phone, int list, int position, int id, String text) {
        ((EditText) row(phone, list, position, id)).setText(text);
        // idle lets the list's text watchers run before the next step reads or types.
        phone.idle();
    }

    /** Drags a row of a list from one place to another as ItemTouchHelper does: select, a move per row passed, release. */
    private static void drag(Phone phone, int list, int from, int to) throws Exception {
        RecyclerView rv = phone.laidOut(list);
        // The ItemTouchHelper is found among the list's item decorations, where
        // attachToRecyclerView registers it.
        ItemTouchHelper helper = null;
        for (int i = 0; i < rv.getItemDecorationCount(); i++)
            if (rv.getItemDecorationAt(i) instanceof ItemTouchHelper) helper = (ItemTouchHelper) rv.getItemDecorationAt(i);
        // The callback is a private field of ItemTouchHelper, so it is read by reflection. The
        // test then calls the same callback methods that a real drag triggers.
        Field f = ItemTouchHelper.class.getDeclaredField("mCallback");
        f.setAccessible(true);
        ItemTouchHelper.Callback callback = (ItemTouchHelper.Callback) f.get(helper);
        RecyclerView.ViewHolder dragged = rv.findViewHolderForAdapterPosition(from);
        // Drag directions sit in bits 16 to 23 of the movement flags. For example,
        // makeMovementFlags(UP|DOWN, 0) gives 3 << 16, which shifts back to 3, so the row counts
        // as draggable. A flag value of 0 would fail here.
        assertTrue("the row can be dragged", (callback.getMovementFlags(rv, dragged) >> 16 & 0xff) != 0);
        // The holder is selected in drag state, as a long press does, before any move.
        callback.onSelectedChanged(dragged, ItemTouchHelper.ACTION_STATE_DRAG);
        // Each onMove swaps the dragged row with its neighbour one step at a time. A drag from 0
        // to 2 moves onto position 1 and then onto position 2, which turns 甲 乙 丙 into 乙 丙 甲.
        int step = to > from ? 1 : -1;
        for (int p = from; p != to; p += step) {
            RecyclerView.ViewHolder target = rv.findViewHolderForAdapterPosition(p + step);
            callback.onMove(rv, dragged, target);
            // The list is laid out again after each move, so the next target is looked up at its
            // position after the swap.
            phone.laidOut(list);
        }
        // Releasing to the idle state is what ends the drag. The app's callback may act on the new
        // order here, which is why idle follows.
        callback.onSelectedChanged(null, ItemTouchHelper.ACTION_STATE_IDLE);
        phone.idle();
    }

    /** The shop as the app rebuilds it from its local store (Room) at its next start. */
    private Shop stored() {
        // Builds a Shop from what FD.Shop holds for shopID, independent of any screen state, so
        // the tests can check what was persisted.
        return Part.NewShop(shopID, FD.Shop.GetShopInfo(shopID));
    }

    /**
     * The tests pass -1 and compare the result with the server's shop-wide GoodsLink, and pass 0
     * and compare with the first group's GoodsLink. The output is space-separated with a trailing
     * space.
     */
    private static String ids(Shop shop, int group) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < shop.GetGoodsGroup(group).GoodsSize(); i++) sb.append(shop.GetGoodsGroup(group).GetGoods(i)).append(' ');
        return sb.toString();
    }

    /**
     * optString yields "" for a missing entry, so the output matches the format of ids().
     */
    private static String serverIds(JSONArray a) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < a.length(); i++) sb.append(a.optString(i)).append(' ');
        return sb.toString();
    }

    // ---------------------------------------------------------------- create goods

    /** On M1, the owner creates 红烧肉 with every field, a single- and a multiple-choice tag; M1 lists it. */
    private static void createGoodsWithTags(Phone phone) throws Exception {
        // The picture is picked first, before any field is typed.
        newGoodsWithPicture(phone);
        phone.type(R.id.in_goods_name, "红烧肉").type(R.id.in_goods_price, "12.5").type(R.id.in_goods_bag_price, "1")
                .type(R.id.in_describe_content, "好吃").type(R.id.in_goods_zhu_liao, "猪肉").type(R.id.in_goods_kou_wei, "咸甜")
                .type(R.id.in_goods_make_time, "15");
        // single choice 份量: 小份 / 大份 (+3), 大份 checked
        phone.tap(R.id.bt_dan_xuan).type(R.id.in_title_right, "份量");
        // The tag popup starts with two option rows. Row 1 gets both a name and an extra price,
        // and its bt_sotag tick makes it the default.
        typeRow(phone, R.id.ls_sub_items, 0, R.id.in_sub_item, "小份");
        typeRow(phone, R.id.ls_sub_items, 1, R.id.in_sub_item, "大份");
        typeRow(phone, R.id.ls_sub_items, 1, R.id.in_extra_price, "3");
        row(phone, R.id.ls_sub_items, 1, R.id.bt_sotag).performClick();
        phone.tap(R.id.bt_ti_jiao);
        // multiple choice 加料: 蛋 (+2, checked) and 葱
        phone.tap(R.id.bt_duo_xuan).type(R.id.in_title_right, "加料");
        typeRow(phone, R.id.ls_sub_items, 0, R.id.in_sub_item, "蛋");
        typeRow(phone, R.id.ls_sub_items, 0, R.id.in_extra_price, "2");
        typeRow(phone, R.id.ls_sub_items, 1, R.id.in_sub_item, "葱");
        // Both buttons share the id bt_ti_jiao. The tap reaches the popup's button while the popup
        // is open, and the editor's once it has closed, so the order of these two taps matters.
        phone.tap(R.id.bt_ti_jiao); // the tag popup's 提交
        phone.tap(R.id.bt_ti_jiao); // the editor's

        // The wait needs both conditions: the editor has closed and M1 lists exactly one goods.
        phone.waitUntil("the editor closes and M1 lists the goods", () -> phone.screen() instanceof PageMain
                && texts(phone, R.id.ls_group_goods, R.id.tx_goods_name).equals("红烧肉 "));
    }

    @Test
    public void createGoodsWithTagsAndPicture() throws Exception {
        Phone phone = shopPhone("13730000001");
        createGoodsWithTags(phone);
        // The list shows the price as typed, with a currency sign, while the server holds it in
        // hundredths.
        assertEquals("¥ 12.5", text(phone, R.id.ls_group_goods, 0, R.id.tx_goods_price));
        String id = server().getJSONArray("GoodsLink").getString(0);
        JSONObject g = server().getJSONObject("Goods").getJSONObject(id);
        assertEquals("红烧肉", g.getString("GoodsName"));
        // Amounts reach the server in hundredths: 12.5 becomes 1250, the bag price 1 becomes 100,
        // and the tag extras 3 and 2 become 300 and 200.
        assertEquals(1250, g.getInt("Price"));
        assertEquals(100, g.getInt("BagPrice"));
        assertEquals("好吃 猪肉 咸甜 15", g.getString("Describe") + " " + g.getString("Material") + " " + g.getString("Taste") + " " + g.getInt("MakeTime"));
        // The single-choice tag stores [name, extra] units and Default 1, the index of the ticked
        // 大份. The multiple-choice tag stores [name, extra, ticked] for each unit. IsShowTitle is 1
        // for both tags.
        assertEquals("[{\"SoTag\":\"份量\",\"IsShowTitle\":1,\"Units\":[[\"小份\",0],[\"大份\",300]],\"Default\":1},"
                + "{\"SmTag\":\"加料\",\"IsShowTitle\":1,\"Units\":[[\"蛋\",200,1],[\"葱\",0,0]]}]", g.getString("Tags"));
        // The upload happens after the goods is saved, so the test waits for it. The id from
        // GoodsLink names the file.
        phone.waitUntil("the picture is uploaded as goods/<id>.png", () -> Phone.uploaded("goods/" + id + ".png").length > 0);
        assertEquals("红烧肉", FD.Shop.GetShopGoods(id).name);
        // The new goods is also in the stored shop's whole list, by the same id the server gave
        // it.
        assertEquals(id + " ", ids(stored(), -1));
    }

    @Test
    public void createGoodsWithoutNameIsRefused() throws Exception {
        Phone phone = shopPhone("13730000002");
        phone.tap(R.id.bt_create_goods_2);
        phone.next(PageGoodsEditor.class);
        // A price alone is typed, so only the missing name can be the reason for the refusal.
        phone.type(R.id.in_goods_price, "3").tap(R.id.bt_ti_jiao);
        assertEquals("商品名称必须填写", Phone.toast());
        assertTrue(phone.screen() instanceof PageGoodsEditor);
        // The refused save sends nothing, so the server shop still has no goods.
        assertEquals(0, server().getJSONArray("GoodsLink").length());
    }

    /** A name with '&', a description and a tag text with '"' reach the server as typed. */
    @Test
    public void createGoodsKeepsAmpersandAndQuoteInItsTexts() throws Exception {
        Phone phone = shopPhone("13730000012");
        newGoodsWithPicture(phone);
        phone.type(R.id.in_goods_name, "Fish & Chips").type(R.id.in_goods_price, "8").type(R.id.in_goods_bag_price, "0")
                .type(R.id.in_describe_content, "Hot \"n\" crisp").type(R.id.in_goods_zhu_liao, "Fish").type(R.id.in_goods_kou_wei, "Salty")
                .type(R.id.in_goods_make_time, "10");
        phone.tap(R.id.bt_dan_xuan).type(R.id.in_title_right, "Plate");
        // Besides '&' in the name and '"' in the description, this tag option text carries a '"'.
        // The check reads it back from the parsed Tags string.
        typeRow(phone, R.id.ls_sub_items, 0, R.id.in_sub_item, "12\" round");
        typeRow(phone, R.id.ls_sub_items, 1, R.id.in_sub_item, "Square");
        phone.tap(R.id.bt_ti_jiao).tap(R.id.bt_ti_jiao);
        phone.waitUntil("M1 lists the goods", () -> texts(phone, R.id.ls_group_goods, R.id.tx_goods_name).equals("Fish & Chips "));
        JSONObject g = server().getJSONObject("Goods").getJSONObject(server().getJSONArray("GoodsLink").getString(0));
        assertEquals("Fish & Chips", g.getString("GoodsName"));
        assertEquals("Hot \"n\" crisp", g.getString("Describe"));
        // Tags is itself a JSON string, so it is parsed again to reach the first unit's name.
        assertEquals("12\" round", new JSONArray(g.getString("Tags")).getJSONObject(0).getJSONArray("Units").getJSONArray(0).getString(0));
    }

    // ---------------------------------------------------------------- preview

    @Test
    public void previewShowsTheGoodsAsTyped() throws Exception {
        Phone phone = shopPhone("13730000003");
        newGoodsWithPicture(phone);
        phone.type(R.id.in_goods_name, "凉面").type(R.id.in_goods_price, "8").type(R.id.in_describe_content, "爽口")
                .type(R.id.in_goods_zhu_liao, "面").type(R.id.in_goods_kou_wei, "麻辣").type(R.id.in_goods_make_time, "5");
        phone.tap(R.id.bt_dan_xuan).type(R.id.in_title_right, "辣度");
        typeRow(phone, R.id.ls_sub_items, 0, R.id.in_sub_item, "微辣");
        typeRow(phone, R.id.ls_sub_items, 1, R.id.in_sub_item, "特辣");
        phone.tap(R.id.bt_ti_jiao);
        // The tag is committed before the preview opens, so the preview receives both the fields
        // and the tag.
        phone.tap(R.id.bt_yu_lan);
        phone.next(PageGoodsPreview.class);

        assertEquals("凉面", ((TextView) phone.view(R.id.tx_goods_name)).getText().toString());
        // The preview shows the price exactly as typed ("8"), unlike M1's formatted list price.
        assertEquals("8", ((TextView) phone.view(R.id.tx_goods_price)).getText().toString());
        ImageView image = phone.view(R.id.img_goods_image);
        // A BitmapDrawable alone is not enough, since the placeholder could also be one. It must
        // also not be created from ic_zhan_wei_tu.
        phone.waitUntil("the picked picture shows, not the placeholder", () -> image.getDrawable() instanceof BitmapDrawable
                && shadowOf(image.getDrawable()).getCreatedFromResId() != R.drawable.ic_zhan_wei_tu);
        // A ViewPager2 keeps its pages in a RecyclerView, which is its first child.
        RecyclerView pages = (RecyclerView) ((ViewGroup) phone.view(R.id.ls_content)).getChildAt(0);
        phone.waitUntil("the tag page and the detail page", () -> pages.getAdapter().getItemCount() == 2);
        // Page 1 holds the details and page 0 holds the tags. The single tag gives ls_linear
        // exactly one child.
        View details = page(pages, 1).itemView;
        assertEquals("爽口", ((TextView) details.findViewById(R.id.tx_goods_description)).getText().toString());
        assertEquals("面", ((TextView) details.findViewById(R.id.tx_zhu_liao)).getText().toString());
        assertEquals("麻辣", ((TextView) details.findViewById(R.id.tx_kou_wei)).getText().toString());
        assertEquals("5 分钟", ((TextView) details.findViewById(R.id.tx_make_time_2)).getText().toString());
        assertEquals("the tag", 1, ((ViewGroup) page(pages, 0).itemView.findViewById(R.id.ls_linear)).getChildCount());
    }

    /** A page of a ViewPager2's list, laid out at a page's size. */
    private static RecyclerView.ViewHolder page(RecyclerView rv, int position) {
        // The inner list is given a fixed 1080 by 1000 size and laid out before the lookup, so the
        // page at this position has a bound holder.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1000);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("page " + position, h);
        return h;
    }

    // ---------------------------------------------------------------- edit

    /** In the goods editor, taps 修改 on the tag row at this index (a SoTagUI2 or SmTagUI2), which opens its popup. */
    private static void modifyTag(Phone phone, int index) {
        // Each child of ls_items is one tag row. Its 修改 button is matched by text, and if no child
        // has that text, nothing is clicked.
        ViewGroup tag = (ViewGroup) ((ViewGroup) phone.view(R.id.ls_items)).getChildAt(index);
        for (int i = 0; i < tag.getChildCount(); i++)
            if (tag.getChildAt(i) instanceof TextView && "修改".contentEquals(((TextView) tag.getChildAt(i)).getText())) tag.getChildAt(i).performClick();
        phone.idle();
    }

    /** The user taps beside the panel of the popup on top, which closes it. */
    private static void tapOutside(Phone phone) {
        // Only the most recently shown PopupWindow is touched, so this acts on the popup opened
        // last.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().performClick();
        phone.idle();
    }

    @Test
    public void editGoodsSendsTheChangedFieldsOnly() throws Exception {
        // The goods is seeded with Price 200 and a tag whose IsShowTitle is 0. Neither is touched
        // in the editor, so both must come back unchanged.
        Phone phone = shopPhone("13730000004", "{\"GoodsName\":\"米饭\",\"Price\":200,\"Describe\":\"白米\",\"Material\":\"米\",\"Taste\":\"香\","
                + "\"Tags\":[{\"SoTag\":\"份量\",\"IsShowTitle\":0,\"Units\":[[\"小碗\",0],[\"大碗\",100]],\"Default\":0}]}");
        String id = server().getJSONArray("GoodsLink").getString(0);
        row(phone, R.id.ls_group_goods, 0, R.id.bt_edit_1).performClick();
        phone.next(PageGoodsEditor.class);
        assertEquals("米饭", ((TextView) phone.view(R.id.in_goods_name)).getText().toString());
        // Only the name, description and make time change. The material, taste and price must keep
        // their seeded values on the server.
        phone.type(R.id.in_goods_name, "香米饭").type(R.id.in_describe_content, "东北米").type(R.id.in_goods_make_time, "10");
        // The single choice tag is opened and confirmed unchanged: it stays as it was (title hidden).
        modifyTag(phone, 0);
        phone.tap(R.id.bt_ti_jiao); // the tag popup's 提交
        phone.tap(R.id.bt_ti_jiao); // the editor's

        phone.waitUntil("the editor closes and M1 shows the new name", () -> phone.screen() instanceof PageMain
                && text(phone, R.id.ls_group_goods, 0, R.id.tx_goods_name).equals("香米饭"));
        JSONObject g = server().getJSONObject("Goods").getJSONObject(id);
        assertEquals("香米饭", g.getString("GoodsName"));
        assertEquals("东北米", g.getString("Describe"));
        // Joined into one string so a single assertion covers the untouched fields and the new
        // make time: 米 香 200 10.
        assertEquals("米 香 200 10", g.getString("Material") + " " + g.getString("Taste") + " " + g.getInt("Price") + " " + g.getInt("MakeTime"));
        // The tag goes through the popup and is submitted, yet the server's Tags string must still
        // equal the seed, including IsShowTitle 0.
        assertEquals("[{\"SoTag\":\"份量\",\"IsShowTitle\":0,\"Units\":[[\"小碗\",0],[\"大碗\",100]],\"Default\":0}]", g.getString("Tags"));
        assertEquals("香米饭", FD.Shop.GetShopGoods(id).name);

        // Edited again, the editor shows what the first edit saved.
        row(phone, R.id.ls_group_goods, 0, R.id.bt_edit_1).performClick();
        phone.next(PageGoodsEditor.class);
        assertEquals("东北米", ((TextView) phone.view(R.id.in_describe_content)).getText().toString());
        assertEquals("10", ((TextView) phone.view(R.id.in_goods_make_time)).getText().toString());
        // Submitting with nothing changed is refused with a toast and sends no request.
        phone.tap(R.id.bt_ti_jiao);
        assertEquals("没有数据修改", Phone.toast());
    }

    /** After a tag's edit is closed, a new tag's popup starts empty; a new tag keeps its ticked option below an empty row. */
    @Test
    public void tagPopupsStartEmptyAfterAnEditAndANewTagKeepsItsTickedOption() throws Exception {
        // Two tags are seeded, so the new tag ends up as the third entry, at index 2.
        Phone phone = shopPhone("13730000013", "{\"GoodsName\":\"米饭\",\"Price\":200,\"Tags\":[{\"SoTag\":\"份量\",\"IsShowTitle\":1,"
                + "\"Units\":[[\"小碗\",0],[\"大碗\",100]],\"Default\":0},{\"SmTag\":\"加料\",\"IsShowTitle\":1,\"Units\":[[\"蛋\",200,1],[\"葱\",0,0]]}]}");
        String id = server().getJSONArray("GoodsLink").getString(0);
        row(phone, R.id.ls_group_goods, 0, R.id.bt_edit_1).performClick();
        phone.next(PageGoodsEditor.class);
        // Each existing tag's popup is opened for editing and closed without submitting. The
        // popups opened next must not keep their texts.
        for (int tag = 0; tag < 2; tag++) {
            modifyTag(phone, tag);
            tapOutside(phone);
        }
        phone.tap(R.id.bt_duo_xuan);
        assertEquals("", ((TextView) phone.view(R.id.in_title_right)).getText().toString());
        tapOutside(phone);
        phone.tap(R.id.bt_dan_xuan);
        assertEquals("", ((TextView) phone.view(R.id.in_title_right)).getText().toString());
        // A new single-choice popup shows two empty option rows, so the joined texts are just the
        // separating space.
        assertEquals(" ", text(phone, R.id.ls_sub_items, 0, R.id.in_sub_item) + " " + text(phone, R.id.ls_sub_items, 1, R.id.in_sub_item));
        phone.type(R.id.in_title_right, "辣度");
        // Only row 1 gets a name, and that row is ticked. Row 0 stays empty.
        typeRow(phone, R.id.ls_sub_items, 1, R.id.in_sub_item, "微辣");
        row(phone, R.id.ls_sub_items, 1, R.id.bt_sotag).performClick();
        phone.tap(R.id.bt_ti_jiao); // the tag popup's 提交
        phone.tap(R.id.bt_ti_jiao); // the editor's
        phone.waitUntil("the editor closes", () -> phone.screen() instanceof PageMain);

        JSONArray after = new JSONArray(server().getJSONObject("Goods").getJSONObject(id).getString("Tags"));
        // The empty row 0 is not saved, so the ticked 微辣 becomes the only unit. Default moves from
        // row 1 to index 0: [["微辣",0]] 0.
        assertEquals("[[\"微辣\",0]] 0", after.getJSONObject(2).getJSONArray("Units") + " " + after.getJSONObject(2).getInt("Default"));
    }

    /** The editor of M1's first goods, as it shows bag price, describe, make time and the number of tags. */
    private static String editorOf(Phone phone) {
        row(phone, R.id.ls_group_goods, 0, R.id.bt_edit_1).performClick();
        phone.next(PageGoodsEditor.class);
        // The fields are read as the editor shows them. The tag count is the number of children in
        // ls_items.
        return ((TextView) phone.view(R.id.in_goods_bag_price)).getText() + " " + ((TextView) phone.view(R.id.in_describe_content)).getText()
                + " " + ((TextView) phone.view(R.id.in_goods_make_time)).getText() + " " + ((ViewGroup) phone.view(R.id.ls_items)).getChildCount();
    }

    @Test
    @Config(instrumentedPackages = "com.example.epor.task.tk_role.Owner") // Owner reads the clock
    public void newGoodsEditsWholeAfterABackgroundReloginAndARestartAndAPriceEditKeepsTheRest() throws Exception {
        Phone phone = shopPhone("13730000011");
        createGoodsWithTags(phone);
        String id = server().getJSONArray("GoodsLink").getString(0);
        // Leaving and coming back 70 seconds later makes the app log in again in the background.
        // The wait then checks the log for the login message.
        phone.leave().comeBack(Duration.ofSeconds(70));
        phone.waitUntil("logged in again", () -> Phone.logged("@@ 登录成功..."));
        phone.synced();
        // Expected "1 好吃 15 2": bag price 1, description 好吃, make time 15 and two tags, which
        // shows the whole goods after the relogin.
        assertEquals("1 好吃 15 2", editorOf(phone));
        phone.back().leave();

        // A new Phone started without login stands for a new process. It must reach PageMain on
        // its own.
        Phone restarted = new Phone().start(); // the process starts again and logs in with the stored password
        restarted.next(PageMain.class);
        restarted.synced().tap(R.id.bt_shang_pin);
        assertEquals("1 好吃 15 2", editorOf(restarted));
        // Only the price is changed, to 13. The server must then hold 1300 while the bag price,
        // description, make time and both tags keep their values.
        restarted.type(R.id.in_goods_price, "13").tap(R.id.bt_ti_jiao);
        restarted.waitUntil("the editor closes", () -> restarted.screen() instanceof PageMain);
        JSONObject g = server().getJSONObject("Goods").getJSONObject(id);
        assertEquals("1300 100 好吃 15", g.getInt("Price") + " " + g.getInt("BagPrice") + " " + g.getString("Describe") + " " + g.getInt("MakeTime"));
        assertEquals(2, new JSONArray(g.getString("Tags")).length());
    }

    // ---------------------------------------------------------------- up / down shelf

    @Test
    public void goodsGoesDownAndUpTheShelf() throws Exception {
        Phone phone = shopPhone("13730000005", "{\"GoodsName\":\"豆浆\",\"Price\":300}");
        String id = server().getJSONArray("GoodsLink").getString(0);
        // A goods on the shelf offers 下架. Tapping the button flips both the label and the state.
        assertEquals("下架", text(phone, R.id.ls_group_goods, 0, R.id.tx_up_down_shelf_1));
        row(phone, R.id.ls_group_goods, 0, R.id.bt_up_down_shelf_1).performClick();
        phone.waitUntil("the row offers 上架", () -> text(phone, R.id.ls_group_goods, 0, R.id.tx_up_down_shelf_1).equals("上架"));
        // After going down, the state is 100 both on the server and in FD.Shop's stored goods.
        // Going back up gives 200 on the server.
        assertEquals(100, server().getJSONObject("Goods").getJSONObject(id).getInt("State"));
        assertEquals(100, FD.Shop.GetShopGoods(id).state);
        row(phone, R.id.ls_group_goods, 0, R.id.bt_up_down_shelf_1).performClick();
        phone.waitUntil("the row offers 下架", () -> text(phone, R.id.ls_group_goods, 0, R.id.tx_up_down_shelf_1).equals("下架"));
        assertEquals(200, server().getJSONObject("Goods").getJSONObject(id).getInt("State"));
    }

    // ---------------------------------------------------------------- delete

    @Test
    public void deleteGoodsFromAGroupThenFromTheShop() throws Exception {
        JSONArray link = newShop("13730000006", "{\"GoodsName\":\"甲\"}", "{\"GoodsName\":\"乙\"}");
        String jia = link.getString(0), yi = link.getString(1);
        // The group lists 乙 before 甲, the reverse of the shop's order, so the group view can be
        // told apart from the whole list.
        Phone.standIn("NewGroup?ShopID=" + shopID + "&GroupName=" + enc("早餐") + "&GoodsID=" + enc("[\"" + yi + "\",\"" + jia + "\"]"));
        Phone p = goodsTab("13730000006");
        // Three items: •全部•, the group and the foot row at the end.
        p.waitUntil("M1 shows the group", () -> p.laidOut(R.id.ls_goods_group_in_vpagewode0).getAdapter().getItemCount() == 3);
        holder(p, R.id.ls_goods_group_in_vpagewode0, 1).itemView.performClick();
        p.waitUntil("the group's goods", () -> texts(p, R.id.ls_group_goods, R.id.tx_goods_name).equals("乙 甲 "));
        // 甲 leaves the group only
        row(p, R.id.ls_group_goods, 1, R.id.bt_delete_2).performClick();
        p.tap(R.id.bt_que_ding);
        p.waitUntil("the group holds 乙", () -> texts(p, R.id.ls_group_goods, R.id.tx_goods_name).equals("乙 "));
        assertEquals(yi + " ", serverIds(server().getJSONArray("Groups").getJSONObject(0).getJSONArray("GoodsLink")));
        assertEquals(jia + " " + yi + " ", serverIds(server().getJSONArray("GoodsLink")));
        assertEquals(yi + " ", ids(stored(), 0));

        // 乙 leaves the shop, and so its group
        holder(p, R.id.ls_goods_group_in_vpagewode0, 0).itemView.performClick();
        p.waitUntil("all goods", () -> texts(p, R.id.ls_group_goods, R.id.tx_goods_name).equals("甲 乙 "));
        // Deleting 乙 from the whole list removes it from the shop and also from the group, which
        // is left empty both on the server and in the store.
        row(p, R.id.ls_group_goods, 1, R.id.bt_delete_2).performClick();
        p.tap(R.id.bt_que_ding);
        p.waitUntil("M1 lists 甲 only", () -> texts(p, R.id.ls_group_goods, R.id.tx_goods_name).equals("甲 "));
        assertEquals(jia + " ", serverIds(server().getJSONArray("GoodsLink")));
        assertEquals("", serverIds(server().getJSONArray("Groups").getJSONObject(0).getJSONArray("GoodsLink")));
        Shop stored = stored();
        assertEquals(jia + " ", ids(stored, -1));
        assertEquals("", ids(stored, 0));
    }

    // ---------------------------------------------------------------- reorder

    @Test
    public void dragReordersTheShopAndAGroup() throws Exception {
        JSONArray link = newShop("13730000007", "{\"GoodsName\":\"甲\"}", "{\"GoodsName\":\"乙\"}", "{\"GoodsName\":\"丙\"}");
        // The group 午餐 starts with the shop's own order, 甲 乙 丙.
        Phone.standIn("NewGroup?ShopID=" + shopID + "&GroupName=" + enc("午餐") + "&GoodsID=" + enc(link.toString()));
        Phone p = goodsTab("13730000007");
        // Dragging row 0 to row 2 turns 甲 乙 丙 into 乙 丙 甲. The store is saved after the drag, so it
        // is waited for, not read at once.
        drag(p, R.id.ls_group_goods, 0, 2);
        p.waitUntil("M1 shows the new order", () -> texts(p, R.id.ls_group_goods, R.id.tx_goods_name).equals("乙 丙 甲 "));
        String moved = link.getString(1) + " " + link.getString(2) + " " + link.getString(0) + " ";
        p.waitUntil("the app stores the new order", () -> ids(stored(), -1).equals(moved));
        assertEquals(moved, serverIds(server().getJSONArray("GoodsLink")));

        p.waitUntil("M1 shows the group", () -> p.laidOut(R.id.ls_goods_group_in_vpagewode0).getAdapter().getItemCount() == 3);
        holder(p, R.id.ls_goods_group_in_vpagewode0, 1).itemView.performClick();
        p.waitUntil("the group's goods", () -> texts(p, R.id.ls_group_goods, R.id.tx_goods_name).equals("甲 乙 丙 "));
        // Dragging row 2 to row 0 inside the group turns 甲 乙 丙 into 丙 甲 乙. The shop's order,
        // checked last, stays 乙 丙 甲.
        drag(p, R.id.ls_group_goods, 2, 0);
        p.waitUntil("M1 shows the group's new order", () -> texts(p, R.id.ls_group_goods, R.id.tx_goods_name).equals("丙 甲 乙 "));
        String inGroup = link.getString(2) + " " + link.getString(0) + " " + link.getString(1) + " ";
        p.waitUntil("the app stores the group's new order", () -> ids(stored(), 0).equals(inGroup));
        assertEquals(inGroup, serverIds(server().getJSONArray("Groups").getJSONObject(0).getJSONArray("GoodsLink")));
        assertEquals(moved, serverIds(server().getJSONArray("GoodsLink")));
    }

    // ---------------------------------------------------------------- add goods to a group

    @Test
    @Config(instrumentedPackages = "com.example.epor.task.tk_role.Owner") // Owner reads the clock
    public void goodsAreAddedToAGroupAlsoGoodsASyncBrought() throws Exception {
        // The group 饮品 starts with 乙 only, so 甲 and the later 丙 are the goods outside it.
        JSONArray link = newShop("13730000008", "{\"GoodsName\":\"甲\"}", "{\"GoodsName\":\"乙\"}");
        Phone.standIn("NewGroup?ShopID=" + shopID + "&GroupName=" + enc("饮品") + "&GoodsID=" + enc("[\"" + link.getString(1) + "\"]"));
        Phone p = goodsTab("13730000008");
        // 丙 is added on another phone while this one is away; back after a minute, the app logs in and syncs again
        p.leave();
        String bing = Phone.standIn("NewGoods?ShopID=" + shopID + "&Goods=" + enc("{\"GoodsName\":\"丙\"}")).getString("GoodsID");
        p.comeBack(Duration.ofSeconds(61));
        p.waitUntil("M1 lists the synced goods", () -> texts(p, R.id.ls_group_goods, R.id.tx_goods_name).equals("甲 乙 丙 "));

        p.waitUntil("M1 shows the group", () -> p.laidOut(R.id.ls_goods_group_in_vpagewode0).getAdapter().getItemCount() == 3);
        holder(p, R.id.ls_goods_group_in_vpagewode0, 1).itemView.performClick();
        p.waitUntil("the group's goods", () -> texts(p, R.id.ls_group_goods, R.id.tx_goods_name).equals("乙 "));
        // Position 1 follows the group's only goods, so it is the foot row, whose button opens the
        // goods picker.
        row(p, R.id.ls_group_goods, 1, R.id.bt_foot).performClick();
        p.idle();
        // the popup offers the goods not in the group: 甲 and 丙; both are picked
        assertEquals("甲 丙 ", texts(p, R.id.ls_goods_in_goods_select, R.id.tx_goods_name_1));
        // 丙 is picked before 甲, yet they are added as 甲 丙, in the picker's order and not the order
        // of the taps.
        holder(p, R.id.ls_goods_in_goods_select, 1).itemView.performClick();
        holder(p, R.id.ls_goods_in_goods_select, 0).itemView.performClick();
        p.tap(R.id.bt_ensure4);
        p.waitUntil("M1 shows the group with the goods added", () -> texts(p, R.id.ls_group_goods, R.id.tx_goods_name).equals("乙 甲 丙 "));
        String ids = link.getString(1) + " " + link.getString(0) + " " + bing + " ";
        assertEquals(ids, serverIds(server().getJSONArray("Groups").getJSONObject(0).getJSONArray("GoodsLink")));
        assertEquals(ids, ids(stored(), 0));
    }

    // ---------------------------------------------------------------- group manager

    @Test
    public void groupManagerCreatesRenamesMovesAndDeletesGroups() throws Exception {
        newShop("13730000009", "{\"GoodsName\":\"甲\"}");
        Phone p = goodsTab("13730000009");
        // With no groups, the group list holds •全部• and then the foot, so position 1 opens the
        // group manager.
        holder(p, R.id.ls_goods_group_in_vpagewode0, 1).itemView.performClick(); // the foot: manage groups
        p.next(PageGroupManager.class);
        for (String name : new String[]{"早餐", "午餐", "晚餐"}) {
            // The last row of the manager's list is the input row. Its position is read again on
            // each pass because each new group pushes it down.
            typeRow(p, R.id.ls_groups_in_group_manager, p.laidOut(R.id.ls_groups_in_group_manager).getAdapter().getItemCount() - 1, R.id.in_group_name, name);
            row(p, R.id.ls_groups_in_group_manager, p.laidOut(R.id.ls_groups_in_group_manager).getAdapter().getItemCount() - 1, R.id.bt_gou_hao).performClick();
            p.waitUntil("the group is created", () -> texts(p, R.id.ls_groups_in_group_manager, R.id.tx_group_name).endsWith(name + " "));
        }
        assertEquals("早餐 午餐 晚餐 ", texts(p, R.id.ls_groups_in_group_manager, R.id.tx_group_name));
        // The label is checked as shown, including its prefix.
        assertEquals("总数: 3", ((TextView) p.view(R.id.tx_totla_count)).getText().toString());
        // rename 午餐 -> 下午茶
        row(p, R.id.ls_groups_in_group_manager, 1, R.id.bt_modify).performClick();
        p.type(R.id.edt_string_input, "下午茶").tap(R.id.but_bao_cun);
        p.waitUntil("the group is renamed", () -> texts(p, R.id.ls_groups_in_group_manager, R.id.tx_group_name).equals("早餐 下午茶 晚餐 "));
        // drag 晚餐 to the top, then delete the middle one, 早餐
        drag(p, R.id.ls_groups_in_group_manager, 2, 0);
        p.waitUntil("the app stores the groups' new order", () -> groupNames(stored()).equals("晚餐 早餐 下午茶 "));
        assertEquals("晚餐 早餐 下午茶 ", groupNames());
        p.waitUntil("the rows are numbered again", () -> texts(p, R.id.ls_groups_in_group_manager, R.id.tx_number).equals("1. 2. 3. "));
        // Row 1 is 早餐 after the drag. Deleting it leaves two groups, numbered 1. and 2., with the
        // total at 2.
        row(p, R.id.ls_groups_in_group_manager, 1, R.id.bt_delete).performClick();
        p.waitUntil("the group is deleted", () -> texts(p, R.id.ls_groups_in_group_manager, R.id.tx_group_name).equals("晚餐 下午茶 "));
        assertEquals("晚餐 下午茶 ", groupNames());
        assertEquals("1. 2. ", texts(p, R.id.ls_groups_in_group_manager, R.id.tx_number));
        assertEquals("总数: 2", ((TextView) p.view(R.id.tx_totla_count)).getText().toString());

        p.tap(R.id.bt_back_1);
        // Back on M1, the group list starts with •全部• and then the remaining groups in their new
        // order.
        p.waitUntil("M1 lists the groups", () -> texts(p, R.id.ls_goods_group_in_vpagewode0, R.id.tx_shop_name3).equals("•全部• 晚餐 下午茶 "));
        assertEquals("晚餐 下午茶 ", groupNames(stored()));
    }

    /**
     * Reads the group names in order from the rebuilt Shop, in the same space-joined format as
     * groupNames() produces from the server.
     */
    private static String groupNames(Shop shop) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < shop.GoodsGroupSize(); i++) sb.append(shop.GetGoodsGroup(i).GetName()).append(' ');
        return sb.toString();
    }

    private String groupNames() {
        StringBuilder sb = new StringBuilder();
        JSONArray groups = server().optJSONArray("Groups");
        for (int i = 0; i < groups.length(); i++) sb.append(groups.optJSONObject(i).optString("GroupName")).append(' ');
        return sb.toString();
    }
}
