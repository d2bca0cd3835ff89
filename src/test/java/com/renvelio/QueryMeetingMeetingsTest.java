/*
 * Runs the meeting enrolment flow through the app's own screens under Robolectric: the meeting
 * page, confirming the enrolling agent, ticking agents on the level pages, confirming the list,
 * paying with the pay password, then the success and history screens. Each test checks both the
 * text on screen and the rows the test server holds afterwards, such as balances, meeting_orders
 * and account_rechargelog. The helpers build the steps: meetingPage and payment open a screen
 * directly, choose finds and ticks an agent's row, and pay and refused finish a payment. The
 * chosen agents live in the static ApplyActivity.Sbulist across screens, so it is reset before
 * each test.
 */
package com.renvelio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renvelio.Controller.MyApplication;
import com.renvelio.Model.Utils.UserUtils;
import com.renvelio.Model.entity.ApplyActivitys;
import com.renvelio.Model.entity.subordinate;
import com.renvelio.View.activity.MainActivity;
import com.renvelio.View.activity.MeetingActivities.AdActivitys.ApplyActivity;
import com.renvelio.View.activity.MeetingActivities.AdActivitys.ApplyFragment;
import com.renvelio.View.activity.MeetingActivities.AdActivitys.ApplyHistory;
import com.renvelio.View.activity.MeetingActivities.AdActivitys.ApplySucceed;
import com.renvelio.View.activity.MeetingActivities.AdActivitys.PayAdActivity;
import com.renvelio.View.activity.MeetingActivities.MeetingActivities;
import com.renvelio.View.activity.MeetingActivities.MeetingDetailsActivity;
import com.renvelio.View.activity.MeetingActivities.MyAdActivity;
import com.renvelio.View.activity.PutPasswordActivity;
import com.renvelio.View.activity.Product.ProductDetailsActivity;
import com.renvelio.View.view.PayPwdEditText;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 27 and 28: enrolling agents in a meeting and paying, and reviewing meetings and enrolments. */
@RunWith(RobolectricTestRunner.class)
public class QueryMeetingMeetingsTest extends AppTestCase {

    /** A new start of the app: nothing chosen for a meeting yet. */
    @Before
    public void noChoice() {
        // Sbulist is static and outlives a test in the same run, so a fresh list keeps one test's
        // choices out of the next.
        ApplyActivity.Sbulist = new ArrayList<>();
    }

    private static String shown(Activity activity) {
        // Reads the text of the whole window, not just one view, so a check can look for text
        // anywhere on the screen.
        return screenText(activity.getWindow().getDecorView());
    }

    /** The meeting's page as a carousel picture of the home page would open it, with the meeting's picture. */
    private static ProductDetailsActivity meetingPage(String id) throws Exception {
        MyApplication.setHome(1.01);
        MyApplication.setProduct(1.02);
        // The intent carries the extras a carousel picture would set: type 3, the meeting id, and
        // the picture URL taken from that meeting's row on the test server.
        return open(new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class).putExtra("Type", "3")
                .putExtra("Id", id).putExtra("img", server.find("meetings", "id", id).getString("app_url")));
    }

    /** Ticks the agent of that name on one of the level pages, once the pages have loaded. */
    private static void choose(ApplyActivity apply, String name) {
        // A one-element array lets the lambda store the row it finds, since a lambda may only
        // capture effectively final locals.
        View[] row = new View[1];
        // The level pages load their lists asynchronously, so this polls until the named agent's
        // row exists.
        waitUntil(() -> (row[0] = row(apply, name)) != null);
        click(row[0].findViewById(R.id.Choose));
    }

    private static View row(ApplyActivity apply, String name) {
        // Searches every loaded ApplyFragment page, because the agent may sit on any level's page;
        // a page whose view is not yet created is skipped.
        for (Fragment page : apply.getSupportFragmentManager().getFragments()) {
            if (page instanceof ApplyFragment && page.getView() != null) {
                ListView list = ((PullToRefreshListView) page.getView().findViewById(R.id.Listview)).getRefreshableView();
                // The adapter is rechecked on each pass because a page may not have one yet; with
                // no adapter the loop ends at once.
                for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                    Object item = list.getAdapter().getItem(i);
                    if (item instanceof subordinate && ((subordinate) item).getName().equals(name)) {
                        // getView with no recycled view builds a fresh row bound to this item, so
                        // clicking its Choose box goes through the adapter's own handler.
                        return list.getAdapter().getView(i, null, list);
                    }
                }
            }
        }
        // null means no loaded page lists the name yet, which keeps choose polling.
        return null;
    }

    /** Taps pay and enters the pay password; the payment screen gets it back. */
    private static void pay(PayAdActivity pay, String password) {
        click(pay, R.id.Pay);
        // Tapping pay must start the password screen; its intent is kept so the result can later
        // be matched to that request.
        Intent asked = nextScreen(pay);
        PutPasswordActivity entry = open(asked);
        PayPwdEditText edit = entry.findViewById(R.id.InputPasswordEdit);
        for (char digit : password.toCharArray()) {
            // Digits are appended one at a time, as typing would enter them, so the field reacts
            // to each character.
            edit.append(String.valueOf(digit));
        }
        // Entering the full password closes the entry screen, which is what hands its result back.
        assertTrue(entry.isFinishing());
        // The result is delivered by hand with request code 0, since the two screens were opened
        // separately and are not linked.
        shadowOf(pay).receiveResult(asked, 0, shadowOf(entry).getResultIntent());
    }

    @Test
    public void agentsAreEnrolledInAMeetingAndPaidForInCoins() throws Exception {
        logIn("agent001");
        launch();
        Activity home = (Activity) MainActivity.Main;
        // The home page's second carousel picture opens the meeting.
        click(((ViewGroup) ((ViewGroup) home.findViewById(R.id.banner)).getChildAt(0)).getChildAt(1));
        ProductDetailsActivity details = follow(home);
        // The meeting allows 100 people and no one has enrolled yet.
        waitUntil(() -> text(details, R.id.AdNum).equals("活动发布总人数100人,当前已报名人数0人"));
        assertTrue(details.findViewById(R.id.Apply).isShown());
        // Pending work is run first, so the check below proves the page stays open once it has
        // finished loading.
        settle();
        assertFalse(details.isFinishing());
        click(details, R.id.Apply);
        Activity confirm = open(nextScreen(details));
        // The confirmation shows the logged-in agent's own name and certificate number.
        assertEquals("张三", text(confirm, R.id.RealName));
        assertEquals("JM000001", text(confirm, R.id.Authorization));
        click(confirm, R.id.SureNext);
        type(confirm, R.id.StandbyPhone, "13900000011");
        click(confirm, R.id.Next);
        ApplyActivity apply = open(nextScreen(confirm));
        // The level pages are titled by grade: director, general agent and city agent.
        assertTrue(shown(apply).contains("董事 | 总代 | 市代"));
        // ChooseMe enrols the agent himself; together with 李明 that makes 2 people.
        click(apply, R.id.ChooseMe);
        choose(apply, "李明");
        assertEquals("您已选择2人", text(apply, R.id.ChooseNum));
        click(apply, R.id.ChooseOk);
        Activity agency = open(nextScreen(apply));
        assertEquals("报名：2人", text(agency, R.id.ChooseNum));
        click(agency, R.id.Sure);
        PayAdActivity pay = open(nextScreen(agency));
        // 2 people at the meeting's ¥120.00 each gives ¥240.00.
        assertEquals("￥240.00", text(pay, R.id.ApplyMoney));
        pay(pay, "123456");

        ApplySucceed succeed = open(nextScreen(pay));
        // ¥240 is paid as 2400 coins, ten coins per yuan at this account's rate.
        assertEquals("2400.00枚", text(succeed, R.id.JMAmount));
        assertEquals("2人", text(succeed, R.id.Num));
        // 200000 coins less the 2400 paid leaves 197600.
        assertEquals(197600, server.find("balances", "uid", "1").getInt("coin"));
        JSONObject order = last("meeting_orders");
        assertEquals("支付见面会报名单" + order.getString("ma_order_code"),
                last("account_rechargelog").getString("change_reason"));
        assertEquals("13900000011", order.getString("link_back_phone"));
        // Attendees are kept in the order chosen: the agent himself (uid 1) first, then 李明 (uid
        // 2).
        assertEquals(1, order.getJSONArray("attendees").getJSONObject(0).getInt("uid"));
        assertEquals(2, order.getJSONArray("attendees").getJSONObject(1).getInt("uid"));

        click(succeed, R.id.Sure);
        ApplyHistory history = open(nextScreen(succeed));
        waitUntil(() -> shown(history).contains("活动支付单号：MAHY20990401003"));
        // Back leaves the enrolment: the history and the screens down to the meeting's page close.
        click(history, R.id.HistoryBank);
        assertTrue(history.isFinishing() && apply.isFinishing() && details.isFinishing());
        // Leaving the enrolment also clears the chosen agents.
        assertTrue(ApplyActivity.Sbulist.isEmpty());
    }

    @Test
    public void meetingNotOpenOrFullCannotBeEnrolledIn() throws Exception {
        logIn("agent001");
        ProductDetailsActivity later = meetingPage("302");
        // Meeting 302 has not started: a toast says so and the Apply button stays hidden.
        waitUntil(() -> "活动尚未开始，敬请期待！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(later.findViewById(R.id.Apply).isShown());

        ProductDetailsActivity full = meetingPage("303");
        waitUntil(() -> "报名名额已满".equals(ShadowToast.getTextOfLatestToast()));
        // Meeting 303 is full: a toast says so and Apply is shown but disabled.
        assertFalse(full.findViewById(R.id.Apply).isEnabled());
    }

    /** An agent as the level pages list him. */
    private static subordinate agent(String uid) throws Exception {
        JSONObject user = server.find("users", "uid", uid);
        // Gender is fixed as male and both flags are false; the other fields come from that user's
        // row on the test server.
        return new subordinate(uid, user.getString("real_name"), user.getString("certificate"), "男",
                user.getString("register_phone"), user.getString("wei_xin"), user.getString("grade_id"), false, false);
    }

    /** The payment for the agents, as the confirmation of the chosen agents of meeting 301 opens it. */
    private static PayAdActivity payment(subordinate... agents) {
        // The static list and the "Sub" extra both get the agents, the extra as a separate copy,
        // as the confirmation screen would pass them.
        ApplyActivity.Sbulist = new ArrayList<>(Arrays.asList(agents));
        Bundle extras = new Bundle();
        extras.putSerializable("Sub", new ArrayList<>(ApplyActivity.Sbulist));
        // Meeting 301 at ¥120.00 a head, with 100 places and none taken.
        extras.putSerializable("Apply", new ApplyActivitys("301", "HY20990401", "2099年春季经销商见面会", "[5,4,3,2]", "2",
                100, 0, "120.00", "请按时参会", 3, "", "0"));
        return open(new Intent(RuntimeEnvironment.getApplication(), PayAdActivity.class).putExtras(extras));
    }

    private static void refused(PayAdActivity pay, String toast) {
        // The right password is used, so any refusal comes from the server's checks on the order.
        pay(pay, "123456");
        // A refused payment closes the payment screen; the toast gives the reason.
        waitUntil(pay::isFinishing);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paymentRefusals() throws Exception {
        logIn("agent001");
        PayAdActivity pay = payment(agent("2"));
        // A wrong password neither closes the screen nor adds an order; the two orders counted are
        // already on the test server.
        pay(pay, "654321");
        settle();
        assertFalse(pay.isFinishing());
        assertEquals(2, server.table("meeting_orders").length());

        // The rate of coins changed since log in: the new rate is kept, and the next payment is reckoned with it.
        server.find("users", "uid", "1").put("coin_money", 12);
        pay(pay, "123456");
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The server reports the rate change, and the payment screen shows a dialog saying so.
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.Msg)).getText().toString()
                .startsWith("人民币与聚米币的兑换比率发生改变"));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.RightButton));
        // Confirming the dialog stores the new rate of 12 for the logged-in user.
        assertEquals("12", UserUtils.GetUser(RuntimeEnvironment.getApplication(), "coin_money"));
        assertTrue(pay.isFinishing());
        // The payment made at the old rate is dropped: the balance is still 200000.
        assertEquals(200000, server.find("balances", "uid", "1").getInt("coin"));
        pay = payment(agent("2"));
        pay(pay, "123456");
        // One agent at ¥120 is now 120 × 12 = 1440 coins.
        assertEquals("1440.00枚", text(open(nextScreen(pay)), R.id.JMAmount));
        // 200000 − 1440 = 198560.
        assertEquals(198560, server.find("balances", "uid", "1").getInt("coin"));
        // This payment was opened directly with no standby phone entered, so none is stored.
        assertEquals("", last("meeting_orders").getString("link_back_phone"));

        // Agent 2 was enrolled by the payment just made, so a second enrolment is refused.
        refused(payment(agent("2")), "提交的报名单中[李明]已经报名,请重新选择！");
        // With no referrer, agent 3 is no longer below the paying agent.
        server.find("users", "uid", "3").put("refer_uid", 0);
        refused(payment(agent("3")), "提交的报名单中[王芳]已经不是您的下级代理,请重新选择！");
        // The agent is built before his user row is removed, so the screen still offers him while
        // the server no longer knows him.
        subordinate gone = agent("4");
        server.table("users").remove(3);
        refused(payment(gone), "提交的报名单中[赵强]已被取消授权,请重新选择！");
        // Only the 1440-coin payment added an order; the three refusals added none.
        assertEquals(3, server.table("meeting_orders").length());

        server.find("balances", "uid", "1").put("coin", 100);
        // The referrer is restored so agent 3 passes every check except the balance.
        server.find("users", "uid", "3").put("refer_uid", 2);
        pay = payment(agent("3"));
        pay(pay, "123456");
        settle();
        assertFalse(pay.isFinishing());
        // 100 coins cannot cover the 1200-coin price, so the screen stays open and nothing is
        // taken.
        assertEquals(100, server.find("balances", "uid", "1").getInt("coin"));
    }

    @Test
    public void choiceIsCappedAgentsAreFoundByNameAndCanBeTakenOff() throws Exception {
        logIn("agent001");
        ProductDetailsActivity details = meetingPage("301");
        waitUntil(() -> text(details, R.id.AdNum).length() > 0);
        click(details, R.id.Apply);
        Activity confirm = open(nextScreen(details));
        click(confirm, R.id.SureNext);
        type(confirm, R.id.StandbyPhone, "1390000");
        click(confirm, R.id.Next);
        // A seven-digit standby phone is refused by a toast before any further screen opens.
        assertEquals("备用手机号格式不正确！", ShadowToast.getTextOfLatestToast());
        type(confirm, R.id.StandbyPhone, "");
        click(confirm, R.id.Next);
        // An empty standby phone is allowed after the dialog is confirmed.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.RightButton));
        // A controller is kept so the screen can be taken through its lifecycle after the search
        // screen closes.
        ActivityController<ApplyActivity> controller = Robolectric.buildActivity(ApplyActivity.class,
                nextScreen(confirm)).setup();
        ApplyActivity apply = controller.get();

        // The search looks among the directors, the first page's level.
        click(apply, R.id.SeekLayout);
        Activity seek = open(nextScreen(apply));
        type(seek, R.id.SeekMsg, "王芳");
        click(seek, R.id.SeekBtn);
        // 王芳 is not a director, so searching the first page's level does not find her.
        waitUntil(() -> "没有找到该经销商，请核对搜索经销商的等级和姓名！".equals(ShadowToast.getTextOfLatestToast()));
        type(seek, R.id.SeekMsg, "李明");
        click(seek, R.id.SeekBtn);
        ListView found = seek.findViewById(R.id.downListView);
        waitUntil(() -> found.getAdapter() != null);
        // Ticking a search result chooses the agent and closes the search.
        click(found.getAdapter().getView(0, null, found).findViewById(R.id.Choose));
        assertTrue(seek.isFinishing());
        // Going back to the choosing screen runs its restart and resume, which refreshes the count
        // with the agent picked in the search.
        controller.pause().stop().restart().start().resume();
        assertEquals("您已选择1人", text(apply, R.id.ChooseNum));

        choose(apply, "王芳");
        choose(apply, "赵强");
        click(apply, R.id.ChooseMe);
        // Three agents are already chosen, so ticking himself is refused and the box is unticked
        // again.
        assertEquals("单次最多可同时选择3人", ShadowToast.getTextOfLatestToast());
        assertFalse(((CheckBox) apply.findViewById(R.id.ChooseMe)).isChecked());
        // Choosing an agent who is already ticked unticks her, leaving 2.
        choose(apply, "王芳");
        assertEquals("您已选择2人", text(apply, R.id.ChooseNum));

        click(apply, R.id.ChooseOk);
        Activity agency = open(nextScreen(apply));
        assertEquals("报名：2人", text(agency, R.id.ChooseNum));
        // Redact switches the list into edit mode, where a row's box removes that agent.
        click(agency, R.id.Redact);
        ListView chosen = agency.findViewById(R.id.ConfirmList);
        click(chosen.getAdapter().getView(0, null, chosen).findViewById(R.id.Choose));
        click(agency, R.id.Sure);
        // Sure in edit mode asks to confirm the removal first; the second Redact leaves edit mode.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.RightButton));
        click(agency, R.id.Redact);
        assertEquals("报名：1人", text(agency, R.id.ChooseNum));
        click(agency, R.id.Sure);
        PayAdActivity pay = open(nextScreen(agency));
        // One agent at ¥120.00.
        assertEquals("￥120.00", text(pay, R.id.ApplyMoney));
        pay(pay, "123456");
        open(nextScreen(pay));
        JSONObject order = last("meeting_orders");
        // Only 赵强 (uid 4) is left, so the first row removed in edit mode was 李明.
        assertEquals(4, order.getJSONArray("attendees").getJSONObject(0).getInt("uid"));
        // The standby phone was left blank, so the order has none.
        assertEquals("", order.getString("link_back_phone"));
    }

    @Test
    public void myEnrolmentsAndMeetingsAreReviewed() {
        logIn("agent001");
        MyAdActivity mine = start(MyAdActivity.class);
        click(mine, R.id.MyApplyHistory);
        ApplyHistory history = open(nextScreen(mine));
        waitUntil(() -> shown(history).contains("活动支付单号：MAHY20230401001"));
        ListView enrolments = ((PullToRefreshListView) history.findViewById(R.id.Listview)).getRefreshableView();
        // The second-to-last position of the list opens the older enrolment.
        enrolments.performItemClick(null, enrolments.getCount() - 2, 0);
        Activity enrolment = open(nextScreen(history));
        assertEquals("活动支付单号：MAHY20230401001", text(enrolment, R.id.Activity_code));
        assertEquals("13900000011", text(enrolment, R.id.Back_Phone));
        // This enrolment was paid with 2000 coins.
        assertEquals("2000.00枚", text(enrolment, R.id.Total_icons));
        click(enrolment, R.id.ShowCerrificate);
        Activity attendees = open(nextScreen(enrolment));
        waitUntil(() -> text(attendees, R.id.Numbers).equals("总计：2人"));
        // The agent himself is marked 本人 and listed with his gender.
        assertTrue(shown(attendees).contains("本人 | 张三 | JM000001 | 性别：男"));
        assertTrue(shown(attendees).contains("董事 | 李明 | JM000002"));

        click(mine, R.id.MyAdActivity);
        MeetingActivities meetings = open(nextScreen(mine));
        assertTrue(shown(meetings).contains("2099年总代培训会 | 活动编号：HY20990601"));
        assertTrue(shown(meetings).contains("2023年春季经销商见面会 | 活动编号：HY20230401"));
        // The first page of the view pager holds an upcoming meeting.
        click(((ViewPager) meetings.findViewById(R.id.ViewPager)).getChildAt(0));
        MeetingDetailsActivity upcoming = open(nextScreen(meetings));
        assertTrue(shown(upcoming).contains("单号：MAHY20990601002 | 1人"));
        click(upcoming.findViewById(R.id.MeetMsgLayout).findViewById(R.id.Check));
        Activity attending = open(nextScreen(upcoming));
        waitUntil(() -> shown(attending).contains("总计：1人"));
        assertTrue(shown(attending).contains("王芳"));

        // CheckAll opens the list of meetings that have ended.
        click(meetings, R.id.CheckAll);
        Activity ended = open(nextScreen(meetings));
        ListView endedList = ((PullToRefreshListView) ended.findViewById(R.id.EndList)).getRefreshableView();
        waitUntil(() -> shown(ended).contains("2023年春季经销商见面会"));
        endedList.performItemClick(null, endedList.getCount() - 2, 0);
        assertTrue(shown(open(nextScreen(ended))).contains("单号：MAHY20230401001 | 2人"));
    }

    @Test
    public void agentsBelowTheTopSeeOnlyTheMeetingsTheyAttend() {
        logIn("agent002");
        MyAdActivity mine = start(MyAdActivity.class);
        // An agent below the top cannot enrol, so the enrolment history is hidden.
        assertFalse(mine.findViewById(R.id.MyApplyHistory).isShown());
        click(mine, R.id.MyAdActivity);
        MeetingActivities meetings = open(nextScreen(mine));
        assertTrue(shown(meetings).contains("暂无会议"));
        ((ListView) meetings.findViewById(R.id.MeetingList)).performItemClick(null, 0, 0);
        MeetingDetailsActivity details = open(nextScreen(meetings));
        // Even with no meetings of his own, he can open the meeting he attends, shown in the
        // attendee layout with the enrolling agent's name and his own sign-in status.
        assertTrue(details.findViewById(R.id.FjmLayout).isShown());
        assertEquals("张三", text(details, R.id.Name));
        assertEquals("李明", text(details, R.id.MyName));
        assertEquals("已签到", text(details, R.id.MyType));

        logIn("agent004");
        MyAdActivity none = start(MyAdActivity.class);
        click(none, R.id.MyAdActivity);
        // An agent in no meeting gets a toast instead of a meetings list.
        waitUntil(() -> "您还没有相关信息！".equals(ShadowToast.getTextOfLatestToast()));
    }
}
