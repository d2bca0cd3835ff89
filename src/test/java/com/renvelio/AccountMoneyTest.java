/*
 * Robolectric tests drive the account money screens end to end against the base class's test
 * server: balances and statements, online and offline recharges, recharge limits, withdrawals with
 * their refusals, and adding, changing and unbinding bank cards. Most tests log in through
 * account(), then click views, follow the screens those clicks start, and check both the shown
 * text and the rows the server stores. Private helpers hold the steps the flows repeat, such as
 * waiting for list rows, tapping a row past the refresh header, answering the pay password screen
 * and picking an option in a radio dialog. The assertions rely on seeded data: agent001 has 200000
 * coins, 5000 of them rebate coins, and one card ending 5678.
 */
package com.renvelio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renvelio.Model.entity.AccountDetails;
import com.renvelio.View.activity.Account.AccountActivity;
import com.renvelio.View.activity.Account.AccountDetialsActivity;
import com.renvelio.View.activity.Account.AddBankActivity;
import com.renvelio.View.activity.Account.DetailsItemActivity;
import com.renvelio.View.activity.Account.HistoryActivity;
import com.renvelio.View.activity.Account.MyBankActivity;
import com.renvelio.View.activity.Account.MyBankDetailActivity;
import com.renvelio.View.activity.Account.Rebate.RebateActivity;
import com.renvelio.View.activity.Account.Rebate.RebateDetailsActivity;
import com.renvelio.View.activity.Account.Recharge.ChooseRechargeType;
import com.renvelio.View.activity.Account.Recharge.ConfirmMoneyActivity;
import com.renvelio.View.activity.Account.Recharge.RechargeActivity;
import com.renvelio.View.activity.Account.Recharge.RechargeDetailActivity;
import com.renvelio.View.activity.Account.Recharge.RechargeHistory.LineActivity;
import com.renvelio.View.activity.Account.Recharge.RechargeHistory.OnlineActivity;
import com.renvelio.View.activity.Account.Recharge.RechargeHistory.OnlinedetailActivity;
import com.renvelio.View.activity.Account.Recharge.RechargeHistory.RechargeHistory;
import com.renvelio.View.activity.Account.Recharge.RechargeTActivity;
import com.renvelio.View.activity.Account.Withdraw.WithdrawActivity;
import com.renvelio.View.activity.Account.Withdraw.WithdrawHistroyDetailActivity;
import com.renvelio.View.activity.ConfirmActivity;
import com.renvelio.View.activity.LoginActivity;
import com.renvelio.View.activity.PutPasswordActivity;
import com.renvelio.View.view.PayPwdEditText;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Base64;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 15 to 18: balances and statements, recharges, withdrawals and bank cards. */
@RunWith(RobolectricTestRunner.class)
public class AccountMoneyTest extends AppTestCase {

    /** Logs in through the login screen, then opens the account as the mine page would. */
    private static AccountActivity account(String wechat) {
        // setup() runs the whole lifecycle, so the login views exist before anything is typed into
        // them.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.accountText, wechat);
        type(login, R.id.passwordText, "abc123");
        click(login, R.id.login);
        // The intent the login starts is only taken from it; the account screen is started
        // separately on the next line.
        nextScreen(login);
        AccountActivity account = start(AccountActivity.class);
        // The balances arrive from the server after the screen starts, so returning before the
        // total is filled would let callers read empty text.
        waitUntil(() -> text(account, R.id.TotalAccount).length() > 0);
        return account;
    }

    /** The rows of a pull-to-refresh list, waited for. */
    private static ListView rows(View list, int count) {
        // PullToRefreshListView wraps the real ListView, and the rows and clicks belong to the
        // refreshable view inside it.
        ListView rows = ((PullToRefreshListView) list).getRefreshableView();
        // The adapter counts two positions that are not data rows, hence the minus 2; for example,
        // three data rows give a count of 5 and pass a wait for 3.
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() - 2 >= count);
        return rows;
    }

    /** Taps the row (counted without the refresh header) and opens the screen it starts. */
    private static <T extends Activity> T tapRow(Activity activity, ListView rows, int row) {
        // Position 0 is the refresh header, so data row n sits at position n + 1, and tapping row
        // 0 clicks position 1.
        rows.performItemClick(null, row + 1, 0);
        return follow(activity);
    }

    /** Enters the pay password on the screen the activity opened and hands its answer back. */
    private static void payPassword(Activity from, String password) {
        // The caller must already have started the password screen; its intent is kept so the
        // result can be delivered against that same request.
        Intent asked = nextScreen(from);
        PutPasswordActivity put = open(asked);
        ((PayPwdEditText) put.findViewById(R.id.InputPasswordEdit)).append(password);
        // The password screen's result code and intent are handed to the caller as if the screen
        // had finished.
        shadowOf(from).receiveResult(asked, shadowOf(put).getResultCode(), shadowOf(put).getResultIntent());
        // Idling the main looper runs whatever the caller posts when it handles the result, before
        // the test goes on.
        shadowOf(getMainLooper()).idle();
    }

    /** Picks the option of the latest radio dialog. */
    private static void choose(String option) {
        // Only the most recently shown alert dialog is searched, so the radio dialog must be the
        // latest one.
        RadioGroup group = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.radiogruop);
        for (int i = 0; i < group.getChildCount(); i++) {
            // Options are matched on their whole displayed text, spaces included.
            if (((TextView) group.getChildAt(i)).getText().toString().equals(option)) {
                // Checking by the child's id fires any checked-change listener on the group, and
                // idling then runs what that listener posts.
                group.check(group.getChildAt(i).getId());
                shadowOf(getMainLooper()).idle();
                return;
            }
        }
        // A text that matches no radio button fails the test, so the form is never left silently
        // unchosen.
        throw new AssertionError("no option " + option);
    }

    private static String msgDialogText() {
        return ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.Msg)).getText().toString();
    }

    @Test
    public void balancesStatementsAndRebatesAreShown() {
        // The total of 200000 is the 195000 recharge balance plus the 5000 rebate balance.
        AccountActivity account = account("agent001");
        assertEquals("200000", text(account, R.id.TotalAccount));
        assertEquals("195000", text(account, R.id.RehcargeAccount));
        assertEquals("5000", text(account, R.id.RebateAccount));

        click(account, R.id.rebate_details);
        AccountDetialsActivity details = follow(account);
        // The rebate statement is expected to have at least three rows; its first row is a
        // withdrawal.
        ListView log = rows(details.findViewById(R.id.ListView), 3);
        assertEquals("奖金账户明细", text(details, R.id.TitleName));
        DetailsItemActivity item = tapRow(details, log, 0);
        assertEquals("奖金提现详情", text(item, R.id.TitleText));
        assertEquals("提现至尾号5678的银行卡", text(item, R.id.Explain));
        // The first row shows the balance before the change (6000) and the change itself (-1000).
        assertEquals("6000枚", text(item, R.id.Origin));
        assertEquals("-1000枚", text(item, R.id.Change));
        // The recharge statement's rows, the seeded payments among them, add up to the recharge balance.
        click(account, R.id.recharge_details);
        AccountDetialsActivity recharges = follow(account);
        ListView statement = rows(recharges.findViewById(R.id.ListView), 6);
        int sum = 0;
        for (int i = 1; i <= 6; i++) {
            AccountDetails row = (AccountDetails) statement.getItemAtPosition(i);
            // Joining the sign and the amount gives a signed string, for example "-" and "1000"
            // make "-1000", which parseInt reads as -1000; this lets payments subtract from the
            // total.
            sum += Integer.parseInt(row.getSign() + row.getChange_coin());
        }
        assertEquals(195000, sum);
        // Position 1 is the first data row, because position 0 is the header.
        assertEquals("进货支付", ((AccountDetails) statement.getItemAtPosition(1)).getType_name());

        click(account, R.id.RebateHistory);
        RebateActivity rebates = follow(account);
        rows(rebates.findViewById(R.id.RebateListview), 2);
        // The screen button opens a dialog with two number pickers for the year and the month.
        click(rebates, R.id.screen);
        AlertDialog months = ShadowAlertDialog.getLatestAlertDialog();
        ((NumberPicker) months.findViewById(R.id.np1)).setValue(2018);
        ((NumberPicker) months.findViewById(R.id.np2)).setValue(1);
        // The positive button applies the picked year 2018 and month 1, and the list then reloads
        // for that month.
        click(months.getButton(AlertDialog.BUTTON_POSITIVE));
        // A count of 3 is one data row plus the two positions that are not rows, so the month
        // holds exactly one rebate.
        waitUntil(() -> ((PullToRefreshListView) rebates.findViewById(R.id.RebateListview)).getRefreshableView()
                .getAdapter().getCount() == 3);
        RebateDetailsActivity rebate = tapRow(rebates,
                ((PullToRefreshListView) rebates.findViewById(R.id.RebateListview)).getRefreshableView(), 0);
        assertEquals("李四", text(rebate, R.id.Name));
        assertEquals("30盒", text(rebate, R.id.Num));
        assertEquals("RK20180106000001", text(rebate, R.id.OrderCode));
    }

    @Test
    public void onlineRechargeStaysUnpaidUntilThePaymentIsReported() throws Exception {
        AccountActivity account = account("agent001");
        click(account, R.id.Recharge);
        ChooseRechargeType methods = follow(account);
        // The method buttons are added with ids 1 to 4 once they load, so the wait for id 4
        // ensures that id 1 exists before it is clicked.
        waitUntil(() -> methods.findViewById(4) != null);
        click(methods.findViewById(1));
        RechargeActivity amount = follow(methods);
        type(amount, R.id.RechargeMoney, "100");
        click(amount, R.id.RechargeCommit);
        ConfirmMoneyActivity confirm = follow(amount);
        // An amount of 100 is shown as 1000.00 coins, which is ten coins per unit of money.
        assertEquals("折合聚米币：1000.00枚", text(confirm, R.id.JumiMoney));
        click(confirm, R.id.ConfirmRecharge);
        ConfirmActivity done = follow(confirm);
        // No payment happens inside the app here, so the result screen reports a failure even
        // though the order has been recorded.
        assertEquals("充值失败", text(done, R.id.TopText));

        JSONObject order = last("account_online_recharges");
        assertEquals("未支付", order.getString("status"));
        assertEquals("100.00", order.getString("total_money"));
        // User 1's balance does not change until the payment is reported.
        assertEquals(200000, coins(1));

        // The notify request reports a successful trade for this order by passing its
        // recharge_code as out_trade_no.
        String notify = server.url() + "/appinlet/recharge_notify?trade_status=TRADE_SUCCESS&out_trade_no="
                + order.getString("recharge_code");
        try (InputStream in = new URL(notify).openStream()) {
            // The first report is accepted with status 1 and credits the coins.
            assertEquals(1, new JSONObject(new String(in.readAllBytes(), "UTF-8")).getInt("status"));
        }
        try (InputStream in = new URL(notify).openStream()) {
            // The same report sent a second time gets status 0, and the balance shows that only
            // one credit was made.
            assertEquals(0, new JSONObject(new String(in.readAllBytes(), "UTF-8")).getInt("status"));
        }
        // 200000 plus the 1000 coins from the order gives 201000.
        assertEquals(201000, coins(1));
        assertEquals("1000", last("account_rechargelog").getString("change_coin"));

        click(account, R.id.RechargeHistoryLayout);
        RechargeHistory history = follow(account);
        View online = page(history, OnlineActivity.class);
        // Row 0 of the online page is this order, and it now reads as paid.
        OnlinedetailActivity detail = tapRow(history, rows(online.findViewById(R.id.listView_online), 2), 0);
        assertEquals("￥100.00", text(detail, R.id.total_money));
        assertEquals("已支付", text(detail, R.id.status));
    }

    /**
     * Returns the view of the first attached fragment of the given type; the fragment must already
     * be created, or the test fails.
     */
    private static View page(FragmentActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    @Test
    public void offlineRechargeIsSentWithItsReceiptsForReview() throws Exception {
        // The base64 literal is decoded into a temporary .png file that serves as the transfer
        // receipt.
        File receipt = File.createTempFile("receipt", ".png");
        Files.write(receipt.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
        // The property holds the file's path and is set before login, so it is in place when the
        // picker opens later.
        System.setProperty("picker.files", receipt.getPath());
        AccountActivity account = account("agent001");
        click(account, R.id.Recharge);
        ChooseRechargeType methods = follow(account);
        waitUntil(() -> methods.findViewById(4) != null);
        click(methods.findViewById(4));
        RechargeTActivity offline = follow(methods);

        // Committing before any transfer has been added is refused with a message dialog.
        click(offline, R.id.RechargeTCommit);
        assertEquals("请添加转账记录", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        type(offline, R.id.TransferName, "张三");
        type(offline, R.id.TransferMoney, "500");
        // 20180230 has the right shape but names a day that does not exist, and the add button
        // refuses it with the format message.
        type(offline, R.id.TransferTime, "20180230");
        click(offline, R.id.ChoosePic);
        Intent pick = nextScreen(offline);
        Activity picker = open(pick);
        // The picker's result is delivered against its own request, so the form receives the
        // receipt file.
        shadowOf(offline).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        click(offline, R.id.AddTransfer);
        assertEquals("请按20180101的格式填写打款日期", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        type(offline, R.id.TransferTime, "20180305");
        click(offline, R.id.AddTransfer);
        // The single added transfer of 500 becomes the total of ￥500.00.
        assertEquals("￥500.00", text(offline, R.id.RechargeTotal));
        click(offline, R.id.RechargeTCommit);
        assertEquals("提交成功", text(follow(offline), R.id.TopText));

        JSONObject recharge = last("account_recharges");
        // A check_status of "0" marks the recharge as still awaiting review, and no coins are
        // credited, as the unchanged 200000 shows.
        assertEquals("0", recharge.getString("check_status"));
        assertEquals("500.00", recharge.getString("total_money"));
        JSONObject transfer = recharge.getJSONArray("details").getJSONObject(0);
        assertEquals("20180305", transfer.getString("recharge_time"));
        // The receipt was uploaded, so the stored image URL points under the server's /files/
        // path.
        assertTrue(transfer.getJSONArray("img").getString(0).startsWith(server.url() + "/files/"));
        assertEquals(200000, coins(1));

        // While one is under review, the offline method opens nothing.
        click(methods.findViewById(4));
        // Settling lets the click's work finish before the test checks that no screen was started.
        settle();
        assertNull(shadowOf(methods).getNextStartedActivity());

        click(account, R.id.RechargeHistoryLayout);
        RechargeHistory history = follow(account);
        View line = page(history, LineActivity.class);
        ListView rows = rows(line.findViewById(R.id.listView_online), 2);
        // getView(1) builds the first data row, whose result text reads as under review.
        assertEquals("审核中", ((TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.RechargeHistoryResult))
                .getText().toString());
        RechargeDetailActivity detail = tapRow(history, rows, 0);
        waitUntil(() -> text(detail, R.id.total_money).length() > 0);
        assertEquals("￥500.00", text(detail, R.id.total_money));
        // The stored 20180305 is displayed as a formatted date.
        assertEquals("2018年03月05日", ((TextView) detail.findViewById(R.id.recharge_time)).getText().toString());
    }

    @Test
    public void weChatRechargeIsRecordedUnpaidAndOpensNothing() throws Exception {
        // The login only sets up the session; the confirm screen is then started directly with the
        // amount and type extras.
        account("agent001");
        ConfirmMoneyActivity confirm = start(ConfirmMoneyActivity.class, "Money", "20.0", "Type", "2");
        click(confirm, R.id.ConfirmRecharge);
        // The table reaching five rows shows that this order has been recorded.
        waitUntil(() -> server.data.optJSONArray("account_online_recharges").length() == 5);
        settle();
        assertEquals("微信", last("account_online_recharges").getString("recharge_way_name"));
        assertEquals("未支付", last("account_online_recharges").getString("status"));
        assertNull(shadowOf(confirm).getNextStartedActivity());
        // After the commit, the confirm button stays disabled and no screen opens.
        assertFalse(confirm.findViewById(R.id.ConfirmRecharge).isEnabled());
        assertEquals(200000, coins(1));
    }

    @Test
    public void rechargeAmountsOutsideTheLimitsAreRefused() {
        account("agent001");
        RechargeActivity amount = start(RechargeActivity.class, "Type", "1");
        // 50000.01 is just above the 50000.00 cap and is refused with the limit message.
        type(amount, R.id.RechargeMoney, "50000.01");
        click(amount, R.id.RechargeCommit);
        assertEquals("每次充值限额为50000.00元", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // A lone "." gets the same minimum message as 0.5, so it is treated as too small rather
        // than causing an error.
        type(amount, R.id.RechargeMoney, ".");
        click(amount, R.id.RechargeCommit);
        assertEquals("打款总金额不得少于1元人民币", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        type(amount, R.id.RechargeMoney, "0.5");
        click(amount, R.id.RechargeCommit);
        assertEquals("打款总金额不得少于1元人民币", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Every amount was refused, so the confirm screen never opened.
        assertNull(shadowOf(amount).getNextStartedActivity());
    }

    /** Opens the withdraw form from the account, with the amount typed and the seeded card chosen. */
    private static WithdrawActivity withdraw(AccountActivity account, String coins) {
        click(account, R.id.Withdraw);
        WithdrawActivity withdraw = follow(account);
        type(withdraw, R.id.WithdrawMoney, coins);
        // The click is retried inside the wait, because the card dialog only appears once a click
        // lands after the cards have loaded.
        waitUntil(() -> {
            click(withdraw, R.id.ChooseBank);
            return ShadowAlertDialog.getLatestAlertDialog() != null;
        });
        // The option must match exactly, including the run of spaces before the card's tail.
        choose("工商银行      尾号5678");
        // After the commit, callers see either a refusal dialog or the pay password screen.
        click(withdraw, R.id.WithdrawCommit);
        return withdraw;
    }

    @Test
    public void withdrawalTakesTheRebateCoinsToTheCard() throws Exception {
        AccountActivity account = account("agent001");
        WithdrawActivity withdraw = withdraw(account, "1000");
        // The correct pay password lets the withdrawal go through.
        payPassword(withdraw, "123456");
        ConfirmActivity done = follow(withdraw);
        assertEquals("提交成功", text(done, R.id.TopText));
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        // The 1000 coins leave the total, so 200000 becomes 199000.
        assertEquals(199000, coins(1));
        JSONObject record = last("account_withdrawals");
        // 1000 coins are stored as 100.00 in money, and user_bank_id 1 is the seeded card.
        assertEquals("100.00", record.getString("money"));
        assertEquals("1", record.getString("user_bank_id"));

        click(done, R.id.BottomButton);
        AccountActivity again = follow(done);
        // The reopened account shows the rebate balance down from 5000 to 4000.
        waitUntil(() -> text(again, R.id.RebateAccount).equals("4000"));
        click(again, R.id.WithdrawHistoryLyout);
        HistoryActivity history = follow(again);
        WithdrawHistroyDetailActivity detail = tapRow(history, rows(history.findViewById(R.id.RechargeHistoryListview), 2), 0);
        waitUntil(() -> text(detail, R.id.Money).length() > 0);
        assertEquals("￥100.00", text(detail, R.id.Money));
        // Only the card's last four digits are shown.
        assertEquals("******5678", text(detail, R.id.BankCard));
        // The pending withdrawal hides the check section, while the paid one in the second row
        // shows it.
        assertFalse(detail.findViewById(R.id.CheckLayout).isShown());
        WithdrawHistroyDetailActivity paid = tapRow(history,
                ((PullToRefreshListView) history.findViewById(R.id.RechargeHistoryListview)).getRefreshableView(), 1);
        waitUntil(() -> text(paid, R.id.Explain).length() > 0);
        assertEquals("已打款", text(paid, R.id.Explain));
        assertTrue(paid.findViewById(R.id.CheckLayout).isShown());
    }

    @Test
    public void withdrawalRefusals() throws Exception {
        AccountActivity account = account("agent001");
        WithdrawActivity withdraw = withdraw(account, "5001");
        // 5001 is one more than the 5000 rebate coins, so it is refused with the available amount.
        assertEquals("可提现金为5000", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        type(withdraw, R.id.WithdrawMoney, "99");
        click(withdraw, R.id.WithdrawCommit);
        // 99 is below the minimum withdrawal of 100.
        assertEquals("单次提现金额不得少于100元人民币。", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        type(withdraw, R.id.WithdrawMoney, ".");
        click(withdraw, R.id.WithdrawCommit);
        assertEquals("请输入提现金额", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        type(withdraw, R.id.WithdrawMoney, "100");
        click(withdraw, R.id.WithdrawCommit);
        // The wrong password is refused by a toast, and no withdrawal is recorded.
        payPassword(withdraw, "654321");
        waitUntil(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // 100.50 passes the form's checks and is refused only after the password, as not a whole
        // number.
        type(withdraw, R.id.WithdrawMoney, "100.50");
        click(withdraw, R.id.WithdrawCommit);
        payPassword(withdraw, "123456");
        waitUntil(() -> "提现数量须为整数".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(200000, coins(1));
        // The table keeps only its seeded row; none of these attempts added a withdrawal.
        assertEquals(1, server.table("account_withdrawals").length());

        // The only seeded card is removed before a new login, so the withdraw button asks for a
        // card to be bound first.
        server.table("account_banks").remove(0);
        AccountActivity noCard = account("agent001");
        click(noCard, R.id.Withdraw);
        assertEquals("请先绑定银行卡", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // agent002 has a level that is not allowed to withdraw.
        AccountActivity lower = account("agent002");
        click(lower, R.id.Withdraw);
        assertEquals("当前等级不能使用该功能!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /** Fills the add-card form: bank, region, branch, number, holder and phone. */
    private static void fillCard(AddBankActivity add, String number, String holder) {
        // Settling first lets the form finish loading before its pickers are used.
        settle();
        click(add, R.id.BankName);
        choose("招商银行");
        click(add, R.id.AddbankAddress);
        // The region levels appear in the same bottom list one after another; each name is waited
        // for before its position is clicked.
        ListView regions = ShadowDialog.getLatestDialog().findViewById(R.id.BottomList);
        for (String name : new String[]{"广东省", "广州市", "天河区"}) {
            waitUntil(() -> indexOf(regions, name) >= 0);
            regions.performItemClick(null, indexOf(regions, name), 0);
        }
        type(add, R.id.BankDetailedAddress, "天河支行");
        type(add, R.id.BankCardNum, number);
        type(add, R.id.Cardholder, holder);
        type(add, R.id.BankPhone, "13800000009");
        click(add, R.id.BankNext);
    }

    @Test
    public void bankCardIsAddedAfterThePayPassword() throws Exception {
        account("agent001");
        MyBankActivity banks = start(MyBankActivity.class);
        waitUntil(() -> banks.findViewById(R.id.AddBankCard).isShown());
        click(banks, R.id.AddBankCard);
        // 123457 differs from the correct pay password, and the refusal appears in a dialog rather
        // than a toast.
        payPassword(banks, "123457");
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.BlankMsg) != null);
        assertEquals("密码不正确", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.BlankMsg)).getText().toString());

        click(banks, R.id.AddBankCard);
        payPassword(banks, "123456");
        AddBankActivity add = follow(banks);
        fillCard(add, "6225880012345678", "李四");
        // The card holder has to match the real name given at registration, so the first name is
        // refused.
        assertEquals("持卡人必须是注册时填入的真实姓名!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        type(add, R.id.Cardholder, "张三");
        click(add, R.id.BankNext);
        ConfirmActivity done = follow(add);
        assertEquals("添加成功", text(done, R.id.TopText));
        JSONObject card = last("account_banks");
        assertEquals("5", card.getString("bank_type"));
        assertEquals("广东省广州市天河区", card.getString("pca_name"));
        // The region code is stored along with the region names joined in order.
        assertEquals("440106", card.getString("area_code"));

        click(done, R.id.BottomButton);
        MyBankActivity again = follow(done);
        // The list shows two cards: the seeded one and the one just added.
        waitUntil(() -> ((ListView) again.findViewById(R.id.BankListView)).getCount() == 2);
    }

    @Test
    public void bankCardIsChangedAndUnbound() throws Exception {
        account("agent001");
        MyBankActivity banks = start(MyBankActivity.class);
        ListView list = banks.findViewById(R.id.BankListView);
        waitUntil(() -> list.getCount() == 1);
        // This list has no refresh header, so position 0 is the first card.
        list.performItemClick(null, 0, 0);
        MyBankDetailActivity card = follow(banks);
        // The detail screen shows only the last four digits of the card number.
        assertEquals("5678", text(card, R.id.MyBankNum));

        click(card, R.id.Modification);
        payPassword(card, "123456");
        AddBankActivity edit = follow(card);
        // The edit form opens with the full stored number filled in.
        assertEquals("6222020200012345678", text(edit, R.id.BankCardNum));
        type(edit, R.id.BankPhone, "13900000001");
        click(edit, R.id.BankNext);
        assertEquals("修改成功", text(follow(edit), R.id.TopText));
        assertEquals("13900000001", server.find("account_banks", "id", "1").getString("bank_phone"));
        // Only the phone number changed, so the card keeps its bank type.
        assertEquals("4", server.find("account_banks", "id", "1").getString("bank_type"));

        click(card, R.id.Relieve);
        payPassword(card, "123456");
        // Unbinding closes the detail screen once the server accepts it.
        waitUntil(card::isFinishing);
        assertEquals("解除绑定成功", ShadowToast.getTextOfLatestToast());
        // User 1 has no cards left.
        assertEquals(0, server.rows("account_banks", "uid", "1").length());
    }
}
