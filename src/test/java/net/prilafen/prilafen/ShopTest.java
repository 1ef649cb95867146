/*
 * Drives the points shop under Robolectric against the test server's data: the shop list reached
 * from the points overview, the order form opened directly or from a row, and the exchange
 * request. The helpers row, button and score find a product's row by its title, read its exchange
 * button label, and read a user's stored score from the server data. Each test first logs in with
 * a token, and that token decides which user's points and exchange history the assertions rely on.
 * The later assertions then check both what the screen shows and what the server stored.
 */
package net.prilafen.prilafen;

import static net.prilafen.prilafen.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.prilafen.prilafen.bean.InterateGoodsBean;
import net.prilafen.prilafen.ui.geek.activity.IntegratActivity;
import net.prilafen.prilafen.ui.geek.activity.IntegratAdsActivity;
import net.prilafen.prilafen.ui.geek.activity.InterateListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The points shop: the list with its states, the order form with its checks, the exchange. */
public class ShopTest extends AppCase {

    /** The shop as the points overview opens it, once its rows are shown. */
    private static InterateListActivity openShop() {
        // The overview is fully set up before its exchange button is clicked. The shop is started
        // for a result, so its intent is taken from the result-started queue and then started
        // through AppDriver.
        IntegratActivity overview = Robolectric.buildActivity(IntegratActivity.class).setup().get();
        overview.findViewById(R.id.exchange_interate).performClick();
        Intent shop = shadowOf(overview).getNextStartedActivityForResult().intent;
        InterateListActivity a = (InterateListActivity) AppDriver.start(shop);
        // The wait ends once the row of 极客手账 is laid out, with 10000 as the limit.
        AppDriver.waitFor(() -> row(a, "极客手账") != null, 10000);
        while (AppDriver.nextStarted() != null) continue;
        return a;
    }

    /** The shop row of a product, by its name. */
    static View row(Activity a, String name) {
        // The search runs in two passes. First it scrolls to each adapter position holding an
        // InterateGoodsBean with this name and idles, because only laid-out rows exist as
        // children. Then it searches the attached children for a tv_title with that text. A name
        // that is absent, or a row that is not laid out, gives null.
        RecyclerView list = a.findViewById(R.id.swipe_target);
        java.util.List<?> items = ((me.drakeet.multitype.MultiTypeAdapter) list.getAdapter()).getItems();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof InterateGoodsBean && ((InterateGoodsBean) items.get(i)).getName().equals(name)) {
                // If several items share the name, the loop keeps going and the list ends scrolled
                // to the last one.
                list.scrollToPosition(i);
                idle();
            }
        }
        // The first attached child whose title matches wins. Children with no tv_title are
        // skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_title);
            if (title != null && title.getText().toString().equals(name)) return list.getChildAt(i);
        }
        return null;
    }

    /**
     * This casts btn_exchange to TextView. A row without that view fails with a
     * NullPointerException rather than returning null.
     */
    static String button(View row) {
        return ((TextView) row.findViewById(R.id.btn_exchange)).getText().toString();
    }

    /**
     * The score is read from users[userId].points.score in the server data, so it reflects the
     * server's state rather than the screen.
     */
    static int score(int userId) {
        return item("users", userId).getAsJsonObject("points").get("score").getAsInt();
    }

    @Test
    public void theShopShowsEachStateAndOpensTheFormOnlyWithEnoughPoints() {
        // The browser user can afford 极客手账 but not 蓝牙音箱, and 纪念徽章 is sold out. Each button state
        // is checked on its own row.
        login("token-i9-browser");
        InterateListActivity a = openShop();
        assertEquals("兑换", button(row(a, "极客手账")));
        assertEquals("100", ((TextView) row(a, "极客手账").findViewById(R.id.interate_num)).getText().toString());
        View soldOut = row(a, "纪念徽章").findViewById(R.id.btn_exchange);
        assertEquals("已兑完", ((TextView) soldOut).getText().toString());
        // A sold-out button shows 已兑完 and also stops taking clicks.
        assertFalse(soldOut.isClickable());
        row(a, "蓝牙音箱").findViewById(R.id.btn_exchange).performClick();
        assertEquals("积分不足", ShadowToast.getTextOfLatestToast());
        // Null here means the unaffordable click only showed a toast. openShop has already drained
        // the earlier starts.
        assertNull(AppDriver.nextStarted());
        row(a, "极客手账").findViewById(R.id.btn_exchange).performClick();
        // Only an affordable product opens the form. It is started for a result and carries
        // product_id 9201.
        Intent form = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(IntegratAdsActivity.class.getName(), form.getComponent().getClassName());
        assertEquals(9201, form.getExtras().getInt("product_id"));
    }

    @Test
    public void theOrderFormChecksEachFieldThenExchanges() {
        login("token-i9-shopper");
        // The form is opened directly by product id, without the shop.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), IntegratAdsActivity.class).putExtra("product_id", 9201);
        Activity a = AppDriver.start(open);
        AppDriver.waitFor(() -> text(a, R.id.tv_title).equals("极客手账"), 10000);
        assertEquals("确认订单", text(a, R.id.include_title));
        assertEquals("100积分", text(a, R.id.tv_point));
        assertEquals("45元", text(a, R.id.tv_mak));
        View submit = a.findViewById(R.id.btn_pick);
        // The fields are checked in order: name, phone, region, detail. Each click shows only the
        // first failing check, so each field is filled before the next message is expected.
        click(submit);
        assertEquals("请填联系人姓名", ShadowToast.getTextOfLatestToast());
        type(a, R.id.person_name, "张兑换");
        // A ten-digit phone number is refused. The eleven-digit number below passes.
        type(a, R.id.person_phone, "2390000910");
        click(submit);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(a, R.id.person_phone, "13900009104");
        click(submit);
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());
        // The region: the picker reads city.json and opens on 北京 北京 朝阳.
        click(a.findViewById(R.id.address_choice));
        // The region picker dialog appears asynchronously, so the test waits for it to be shown.
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000);
        Dialog picker = ShadowDialog.getLatestDialog();
        // Confirming the default selection joins the three names with no separator into the
        // address field.
        clickText(picker.getWindow().getDecorView(), "确定");
        assertEquals("北京北京朝阳", text(a, R.id.address));
        click(submit);
        assertEquals("请填详细地址", ShadowToast.getTextOfLatestToast());
        type(a, R.id.address_detail, "酒仙桥路4号");
        click(submit);
        // The exchange request is asynchronous, so the test waits for the success toast.
        AppDriver.waitFor(() -> "兑换成功，礼品将在一周内寄出".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("已兑换", text(a, R.id.btn_pick));
        assertFalse(submit.isEnabled());
        // The form sets result code 2 for the screen that started it.
        assertEquals(2, shadowOf(a).getResultCode());
        JsonObject record = null;
        // This keeps the last consume record of user 9104. If no such record exists, record stays
        // null and the address assertion throws.
        for (JsonElement e : TestServer.get().list("point_records")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("user_id").getAsInt() == 9104 && "consume".equals(o.get("kind").getAsString())) record = o;
        }
        // The server stores the region and the detail joined by "-".
        assertEquals("北京北京朝阳-酒仙桥路4号", record.get("address").getAsString());
        assertEquals("张兑换", record.get("name").getAsString());
        assertEquals("13900009104", record.get("contact").getAsString());
        // After the exchange the user's score is 50 and the product's inventory is 2.
        assertEquals(50, score(9104));
        assertEquals(2, item("products", 9201).get("inventory").getAsInt());
    }

    @Test
    public void anExchangedProductOpensItsFormFilledAndLocked() {
        // The owner user has already exchanged 极客水杯.
        login("token-i9-owner");
        InterateListActivity a = openShop();
        View owned = row(a, "极客水杯");
        assertEquals("已兑换", button(owned));
        // Here the whole row is clicked, not its button, and that click opens the form for the
        // owned product.
        owned.performClick();
        Activity form = AppDriver.start(shadowOf(a).getNextStartedActivityForResult().intent);
        // The form loads the past order asynchronously, and the label of btn_pick shows when it
        // has loaded.
        AppDriver.waitFor(() -> text(form, R.id.btn_pick).equals("已兑换"), 10000);
        assertEquals("李兑换", text(form, R.id.person_name));
        assertEquals("13900009105", text(form, R.id.person_phone));
        assertEquals("北京北京朝阳", text(form, R.id.address));
        assertEquals("酒仙桥路1号", text(form, R.id.address_detail));
        // The form is locked: submit is disabled, the name cannot take focus, and the region
        // chooser is hidden but still takes up its space.
        assertFalse(form.findViewById(R.id.btn_pick).isEnabled());
        assertFalse(form.findViewById(R.id.person_name).isFocusable());
        assertEquals(View.INVISIBLE, form.findViewById(R.id.address_choice).getVisibility());
    }

    @Test
    public void anExchangeTheServerRefusesShowsAFailureAndChangesNothing() {
        login("token-i9-history");
        // This uses product 9202, the one the browser user could not afford.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), IntegratAdsActivity.class).putExtra("product_id", 9202);
        Activity a = AppDriver.start(open);
        AppDriver.waitFor(() -> text(a, R.id.tv_title).equals("蓝牙音箱"), 10000);
        type(a, R.id.person_name, "明细");
        type(a, R.id.person_phone, "13900009103");
        // The region is typed straight into the address view instead of going through the picker,
        // so the form's checks pass.
        type(a, R.id.address, "上海上海静安");
        type(a, R.id.address_detail, "南京西路5号");
        click(a.findViewById(R.id.btn_pick));
        // When the server refuses, the form shows 兑换失败.
        AppDriver.waitFor(() -> "兑换失败".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // Submit stays enabled so the user can try again. The score and the inventory keep the
        // values checked here.
        assertTrue(a.findViewById(R.id.btn_pick).isEnabled());
        assertEquals(30, score(9103));
        assertEquals(5, item("products", 9202).get("inventory").getAsInt());
    }

    @Test
    public void aRowScrolledBackIntoViewNoLongerOpensTheExchangedProduct() {
        login("token-i9-owner");
        InterateListActivity a = openShop();
        // The list is scrolled 30 steps of 200 px down and then 30 up. Idling after each step lets
        // RecyclerView recycle rows along the way.
        RecyclerView list = a.findViewById(R.id.swipe_target);
        // Down to the exchanged cup and back up: the list reuses the cup's row for a product above.
        for (int i = 0; i < 30; i++) {
            list.scrollBy(0, 200);
            idle();
        }
        // The cup's row is checked while it is on screen, so its view has held the exchanged state
        // before being reused.
        assertEquals("已兑换", button(row(a, "极客水杯")));
        for (int i = 0; i < 30; i++) {
            list.scrollBy(0, -200);
            idle();
        }
        // The canvas bag's row may be the recycled cup view. It must show 兑换 again.
        View bag = row(a, "定制帆布袋");
        assertEquals("兑换", button(bag));
        bag.performClick();
        // A row click on an exchanged product starts the form for a result. Null proves the reused
        // view lost the cup's click behaviour.
        assertNull(shadowOf(a).getNextStartedActivityForResult());
    }
}
