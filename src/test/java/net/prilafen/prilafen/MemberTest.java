/*
 * Checks the membership flows against the test server. Logging in loads the member fields into
 * preferences, and the member card renders them. Paying through the pay sheet creates orders whose
 * state the tests read back from the server. The rights, periodical claim and redeem-code screens
 * each act on member state or server answers. Most tests log in with a token that selects a server
 * user, build the activity with Robolectric, act through clicks and typing, and wait for
 * asynchronous answers before asserting on view text, toasts, dialogs or stored records. The
 * private pay helper builds the pay sheet directly, with the card as its callback.
 */
package net.prilafen.prilafen;

import static net.prilafen.prilafen.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.prilafen.prilafen.event.AuthEvent;
import net.prilafen.prilafen.event.RxBus;
import net.prilafen.prilafen.ui.geek.activity.ComWebViewActivity;
import net.prilafen.prilafen.ui.geek.activity.InterateListActivity;
import net.prilafen.prilafen.ui.geek.activity.MyMemberActivity;
import net.prilafen.prilafen.ui.geek.activity.MyRightsActivity;
import net.prilafen.prilafen.ui.geek.activity.PickTicketActivity;
import net.prilafen.prilafen.ui.geek.activity.RedeemCodeActivity;
import net.prilafen.prilafen.ui.geek.widget.PayPopupWindow;
import net.prilafen.prilafen.ui.user.LoginActivity;
import net.prilafen.prilafen.ui.user.LoginFragment;
import net.prilafen.prilafen.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Membership: the status load, the card, paying, my rights, the annual periodical, redeem codes. */
public class MemberTest extends AppCase {

    @Test
    public void loggingInLoadsTheMemberStatusThatTheCardShows() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The account form lives in LoginFragment, so its fields are found in that fragment's
        // view.
        View form = fragmentView(login, LoginFragment.class);
        ((android.widget.EditText) form.findViewById(R.id.et_account)).setText("13900009106");
        ((android.widget.EditText) form.findViewById(R.id.et_password)).setText("secret123");
        click(form.findViewById(R.id.btn_login));
        // The login screen finishes only after the login and the member status request have been
        // handled.
        AppDriver.waitFor(login::isFinishing, 15000);
        assertTrue(PreferenceUtils.getBoolean(app, "is_buy"));
        assertTrue(PreferenceUtils.getBoolean(app, "is_vip"));
        assertEquals("2099-12-31", PreferenceUtils.getString(app, "valid_time"));
        assertTrue(PreferenceUtils.getInt(app, "vip_day") > 0);
        // The price is a float in preferences and compared with a zero delta, so it must match
        // exactly.
        assertEquals(198f, PreferenceUtils.getFloat(app, "price"), 0f);
        // The card, as the Mine tab's member row opens it.
        MyMemberActivity card = Robolectric.buildActivity(MyMemberActivity.class).setup().get();
        // The card shows valid_time with slashes in place of dashes, after its label and two
        // spaces.
        assertEquals("有效期至  2099/12/31", text(card, R.id.tv_title_time));
        assertEquals("No.2025 0308 0007", text(card, R.id.tv_title_number));
        assertEquals("年卡会员", text(card, R.id.tv_name));
        click(card.findViewById(R.id.tv_open));
        assertEquals(MyRightsActivity.class.getName(), started());
    }

    @Test
    public void anExpiredMembershipShowsItsDateAndNoBuyButton() {
        login("token-i9-expired");
        MyMemberActivity card = Robolectric.buildActivity(MyMemberActivity.class).setup().get();
        // Before the member status is reloaded, the buy button has no tag.
        assertNull(card.findViewById(R.id.tv_open).getTag());
        // A payment's success notice reloads the member status, as the card listens for it.
        RxBus.getInstance().post(new AuthEvent(0));
        AppDriver.waitFor(() -> text(card, R.id.tv_title_time).equals("有效期至  2020/06/30"), 10000);
        assertTrue(PreferenceUtils.getBoolean(app, "is_buy"));
        assertFalse(PreferenceUtils.getBoolean(app, "is_vip"));
        // A user who once bought but whose period has ended is stored as not vip with zero days
        // left.
        assertEquals(0, PreferenceUtils.getInt(app, "vip_day"));
        // With the membership ended the button neither responds to taps nor gains a tag.
        assertFalse(card.findViewById(R.id.tv_open).isClickable());
        assertNull(card.findViewById(R.id.tv_open).getTag());
    }

    /** Opens the pay sheet on the card as its buy button does and picks a way to pay. */
    private static void pay(MyMemberActivity card, String buyType, int button) {
        // The card is both the sheet's context and its callback, so payment results reach the card
        // as they do through its own buy button.
        PayPopupWindow sheet = new PayPopupWindow(card);
        sheet.setCallback(card);
        sheet.showMemberPay(buyType);
        // The sheet must be shown before its buttons are clicked; it is anchored at the bottom of
        // the card's main view.
        sheet.showAtLocation((View) card.findViewById(R.id.main), Gravity.BOTTOM, 0, 0);
        sheet.getContentView().findViewById(button).performClick();
    }

    @Test
    public void aMemberOrderStaysUnpaidUntilPaidThenTheCardTurnsMember() {
        login("token-i9-buyer");
        MyMemberActivity card = Robolectric.buildActivity(MyMemberActivity.class).setup().get();
        View progress = card.findViewById(R.id.progressBar);
        // Alipay answers unpaid: the order stays open and nothing changes.
        pay(card, "first_time", R.id.btn_zfb);
        // The progress bar is visible while the order request runs and hides once the unpaid
        // answer comes back.
        assertEquals(View.VISIBLE, progress.getVisibility());
        AppDriver.waitFor(() -> progress.getVisibility() == View.GONE, 10000);
        // Orders are read from the server by user id, in the order they were created.
        JsonObject first = stored("orders", "user_id", 9109).get(0);
        assertEquals("first_time", first.get("buy_type").getAsString());
        // The order amount is checked with a zero delta.
        assertEquals(198.0, first.get("amount").getAsDouble(), 0);
        assertFalse(first.get("paid").getAsBoolean());
        assertFalse(PreferenceUtils.getBoolean(app, "is_vip"));
        // WeChat Pay: a second order closes the first; the WeChat app is not there to pay it.
        pay(card, "first_time", R.id.btn_wx);
        AppDriver.waitFor(() -> stored("orders", "user_id", 9109).size() == 2, 10000);
        // A short extra run gives the server time to mark the first order closed after the second
        // one was stored.
        AppDriver.run(Duration.ofMillis(500));
        assertTrue(stored("orders", "user_id", 9109).get(0).get("closed").getAsBoolean());
        assertFalse(stored("orders", "user_id", 9109).get(1).get("paid").getAsBoolean());
        // An unpaid order leaves is_buy false, so the card still offers the purchase.
        assertFalse(PreferenceUtils.getBoolean(app, "is_buy"));
        // Paid (the test's own call on the payment stand-in and the server): the card turns member.
        PayTask.setResultStatusForTests("9000");
        pay(card, "first_time", R.id.btn_zfb);
        // Only once the third order exists can its id be read and passed to payOrder.
        AppDriver.waitFor(() -> stored("orders", "user_id", 9109).size() == 3, 10000);
        TestServer.get().payOrder(stored("orders", "user_id", 9109).get(2).get("id").getAsInt());
        // The card's buy button gains the rights tag only after the card hears the order was paid
        // and reloads the member status.
        AppDriver.waitFor(() -> "我的权益".equals(card.findViewById(R.id.tv_open).getTag()), 10000);
        assertTrue(PreferenceUtils.getBoolean(app, "is_vip"));
        assertEquals(View.GONE, progress.getVisibility());
    }

    @Test
    public void myRightsLeadMembersToTheTicketAndTheClaimAndOthersToTheCard() {
        login("token-i9-member");
        // vip_day decides which way the rows lead; 365 days left makes this user a member here and
        // 0 below makes them not one.
        PreferenceUtils.put(app, "vip_day", 365);
        MyRightsActivity a = Robolectric.buildActivity(MyRightsActivity.class).setup().get();
        RecyclerView tickets = a.findViewById(R.id.recycler_view);
        // One ticket row comes back for this user, and the wait allows 10 s for it.
        AppDriver.waitFor(() -> tickets.getChildCount() == 1, 10000);
        click(tickets.getChildAt(0).findViewById(R.id.img_zaoniao));
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(ComWebViewActivity.class.getName(), page.getComponent().getClassName());
        // A ticket's page URL is built from the test server's base URL.
        assertEquals(TestServer.get().url() + "/pages/ticket-1.html", page.getExtras().getString("url"));
        click(a.findViewById(R.id.pickTicket));
        assertEquals(PickTicketActivity.class.getName(), started());
        click(a.findViewById(R.id.pickIntegrate));
        assertEquals(InterateListActivity.class.getName(), started());
        // Not a member: the same rows lead to the member card.
        PreferenceUtils.put(app, "vip_day", 0);
        MyRightsActivity other = Robolectric.buildActivity(MyRightsActivity.class).setup().get();
        RecyclerView shown = other.findViewById(R.id.recycler_view);
        AppDriver.waitFor(() -> shown.getChildCount() == 1, 10000);
        click(shown.getChildAt(0).findViewById(R.id.img_zaoniao));
        assertEquals(MyMemberActivity.class.getName(), started());
        click(other.findViewById(R.id.pickTicket));
        assertEquals(MyMemberActivity.class.getName(), started());
    }

    @Test
    public void aMemberClaimsTheAnnualPeriodicalOnceAndTheFormLocks() {
        // The claim form validates its fields in order and shows one toast per problem, so each
        // step fixes one field and taps submit again.
        login("token-i9-member");
        PickTicketActivity a = Robolectric.buildActivity(PickTicketActivity.class).setup().get();
        AppDriver.run(Duration.ofMillis(500));
        assertEquals("年刊领取", text(a, R.id.include_title));
        View submit = a.findViewById(R.id.btn_pick);
        click(submit);
        assertEquals("请输入收货人姓名", ShadowToast.getTextOfLatestToast());
        type(a, R.id.person_name, "王会员2");
        click(submit);
        // A name with a digit fails the check for Chinese and English letters only.
        assertEquals("收货人姓名支持中文和英文", ShadowToast.getTextOfLatestToast());
        type(a, R.id.person_name, "王会员");
        type(a, R.id.person_phone, "139000091060");
        click(submit);
        // A 12-digit number fails the phone check, and the 11-digit number typed next passes it.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(a, R.id.person_phone, "13900009106");
        type(a, R.id.address_detail, "望京街3号");
        click(submit);
        // A street detail without a region chosen from the picker counts as an incomplete address.
        assertEquals("请输入详细的收货地址", ShadowToast.getTextOfLatestToast());
        click(a.findViewById(R.id.address_choice));
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000);
        // Confirming the picker without changing it takes its default region.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        click(submit);
        AppDriver.waitFor(() -> "领取申请提交成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // A successful claim disables the submit button, so the form cannot be sent twice.
        assertFalse(submit.isEnabled());
        JsonObject claim = stored("periodicals", "user_id", 9106).get(0);
        // The stored address joins the chosen region and the street detail with a dash.
        assertEquals("北京北京朝阳-望京街3号", claim.get("address").getAsString());
        assertEquals("王会员", claim.get("name").getAsString());
        assertEquals("13900009106", claim.get("contact").getAsString());
        // Opened again: the claim fills the form, locked.
        PickTicketActivity again = Robolectric.buildActivity(PickTicketActivity.class).setup().get();
        AppDriver.waitFor(() -> text(again, R.id.address).equals("北京北京朝阳"), 10000);
        assertEquals("望京街3号", text(again, R.id.address_detail));
        assertEquals("王会员", text(again, R.id.person_name));
        assertFalse(again.findViewById(R.id.btn_pick).isEnabled());
        assertTrue(again.findViewById(R.id.address).isShown());
        assertEquals(View.INVISIBLE, again.findViewById(R.id.address_choice).getVisibility());
    }

    @Test
    public void aRedeemCodeShowsTheServersMessageAndAUsedOneFails() {
        login("token-i9-redeem");
        RedeemCodeActivity a = Robolectric.buildActivity(RedeemCodeActivity.class).setup().get();
        click(a.findViewById(R.id.btn_submit));
        // An empty code is refused with a toast before any request.
        assertEquals("兑换码不能为空", ShadowToast.getTextOfLatestToast());
        // The spaces around the code are stripped before it is sent, as the second attempt types
        // the same code without them and is refused as used.
        type(a, R.id.ex_edit, " I9-NEW-CODE ");
        click(a.findViewById(R.id.btn_submit));
        AppDriver.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog shows the server's message text as received.
        assertEquals("兑换成功，会员开通立减110元", shadowOf(dialog).getMessage().toString());
        assertFalse(a.isFinishing());
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        // The screen closes only after the dialog's positive button is tapped.
        assertTrue(a.isFinishing());
        // The same code again: used, so the failure shows and the screen closes.
        RedeemCodeActivity again = Robolectric.buildActivity(RedeemCodeActivity.class).setup().get();
        type(again, R.id.ex_edit, "I9-NEW-CODE");
        click(again.findViewById(R.id.btn_submit));
        // A refused code shows a failure toast and closes the screen without a dialog.
        AppDriver.waitFor(again::isFinishing, 10000);
        assertEquals("兑换失败", ShadowToast.getTextOfLatestToast());
        for (JsonElement e : TestServer.get().list("discount_codes")) {
            JsonObject code = e.getAsJsonObject();
            // The stored code records in used_by the id of the user who redeemed it.
            if (code.get("code").getAsString().equals("I9-NEW-CODE")) assertEquals(9110, code.get("used_by").getAsInt());
        }
    }
}
