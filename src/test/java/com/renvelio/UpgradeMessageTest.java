/*
 * Follows grade-upgrade requests and the message centre through their screens as three agents,
 * checking the server's grade_applications, users and user_messages tables after each action. Each
 * list here is a pull-to-refresh list whose adapter wraps the rows with a header and a footer.
 * row() unwraps the adapter to reach data rows by index, and tapRow() shifts the position by one
 * to skip the header. The tests trace an applicant's request to the reviewer's message and the
 * history, and a reviewer's decision to the applicant's grade and message. They also trace each
 * kind of message to the screen it links to.
 */
package com.renvelio;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renvelio.View.activity.MainActivity;
import com.renvelio.View.activity.Notification.MessagelistActivity;
import com.renvelio.View.activity.Notification.NotificationActivity;
import com.renvelio.View.activity.Notification.UpgradeJMMsgActivity;
import com.renvelio.View.activity.StockRemoval.Gifts.GitfsOrderDetails;
import com.renvelio.View.activity.StockRemoval.Orders.OutBoundOrderDetails;
import com.renvelio.View.activity.Upgrade.ApplicationJuMiAcitvity;
import com.renvelio.View.activity.Upgrade.ApplicationStatusAcitvity;
import com.renvelio.View.activity.Upgrade.GeneralAgency.GeneralAgencyAuditActivity;
import com.renvelio.View.activity.Upgrade.GeneralAgency.GeneralAgencyAuditHistoryActivity;
import com.renvelio.View.activity.Upgrade.RejectReasonActivity;
import com.renvelio.View.activity.Upgrade.UpgradeActivity;
import com.renvelio.View.activity.Upgrade.UpgradeHistoryActivity;
import com.renvelio.View.activity.User.UserProtocolActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Grade upgrades (jobs 24, 25) and messages (job 30). */
@RunWith(RobolectricTestRunner.class)
public class UpgradeMessageTest extends AppTestCase {

    /** Opens the screen that the mine page's entry leads to. */
    private static <T extends Activity> T enter(MainActivity main, int entry) {
        click(main, entry);
        // The tap records the intent, and open builds the screen it names.
        return open(nextScreen(main));
    }

    /** Opens the screen directly, with the extras that its caller gives. */
    private static ListView list(Activity activity, int id) {
        // Returns the ListView inside the pull-to-refresh view with that id, which is the view
        // whose adapter holds the rows.
        return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
    }

    /** The rows of the list (its header and footer left out). */
    private static int rows(ListView list) {
        // Two is subtracted for the header and the footer, so an adapter count of 5 gives 3 rows.
        // With no adapter yet the count is 0, so waitUntil can poll before the first load.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - 2;
    }

    /** The row's view, as the list shows it. */
    private static View row(ListView list, int row) {
        // Unwrapping the HeaderViewListAdapter makes row 0 the first data row rather than the
        // header.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(row, null, list);
    }

    private static void tapRow(ListView list, int row) {
        // The outer list counts the header, so data row r sits at position r + 1. performItemClick
        // returns true only when an item-click listener ran, so a row with no listener fails here.
        assertTrue(list.performItemClick(row(list, row), row + 1, row + 1));
    }

    /** Taps the button of the latest dialog. */
    private static void confirm(int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(button));
    }

    /** The number of the server's records of the table whose field has the value. */
    private static int count(String table, String field, String value) {
        try {
            // Wrapping the exception as an AssertionError lets the lambdas given to waitUntil call
            // this without handling JSONException.
            return server.rows(table, field, value).length();
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    private static JSONObject application(String id) throws Exception {
        return server.find("grade_applications", "id", id);
    }

    /** The unread counts that the mine page gives the messages screen, once it has them from the server. */
    private static String unread(MainActivity main) {
        // Settling first lets the counts arrive, and the mine page then puts them into the intent
        // that its messages entry starts.
        settle();
        click(main, R.id.MineMessages);
        Intent messages = nextScreen(main);
        // The counts are joined in the order order, account, system message, complaint. "1111"
        // therefore means one unread message of each kind.
        return messages.getStringExtra("order") + messages.getStringExtra("account")
                + messages.getStringExtra("system_message") + messages.getStringExtra("complain");
    }

    @Test
    public void agentAppliesForAHigherGradeAndFollowsItInTheHistory() throws Exception {
        MainActivity main = logInToMine("agent003");
        UpgradeActivity upgrade = enter(main, R.id.MineUpgrade);
        assertEquals("总代", text(upgrade, R.id.NowGrade));
        // The current grade is shown, and the mi and xiao choices are not shown.
        assertFalse(upgrade.findViewById(R.id.mi).isShown() || upgrade.findViewById(R.id.xiao).isShown());
        click(upgrade, R.id.UpgradeCommit);
        // With no grade checked, a toast refuses the request before any dialog appears.
        assertEquals("请选择申请的等级", ShadowToast.getTextOfLatestToast());
        ((RadioButton) upgrade.findViewById(R.id.da)).setChecked(true);
        click(upgrade, R.id.UpgradeCommit);
        // The confirm dialog's right button sends the request, and the da choice reaches the
        // status screen as grade 4.
        confirm(R.id.RightButton);
        Intent next = nextScreen(upgrade);
        assertEquals("4", next.getStringExtra("grade"));
        ApplicationStatusAcitvity status = open(next);
        waitUntil(() -> text(status, R.id.wait).equals("请等待联合创始人审核") && !text(status, R.id.textView1).isEmpty());

        // Id 5 is the new request. Its reviewer, uid 1, gets a user_messages row linked to it.
        JSONObject application = application("5");
        assertEquals(3, application.getInt("uid"));
        assertEquals(4, application.getInt("new_grade"));
        assertEquals("0", application.getString("check_status"));
        assertEquals(1, application.getInt("reviewer"));
        JSONObject told = server.find("user_messages", "link_id", "5");
        assertEquals(1, told.getInt("uid"));
        assertEquals("王芳申请从总代升级为董事，请审核", told.getString("messages"));

        UpgradeActivity again = enter(main, R.id.MineUpgrade);
        click(again, R.id.RechargeHistory);
        UpgradeHistoryActivity history = open(nextScreen(again));
        ListView rows = list(history, R.id.HistoryListview);
        waitUntil(() -> rows(rows) == 3);
        // Row 0 is under review, and row 1 is a refused request.
        assertEquals("进度：审核中", ((TextView) row(rows, 0).findViewById(R.id.Status)).getText().toString());
        assertEquals("进度：升级失败", ((TextView) row(rows, 1).findViewById(R.id.Status)).getText().toString());
        // Tapping the refused request opens its status screen, which shows the reviewer's reason.
        tapRow(rows, 1);
        next = nextScreen(history);
        assertEquals(ApplicationStatusAcitvity.class.getName(), next.getComponent().getClassName());
        ApplicationStatusAcitvity refused = open(next);
        waitUntil(() -> text(refused, R.id.wait).equals("升级失败"));
        assertEquals("本季度进货量未达到董事要求", text(refused, R.id.cause));
        assertEquals("升级失败，联合创始人审核未通过!", text(refused, R.id.status));
    }

    @Test
    public void coFounderApplicationGoesToTheBackOfficeAndBlocksOthersWhileOpen() throws Exception {
        UpgradeActivity upgrade = enter(logInToMine("agent003"), R.id.MineUpgrade);
        ((RadioButton) upgrade.findViewById(R.id.ju)).setChecked(true);
        click(upgrade, R.id.UpgradeCommit);
        confirm(R.id.RightButton);
        Intent next = nextScreen(upgrade);
        // The ju choice leads to ApplicationJuMiAcitvity instead of the status screen.
        assertEquals(ApplicationJuMiAcitvity.class.getName(), next.getComponent().getClassName());
        open(next);
        // agent003 had two requests, so a count of three means the new one was stored.
        waitUntil(() -> count("grade_applications", "uid", "3") == 3);
        JSONObject application = application("5");
        assertEquals(5, application.getInt("new_grade"));
        // admin_check is 0 and no user_messages row exists, so this grade's request is not sent to
        // a reviewing agent.
        assertEquals("0", application.getString("admin_check"));
        assertEquals(0, count("user_messages", "link_id", "5"));

        // A second request shows the open one.
        ApplicationStatusAcitvity other = start(ApplicationStatusAcitvity.class, "grade", "4");
        waitUntil(() -> !text(other, R.id.textView1).isEmpty());
        // The screen shows the open request's time, formatted by its own helper, and the count
        // staying at 3 shows no second request was stored.
        assertEquals(ApplicationStatusAcitvity.getDateStringByTimeSTamp(application.getLong("application_time"),
                "yyyy年MM月dd日 HH:mm"), text(other, R.id.textView1));
        assertEquals("请等待联合创始人审核", text(other, R.id.wait));
        assertEquals(3, count("grade_applications", "uid", "3"));

        UpgradeHistoryActivity history = start(UpgradeHistoryActivity.class, "Type", "upgrade");
        ListView rows = list(history, R.id.HistoryListview);
        waitUntil(() -> rows(rows) == 3);
        tapRow(rows, 0);
        next = nextScreen(history);
        assertEquals(ApplicationJuMiAcitvity.class.getName(), next.getComponent().getClassName());
        // Row 0 is the co-founder request, and its id is passed along to the screen.
        assertEquals("5", next.getStringExtra("id"));
    }

    @Test
    public void coFounderApprovesARequestAndTheApplicantRises() throws Exception {
        GeneralAgencyAuditActivity audit = enter(logInToMine("agent001"), R.id.MineAudit);
        ListView rows = list(audit, R.id.GeneralListview);
        // agent001 has one request to review: application 1, from uid 4.
        waitUntil(() -> rows(rows) == 1);
        View request = row(rows, 0);
        assertEquals("赵强", ((TextView) request.findViewById(R.id.Name)).getText().toString());
        assertEquals("总代", ((TextView) request.findViewById(R.id.NewGrade)).getText().toString());
        click(request.findViewById(R.id.Sure));
        confirm(R.id.RightButton);
        // A decided request leaves the list, which then shows the empty layout.
        waitUntil(() -> audit.findViewById(R.id.NullLayout).isShown());
        assertEquals("1", application("1").getString("check_status"));
        // Approval raises uid 4 from grade 2 to grade 3 and tells the applicant through a
        // link_type 5 message.
        assertEquals(3, server.find("users", "uid", "4").getInt("grade_id"));
        assertEquals("总代", server.find("users", "uid", "4").getString("grade_name"));
        JSONObject told = server.rows("user_messages", "uid", "4").getJSONObject(0);
        assertEquals("5", told.getString("link_type"));
        assertEquals("您申请升级为总代已通过审核", told.getString("messages"));

        click(audit, R.id.GeneralHistory);
        GeneralAgencyAuditHistoryActivity history = open(nextScreen(audit));
        ListView agreed = list(history, R.id.Listview);
        waitUntil(() -> rows(agreed) == 2);
        settle();
        // Settling and counting again checks that a later load does not add the rows a second
        // time.
        assertEquals(2, rows(agreed));
        assertEquals("赵强", ((TextView) row(agreed, 0).findViewById(R.id.Name)).getText().toString());
        assertEquals("已同意", ((TextView) row(agreed, 0).findViewById(R.id.Status)).getText().toString());
    }

    @Test
    public void coFounderRejectsARequestWithAReason() throws Exception {
        GeneralAgencyAuditActivity audit = enter(logInToMine("agent001"), R.id.MineAudit);
        ListView rows = list(audit, R.id.GeneralListview);
        waitUntil(() -> rows(rows) == 1);
        click(row(rows, 0).findViewById(R.id.Reject));
        RejectReasonActivity reject = open(nextScreen(audit));
        type(reject, R.id.RejectReason, "资料不全");
        click(reject, R.id.RejectButton);
        // The first reason is 4 characters, under the 10-character minimum, so a toast refuses it.
        assertEquals("拒绝理由长度在10-70个字符以内", ShadowToast.getTextOfLatestToast());
        type(reject, R.id.RejectReason, "本月进货量未达到总代要求，请下月再申请");
        click(reject, R.id.RejectButton);
        assertEquals(GeneralAgencyAuditActivity.class.getName(), nextScreen(reject).getComponent().getClassName());
        assertEquals("您已拒绝该申请", ShadowToast.getTextOfLatestToast());
        JSONObject application = application("1");
        assertEquals("2", application.getString("check_status"));
        assertEquals("本月进货量未达到总代要求，请下月再申请", application.getString("check_reason"));
        // A rejection leaves the applicant at grade 2.
        assertEquals(2, server.find("users", "uid", "4").getInt("grade_id"));
        assertEquals("您申请升级为总代未通过审核：本月进货量未达到总代要求，请下月再申请",
                server.rows("user_messages", "uid", "4").getJSONObject(0).getString("messages"));
    }

    @Test
    public void aRequestOfAnotherReviewerOrAlreadyDecidedIsRefused() throws Exception {
        MainActivity main = logInToMine("agent001");
        GeneralAgencyAuditActivity audit = enter(main, R.id.MineAudit);
        ListView rows = list(audit, R.id.GeneralListview);
        waitUntil(() -> rows(rows) == 1);
        // The reviewer is changed on the server after the list has loaded. The screen still offers
        // the request, and the server refuses it.
        application("1").put("reviewer", 2);
        click(row(rows, 0).findViewById(R.id.Reject));
        RejectReasonActivity reject = open(nextScreen(audit));
        type(reject, R.id.RejectReason, "本月进货量未达到总代要求，请下月再申请");
        click(reject, R.id.RejectButton);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("您无权审核", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.BlankMsg)).getText().toString());
        assertEquals("0", application("1").getString("check_status"));

        application("1").put("reviewer", 1);
        GeneralAgencyAuditActivity again = enter(main, R.id.MineAudit);
        ListView pending = list(again, R.id.GeneralListview);
        waitUntil(() -> rows(pending) == 1);
        // An already decided request is handled the same way: check_status 2 is set behind the
        // loaded list, and a toast refuses the approval.
        application("1").put("check_status", "2");
        click(row(pending, 0).findViewById(R.id.Sure));
        confirm(R.id.RightButton);
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("该申请已审核或参数有误", ShadowToast.getTextOfLatestToast());
        assertEquals(2, server.find("users", "uid", "4").getInt("grade_id"));
    }

    @Test
    public void readingMessagesMarksThemReadAndOpensWhatTheyLinkTo() throws Exception {
        MainActivity main = logInToMine("agent001");
        assertEquals("1111", unread(main));
        click(main, R.id.MineMessages);
        NotificationActivity centre = open(nextScreen(main));
        assertTrue(centre.findViewById(R.id.Order_upgrade_red).isShown());
        ListView notices = list(centre, R.id.Listview);
        waitUntil(() -> rows(notices) == 1);
        tapRow(notices, 0);
        UserProtocolActivity notice = open(nextScreen(centre));
        assertEquals("公司公告", text(notice, R.id.TitleText));
        String page = shadowOf((WebView) notice.findViewById(R.id.userweb)).getLastLoadedUrl();
        assertEquals(server.url() + "/notice/1.html", page);
        // The \A delimiter makes next() return the whole page as one token.
        try (Scanner in = new Scanner(new URL(page).openStream(), "UTF-8")) {
            assertTrue(in.useDelimiter("\\A").next().contains("6月9日16点前提交的出库订单当天发货"));
        }

        click(centre, R.id.Btn_Order_upgrade);
        // Opening the order messages clears their red dot at once.
        assertFalse(centre.findViewById(R.id.Order_upgrade_red).isShown());
        Intent next = nextScreen(centre);
        assertEquals("1", next.getStringExtra("shownumber"));
        MessagelistActivity orders = open(next);
        assertEquals("订单升级", text(orders, R.id.announcement_list_TopText));
        ListView rows = list(orders, R.id.Listview);
        waitUntil(() -> rows(rows) == 3);
        // Row 0 asks for a review, row 1 reports a shipped order out, and row 2 a shipped gift
        // order. Each row opens its own screen.
        assertEquals("赵强申请从市代升级为总代，请审核", ((TextView) row(rows, 0).findViewById(R.id.Msg)).getText().toString());
        tapRow(rows, 0);
        assertEquals(GeneralAgencyAuditActivity.class.getName(), nextScreen(orders).getComponent().getClassName());
        // The back office's messages that an order out and a gift order were shipped open those orders.
        tapRow(rows, 1);
        OutBoundOrderDetails shipped = open(nextScreen(orders));
        assertEquals("231116000001", text(shipped, R.id.OrderNum));
        assertEquals("已发货", text(shipped, R.id.Status));
        tapRow(rows, 2);
        GitfsOrderDetails gift = open(nextScreen(orders));
        assertEquals("231118000002", text(gift, R.id.OrderNum));
        assertEquals("已发货", text(gift, R.id.Status));
        MainActivity mine = start(MainActivity.class, "page", "2");
        // After reading, the order and system counts are 0. The account and complaint counts stay
        // at 1 because neither list was opened here.
        assertEquals("0101", unread(mine));
    }

    @Test
    public void eachKindOfMessageOpensItsScreen() throws Exception {
        logInToMine("agent001");
        // Lists are opened directly with their title and kind: 2 for account messages, 4 for
        // complaints and 1 for order upgrades.
        MessagelistActivity account = start(MessagelistActivity.class, "title_name", "账户消息", "shownumber", "2");
        ListView rows = list(account, R.id.Listview);
        waitUntil(() -> rows(rows) == 2);
        tapRow(rows, 0);
        Intent next = nextScreen(account);
        assertTrue(next.getComponent().getClassName().endsWith("RechargeDetailActivity"));
        assertEquals("1", next.getStringExtra("id"));
        // This row opens its details through its Check button instead of a row tap.
        click(row(rows, 1).findViewById(R.id.Check));
        next = nextScreen(account);
        assertTrue(next.getComponent().getClassName().endsWith("WithdrawHistroyDetailActivity"));

        MessagelistActivity complaints = start(MessagelistActivity.class, "title_name", "投诉消息", "shownumber", "4");
        ListView replies = list(complaints, R.id.Listview);
        waitUntil(() -> rows(replies) == 1);
        tapRow(replies, 0);
        Activity reply = open(nextScreen(complaints));
        assertEquals("物流问题", text(reply, R.id.message_text));
        assertEquals("已催促仓库，今天发出", text(reply, R.id.message_reply_content));

        // Logging in as another agent switches whose messages the following lists load.
        logInToMine("agent002");
        MessagelistActivity upgrades = start(MessagelistActivity.class, "title_name", "订单升级", "shownumber", "1");
        ListView jumi = list(upgrades, R.id.Listview);
        waitUntil(() -> rows(jumi) == 1);
        tapRow(jumi, 0);
        UpgradeJMMsgActivity message = open(nextScreen(upgrades));
        waitUntil(() -> !text(message, R.id.JMMsgInstruction).isEmpty());
        assertEquals("您的联合创始人申请已通过审核，请购买产品完成升级", text(message, R.id.JMMsgStatus));
        assertEquals("审核已通过，请在30天内购买产品完成升级", text(message, R.id.JMMsgInstruction));
        click(message, R.id.JMMsgProgress);
        ApplicationJuMiAcitvity progress = open(nextScreen(message));
        // An approved co-founder request asks for a purchase, and GoShopping opens the new-product
        // screen.
        waitUntil(() -> text(progress, R.id.CenterText).equals("请购买产品"));
        click(progress, R.id.GoShopping);
        assertTrue(nextScreen(progress).getComponent().getClassName().endsWith("NewProductActivity"));

        logInToMine("agent003");
        MessagelistActivity results = start(MessagelistActivity.class, "title_name", "订单升级", "shownumber", "1");
        ListView links = list(results, R.id.Listview);
        waitUntil(() -> rows(links) == 2);
        tapRow(links, 1);
        next = nextScreen(results);
        assertEquals(ApplicationStatusAcitvity.class.getName(), next.getComponent().getClassName());
        // agent003's second upgrade message opens the status screen of request 3.
        assertEquals("3", next.getStringExtra("id"));
    }
}
