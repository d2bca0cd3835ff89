/*
 * Robolectric tests cover postage refund claims: express numbers are entered through the start-up
 * dialog or the scanner, a claim form takes an amount and one receipt picture for each number, the
 * pictures are uploaded and sent, and past claims are listed on history tabs, searched and
 * amended. Before each test, agent001 logs in and picker.files points at a temporary receipt. The
 * helpers route the picker and scanner screens' results back through Robolectric shadows; the
 * scanner's property is set just before it opens and cleared after. The tests check the claim rows
 * in account_postage_claims and the bytes of the uploaded files.
 */
package com.renvelio;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renvelio.View.activity.Account.AccountActivity;
import com.renvelio.View.activity.Account.Postage.ReceivePostageActivity;
import com.renvelio.View.activity.Account.Postage.ReceivePostageHistory.ReceivePostageDetailsActivity;
import com.renvelio.View.activity.Account.Postage.ReceivePostageHistory.ReceivePostageHistoryActivity;
import com.renvelio.View.activity.Account.Postage.ReceivePostageHistory.ReceivePostageHistoryAdapter;
import com.renvelio.View.activity.Account.Postage.ScanInputPostageActivity;
import com.renvelio.View.activity.Account.Postage.SeekPostageActivity;
import com.renvelio.View.activity.LoginActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 19 and 20: claiming a postage refund, and tracking and amending the claims. */
@RunWith(RobolectricTestRunner.class)
public class AccountPostageTest extends AppTestCase {

    /**
     * Runs before each test; the login's next screen is only taken, and each test starts the
     * screen it needs.
     */
    @Before
    public void logInWithAReceiptToPick() throws Exception {
        File receipt = File.createTempFile("express", ".png");
        Files.write(receipt.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
        System.setProperty("picker.files", receipt.getPath());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.accountText, "agent001");
        type(login, R.id.passwordText, "abc123");
        click(login, R.id.login);
        nextScreen(login);
    }

    /** Types the first express number into the start-up dialog and confirms it. */
    private static ScanInputPostageActivity lookUp(String number) {
        // The screen shows its dialog as it starts, so the latest dialog is that number prompt.
        ScanInputPostageActivity scan = start(ScanInputPostageActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.Num)).setText(number);
        click(dialog.findViewById(R.id.Sure));
        return scan;
    }

    private static TextView row(Activity scan, int row) {
        // Returns the number field of the given row in the postage layout.
        return ((ViewGroup) scan.findViewById(R.id.PostageLayout)).getChildAt(row).findViewById(R.id.Num);
    }

    /** Gives each picture slot of the claim form the picked receipt. */
    private static void pickReceipts(ReceivePostageActivity form, int... slots) {
        GridView grid = form.findViewById(R.id.ImageLayout);
        for (int slot : slots) {
            // Each slot is clicked with its own view, position and id, and its picker result is
            // delivered before the next slot, so each picture lands in its own slot.
            grid.performItemClick(grid.getAdapter().getView(slot, null, grid), slot, slot);
            Intent pick = nextScreen(form);
            Activity picker = open(pick);
            shadowOf(form).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        }
        // The looper is idled once, after all slots, to run what the results posted.
        shadowOf(getMainLooper()).idle();
    }

    /** Taps the scan button, lets the scanner read the code and hands its answer back. */
    private static void scanInto(Activity scan, View button, String code) {
        // The code is set just before the click so the scanner screen can read it, and it is
        // cleared once that screen has opened.
        System.setProperty("scanner.text", code);
        click(button);
        Intent scanning = nextScreen(scan);
        Activity scanner = open(scanning);
        System.clearProperty("scanner.text");
        shadowOf(scan).receiveResult(scanning, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        shadowOf(getMainLooper()).idle();
    }

    private static JSONObject claim(String id) throws Exception {
        return server.find("account_postage_claims", "id", id);
    }

    @Test
    public void postageRefundIsClaimedForEveryNumberOfAShipment() throws Exception {
        AccountActivity account = start(AccountActivity.class);
        click(account, R.id.ReceivePostage);
        ScanInputPostageActivity scan = follow(account);
        // One scanned number brings in three rows, so this shipment has three numbers.
        scanInto(scan, ShadowDialog.getLatestDialog().findViewById(R.id.ScanerLayout), "12345678");
        waitUntil(() -> ((ViewGroup) scan.findViewById(R.id.PostageLayout)).getChildCount() == 3);
        assertEquals("12345678", row(scan, 0).getText().toString());
        // The second row only shows the next number as a hint; it holds no text yet.
        assertEquals("12345679", row(scan, 1).getHint().toString());

        click(scan, R.id.Commit);
        // A hint is not a value, so the commit is refused and names the second row.
        assertEquals("请输入第2条快递单号", ShadowToast.getTextOfLatestToast());
        row(scan, 1).setText("12345679");
        // Scanning the first row again leaves the second row's typed text as it was.
        scanInto(scan, ((ViewGroup) scan.findViewById(R.id.PostageLayout)).getChildAt(0).findViewById(R.id.ScanerLayout),
                "12345678");
        assertEquals("12345679", row(scan, 1).getText().toString());
        // A nine-digit code scanned into the third row is kept as it is.
        scanInto(scan, ((ViewGroup) scan.findViewById(R.id.PostageLayout)).getChildAt(2).findViewById(R.id.ScanerLayout),
                "123456780");
        assertEquals("123456780", row(scan, 2).getText().toString());
        click(scan, R.id.Commit);
        ReceivePostageActivity form = follow(scan);

        type(form, R.id.PostageMoney, "15.5");
        pickReceipts(form, 0, 1);
        click(form, R.id.CommitPostage);
        // Two pictures for three numbers are refused, and the message names the missing third.
        assertEquals("请上传第3张快递单图片", ShadowToast.getTextOfLatestToast());
        // The third receipt is another picture, gone when the claim is first sent: its upload fails
        // and the claim waits. Sent again, each number keeps its own receipt.
        byte[] receipt = Files.readAllBytes(new File(System.getProperty("picker.files")).toPath());
        // copyOf pads the copy with one zero byte, so its bytes differ from the first receipt and
        // each stored file can be told apart.
        byte[] another = Arrays.copyOf(receipt, receipt.length + 1);
        File third = File.createTempFile("express", ".png");
        Files.write(third.toPath(), another);
        System.setProperty("picker.files", third.getPath());
        pickReceipts(form, 2);
        third.delete();
        click(form, R.id.CommitPostage);
        waitUntil(() -> "图片上传失败请重试！".equals(ShadowToast.getTextOfLatestToast()));
        settle();
        // The failed upload leaves the form open, with no screen started.
        assertNull(shadowOf(form).getNextStartedActivity());
        // Writing the file back makes the retry's upload succeed.
        Files.write(third.toPath(), another);
        click(form, R.id.CommitPostage);
        assertEquals("提交成功", text(follow(form), R.id.TopText));

        JSONObject claim = claim("4");
        // The new claim joins its numbers with commas in row order, and its status 0 means it
        // awaits review.
        assertEquals("12345678,12345679,123456780", claim.getString("express_numbers"));
        assertEquals("15.5", claim.getString("postage_money"));
        assertEquals("0", claim.getString("status"));
        // The pipe is escaped because split takes a regular expression, in which a bare | is an
        // alternation.
        String[] images = claim.getString("express_img").split("\\|");
        assertEquals(3, images.length);
        for (int i = 0; i < 3; i++) {
            assertTrue(images[i].startsWith(server.url() + "/upload/"));
            // The name after the last slash is the key in server.files, and the third slot holds
            // the padded bytes.
            assertArrayEquals(i == 2 ? another : receipt, server.files.get(images[i].substring(images[i].lastIndexOf('/') + 1)));
        }

        // The same shipment can't be claimed twice.
        ScanInputPostageActivity again = lookUp("12345679");
        settle();
        // A number from the shipment that has already been claimed adds no rows.
        assertEquals(0, ((ViewGroup) again.findViewById(R.id.PostageLayout)).getChildCount());
    }

    @Test
    public void wrongNumbersAreRefused() {
        ScanInputPostageActivity scan = lookUp("1234");
        // Four digits are refused, because a number must have 8 or 9 digits.
        assertEquals("快递单号输入格式不正确，必须为8位或者9位的纯数字！", ShadowToast.getTextOfLatestToast());
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.Num)).setText("22223333");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.Sure));
        settle();
        assertEquals(0, ((ViewGroup) scan.findViewById(R.id.PostageLayout)).getChildCount());
        // A well-formed number that adds no rows leaves the dialog showing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.Num)).setText("12345678");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.Sure));
        waitUntil(() -> ((ViewGroup) scan.findViewById(R.id.PostageLayout)).getChildCount() == 3);
        row(scan, 1).setText("87654321");
        row(scan, 2).setText("12345678");
        click(scan, R.id.Commit);
        // The third row repeats the first, so the commit is refused and nothing opens.
        assertEquals("存在重复的快递号！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(scan).getNextStartedActivity());
    }

    /** The page of the claims history with the tab's claims, waited for. */
    private static ListView tab(ReceivePostageHistoryActivity history, int tab, int count) {
        ViewPager pager = history.findViewById(R.id.CheckMsg);
        // Idling after the page change lets the pager create that tab's fragment before its view
        // is read.
        pager.setCurrentItem(tab);
        shadowOf(getMainLooper()).idle();
        View page = ((ReceivePostageHistoryAdapter) pager.getAdapter()).getItem(tab).getView();
        ListView rows = ((PullToRefreshListView) page.findViewById(R.id.Listview)).getRefreshableView();
        // This wait uses ==, not >=, so each tab must hold exactly the expected number of data
        // rows.
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() - 2 == count);
        return rows;
    }

    /** Opens the rejected claim from the history's second tab and asks to amend it. */
    private static ReceivePostageActivity amendRejected() {
        ReceivePostageHistoryActivity history = start(ReceivePostageHistoryActivity.class);
        // The first tab is waited for first, before the second tab is opened.
        tab(history, 0, 1);
        // Position 1 is the first data row under the refresh header.
        tab(history, 1, 1).performItemClick(null, 1, 0);
        ReceivePostageDetailsActivity details = follow(history);
        assertEquals("图片不清晰，请重新上传", text(details, R.id.Opinion));
        click(details, R.id.compile);
        return follow(details);
    }

    @Test
    public void rejectedClaimIsAmendedAndReviewedAgain() throws Exception {
        ReceivePostageActivity form = amendRejected();
        // The form opens filled with the claim's stored amount.
        assertEquals("20.00", text(form, R.id.PostageMoney));
        click(form, R.id.CommitPostage);
        // Sending the form unchanged is refused, and an amount change counts as a change.
        assertEquals("未修改任何关键信息！", ShadowToast.getTextOfLatestToast());
        type(form, R.id.PostageMoney, "18");
        click(form, R.id.CommitPostage);
        assertEquals("提交成功", text(follow(form), R.id.TopText));

        JSONObject claim = claim("2");
        assertEquals("0", claim.getString("status"));
        assertEquals("18", claim.getString("postage_money"));
        // The existing pictures are kept in order, and edits goes up to 1.
        assertEquals(server.url() + "/upload/c2.jpeg|" + server.url() + "/upload/c3.jpeg", claim.getString("express_img"));
        assertEquals(1, claim.getInt("edits"));
    }

    @Test
    public void removedPictureOfARejectedClaimIsReplaced() throws Exception {
        ReceivePostageActivity form = amendRejected();
        GridView grid = form.findViewById(R.id.ImageLayout);
        // Deleting the second picture empties that slot, and committing is refused for picture 2.
        click(grid.getAdapter().getView(1, null, grid).findViewById(R.id.ll_del));
        click(form, R.id.CommitPostage);
        assertEquals("请上传第2张快递单图片", ShadowToast.getTextOfLatestToast());
        pickReceipts(form, 1);
        // The picked replacement can itself be removed and picked again.
        click(grid.getAdapter().getView(1, null, grid).findViewById(R.id.ll_del));
        pickReceipts(form, 1);
        click(form, R.id.CommitPostage);
        assertEquals("提交成功", text(follow(form), R.id.TopText));

        String[] images = claim("2").getString("express_img").split("\\|");
        assertEquals(server.url() + "/upload/c2.jpeg", images[0]);
        // The second image is a new upload and no longer the old c3.
        assertTrue(!images[1].endsWith("/c3.jpeg") && images[1].startsWith(server.url() + "/upload/"));
        // Only a picture changed, so the amount stays 20.00.
        assertEquals("20.00", claim("2").getString("postage_money"));
    }

    @Test
    public void claimsPastTheirEditsAreNotAmended() throws Exception {
        // can_upd is set on the seeded claim before the history loads it.
        claim("2").put("can_upd", "2");
        ReceivePostageHistoryActivity history = start(ReceivePostageHistoryActivity.class);
        tab(history, 0, 1);
        tab(history, 1, 1).performItemClick(null, 1, 0);
        ReceivePostageDetailsActivity details = follow(history);
        click(details, R.id.compile);
        assertEquals("当前申请订单修改次数已达上限！", ShadowToast.getTextOfLatestToast());
        // The amend button shows a toast and opens nothing.
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    @Test
    public void claimIsFoundByAnyOfItsNumbers() {
        ReceivePostageHistoryActivity history = start(ReceivePostageHistoryActivity.class);
        click(history, R.id.SeekLayout);
        SeekPostageActivity seek = follow(history);
        type(seek, R.id.SeekMsg, "55550003");
        click(seek, R.id.SeekBtn);
        ListView rows = ((PullToRefreshListView) seek.findViewById(R.id.SeekListView)).getRefreshableView();
        // A count of 3 is one data row plus the two positions that are not rows.
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3);
        // The claim is found by its second number and lists both of its numbers.
        assertEquals("[2单]55550002,55550003", ((TextView) rows.getAdapter().getView(1, null, rows)
                .findViewById(R.id.postagenum)).getText().toString());
        type(seek, R.id.SeekMsg, "12345679");
        click(seek, R.id.SeekBtn);
        // A number that no claim holds shows the empty layout.
        waitUntil(() -> seek.findViewById(R.id.NullLayout).isShown());
        type(seek, R.id.SeekMsg, "55550003");
        click(seek, R.id.SeekBtn);
        // Searching again brings the list back into view with the single claim.
        waitUntil(rows::isShown);
        assertEquals(3, rows.getAdapter().getCount());
        rows.performItemClick(null, 1, 0);
        ReceivePostageDetailsActivity details = follow(seek);
        // The amend button is shown for this claim.
        assertTrue(details.findViewById(R.id.compile).isShown());
        assertEquals("￥20.00", text(details, R.id.PostageMoney));
    }
}
