/*
 * Walks agent001 through the cloud store, orders out, gift claims and logistics screens, starting
 * each test from the mine page. Screen-level helpers chain together: a mine entry opens a screen,
 * a pager tab is brought up until its list has rows, and a row is found by its text. Child screens
 * such as pickers and the password pad are driven, and their results are handed back to the caller
 * by hand. After each action the tests check the screen and also the server's tables, such as
 * out_orders, balances, store_goods and gifts.
 */
package com.renvelio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;
import com.renvelio.View.activity.ConfirmActivity;
import com.renvelio.View.activity.Logistical.LogistiaclActivity;
import com.renvelio.View.activity.MainActivity;
import com.renvelio.View.activity.PutPasswordActivity;
import com.renvelio.View.activity.StockRemoval.Gifts.GetGiftsActivity;
import com.renvelio.View.activity.StockRemoval.Gifts.GitfsOrderDetails;
import com.renvelio.View.activity.StockRemoval.MyGiftActivity;
import com.renvelio.View.activity.StockRemoval.Orders.OutBoundOrderDetails;
import com.renvelio.View.activity.StockRemoval.Orders.OutboundOrder;
import com.renvelio.View.activity.StockRemoval.Store.SaleOrderActivity;
import com.renvelio.View.activity.StockRemoval.Store.StoreDeatilActivity;
import com.renvelio.View.activity.StockRemoval.Store.StoreHistoryActivity;
import com.renvelio.View.activity.StockRemoval.Store.StoreManagementActivtiy;
import com.renvelio.View.activity.StockRemoval.Store.StoreSeekActivity;
import com.renvelio.View.view.PayPwdEditText;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cloud store, orders out, gifts and logistics, followed through their screens as an agent. */
@RunWith(RobolectricTestRunner.class)
public class StockOutTest extends AppTestCase {

    /**
     * logIn() sets this at the start of each test. start() and sell() read it, so they must not
     * run before logIn().
     */
    private static MainActivity mine;

    /** Logs agent001 in through the login screen, which leads to the mine page. */
    private static void logIn() {
        mine = logInToMine("agent001");
    }

    /** Opens the screen of an entry of the mine page. */
    private static <T extends Activity> T start(int entry) {
        click(mine, entry);
        // The entry's tap only records an intent. nextScreen takes that intent, and open builds
        // the screen from it so the test can drive it.
        return open(nextScreen(mine));
    }

    /** Shows the pager's page and returns its list once it has rows. */
    private static ListView page(Activity host, int pager, int page) {
        ViewPager vp = host.findViewById(pager);
        vp.setCurrentItem(page);
        // Idling the main looper lets the pager attach the fragment of the new page, so that
        // fragment has a view before getView() is called below.
        shadowOf(getMainLooper()).idle();
        // getItem must give back the fragment the pager is showing. A fragment that was never
        // attached has no view, and the next line would then fail on a null.
        Fragment fragment = ((FragmentStatePagerAdapter) vp.getAdapter()).getItem(page);
        ListView list = ((PullToRefreshListView) fragment.getView().findViewById(R.id.Listview)).getRefreshableView();
        // Rows arrive after the fragment's request completes, so a missing or empty adapter is
        // waited out rather than treated as a failure.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    /** The row of the list that shows the text. */
    private static View row(ListView list, String text) {
        int i = indexOfRow(list, text);
        // Failing here, with the text as the message, is clearer than asking the adapter for row
        // -1.
        assertTrue(text, i >= 0);
        // A null convertView makes the adapter build a fresh view of the row, independent of what
        // the list has on screen.
        return list.getAdapter().getView(i, null, list);
    }

    /** The rows that the list shows, without its header and footer. */
    private static int rows(ListView list) {
        // For example, one header, one footer and three orders give an adapter count of 5, and 5 -
        // 1 - 1 = 3 rows.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static int indexOfRow(ListView list, String text) {
        // Positions are the adapter's own, headers included, which is what performItemClick
        // expects. With no adapter yet the loop does not run, and the result is -1.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (screenText(list.getAdapter().getView(i, null, list)).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /** Taps the button that opens a picker, taps the picker's row with the text, hands its answer back. */
    private static void pick(Activity caller, int button, int listId, String text) {
        click(caller, button);
        // The same intent that opens the picker is later passed back as the request whose result
        // the caller receives.
        Intent request = nextScreen(caller);
        Activity picker = open(request);
        ListView list = picker.findViewById(listId);
        // Picker rows load asynchronously, so the row is looked up again once it is there.
        waitUntil(() -> indexOfRow(list, text) >= 0);
        list.performItemClick(null, indexOfRow(list, text), 0);
        // Robolectric does not deliver the picker's result by itself. The code and intent the
        // picker set are therefore passed to the caller's result handler, and idling then runs
        // whatever the caller posts in response.
        shadowOf(caller).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(getMainLooper()).idle();
    }

    /** Types the pay password on the password screen the caller opened, and hands it back. */
    private static void payPassword(Activity caller, String password) {
        Intent request = nextScreen(caller);
        // This fails when the caller opened anything other than the password screen.
        assertEquals(PutPasswordActivity.class.getName(), request.getComponent().getClassName());
        PutPasswordActivity put = open(request);
        PayPwdEditText edit = put.findViewById(R.id.InputPasswordEdit);
        // Digits go in one at a time, as a keypad enters them. The result is read only after the
        // last digit, so the screen must have set it by then.
        for (char c : password.toCharArray()) {
            edit.append(String.valueOf(c));
        }
        shadowOf(caller).receiveResult(request, shadowOf(put).getResultCode(), shadowOf(put).getResultIntent());
    }

    /** Opens the order-out screen of the store row with the text on the store tab. */
    private static SaleOrderActivity sell(int tab, String product) {
        StoreManagementActivtiy store = start(R.id.MineStore);
        // The row's StockRemoval button, not the row itself, opens the order-out screen of that
        // product.
        click(row(page(store, R.id.vp, tab), product).findViewById(R.id.StockRemoval));
        return open(nextScreen(store));
    }

    /** Sets the quantity through the count dialog. */
    private static void count(SaleOrderActivity sale, int count) {
        click(sale, R.id.SaleNum);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) dialog.findViewById(R.id.CountEdit)).setText(String.valueOf(count));
        // The count is typed and confirmed with the dialog's right button. A count the screen
        // refuses leaves the old one in place, as storeRefusesWhatCannotShip shows.
        click(dialog.findViewById(R.id.RightButton));
    }

    @Test
    public void shipsStockOutPayingThePostageInCoins() throws Exception {
        logIn();
        SaleOrderActivity sale = sell(1, "面霜");
        // The coin balance loads after the screen opens. 200000 is agent001's balance before this
        // order.
        waitUntil(() -> text(sale, R.id.AllJAmount).equals("200000枚"));
        count(sale, 10);
        pick(sale, R.id.ChooseConsignee, R.id.ConsigneeListView, "王府井大街1号");
        assertEquals("手机号：13800000001", text(sale, R.id.SalePhone));
        pick(sale, R.id.ChooseExpress, R.id.ExpressListView, "顺丰速运");
        // Ten boxes of 0.2 kg: 12 yuan for the first kilogram, 2 for the next; 10 coins a yuan.
        waitUntil(() -> text(sale, R.id.SubmitOrder).equals("支付邮费"));
        // 10 × 0.2 = 2 kg, so the postage is 12 + 1 × 2 = 14.00 yuan, and 14 × 10 = 140 coins. The
        // order's postage_icon below holds the same 140.
        assertEquals("￥14.00", text(sale, R.id.Postage));
        assertEquals("140.00枚", text(sale, R.id.JAmount));
        type(sale, R.id.Remark, "请尽快发货");
        click(sale, R.id.SubmitOrder);
        // The order is created only once the right password is paid with. The checks below read
        // the newest out_orders row and the coin log.
        payPassword(sale, "123456");

        Intent confirm = nextScreen(sale);
        assertEquals(ConfirmActivity.class.getName(), confirm.getComponent().getClassName());
        JSONObject order = last("out_orders");
        assertEquals("面霜", order.getString("good_name"));
        assertEquals("10", order.getString("out_numbers"));
        assertEquals("14.00", order.getString("postage_money"));
        assertEquals("140", order.getString("postage_icon"));
        assertEquals("请尽快发货", order.getString("user_info"));
        assertEquals("0", order.getString("status"));
        // 200000 - 140 = 199860: the balance drops by the postage alone.
        assertEquals(200000 - 140, coins(1));
        assertEquals("支付出库订单" + order.getString("order_code") + "邮费",
                last("account_rechargelog").getString("change_reason"));
        // The ten ordered boxes appear in uncheck_numbers of store row 1.
        assertEquals(10, server.find("store_goods", "id", "1").getInt("uncheck_numbers"));

        ConfirmActivity done = open(confirm);
        click(done, R.id.BottomButton);
        OutboundOrder orders = open(nextScreen(done));
        // The new order is listed on the first tab of the orders-out screen with an unprocessed
        // status.
        assertTrue(screenText(row(page(orders, R.id.CheckMsg, 0), order.getString("order_code"))).contains("未处理"));
    }

    private static String blankMessage() {
        // Reads the BlankMsg text of the most recent dialog. A dialog without that view fails here
        // on a null.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.BlankMsg)).getText().toString();
    }

    /** Taps a row of a list whose rows open something; a tap within a second of the last is ignored. */
    private static void tap(ListView list, String text) {
        // Settling first lets the one-second guard lapse, so a second tap in the same test is not
        // dropped.
        settle();
        list.performItemClick(null, indexOfRow(list, text), 0);
    }

    /** A consignee address of agent001 in Hong Kong, whose postage is deducted at review. */
    private static void addHongKongAddress() throws Exception {
        // uid 1 ties the address to agent001, the same uid that coins(1) reads. The Hong Kong
        // province is what the claim test relies on to see the postage left for review.
        server.table("addresses").put(new JSONObject("{id:'9', uid:'1', take_name:'张三', take_phone:'85260000001',"
                + " province_code:'810000', province_name:'香港特别行政区', city_code:'810100', city_name:'香港',"
                + " area_code:'810101', area_name:'中西区', addr_detail:'皇后大道中1号', default:'0'}"));
    }

    @Test
    public void storeRefusesWhatCannotShip() {
        logIn();
        StoreManagementActivtiy store = start(R.id.MineStore);
        ListView regular = page(store, R.id.vp, 1);
        // All five bottles are in orders under review.
        click(row(regular, "爽肤水").findViewById(R.id.StockRemoval));
        assertEquals("当前无可出库库存", dialogMessage());
        // The refusal shows a dialog and starts no screen.
        assertNull(shadowOf(store).getNextStartedActivity());
        // On the third tab, the trial-size row's StockRemoval button is disabled outright instead
        // of refusing on tap.
        assertFalse(row(page(store, R.id.vp, 2), "试用装").findViewById(R.id.StockRemoval).isEnabled());

        SaleOrderActivity sale = sell(1, "面霜");
        count(sale, 21);
        assertEquals("最大出库数量为20", ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.Msg)).getText().toString());
        // Asking for 21 of a stock of 20 is refused with the maximum, and the quantity stays at
        // its default of 1.
        assertEquals("1", text(sale, R.id.SaleNum));
        click(sale, R.id.ChooseExpress);
        // Choosing a courier before a consignee is refused with a notice dialog.
        assertEquals("请选择收货人", blankMessage());
    }

    @Test
    public void postageFollowsTheCourierAndTheProduct() throws Exception {
        logIn();
        SaleOrderActivity sale = sell(1, "面霜");
        pick(sale, R.id.ChooseConsignee, R.id.ConsigneeListView, "王府井大街1号");
        // This courier takes quantities by sixes: the screen asks for six and quotes again.
        pick(sale, R.id.ChooseExpress, R.id.ExpressListView, "德邦物流");
        // Waiting on the postage waits out the second quote, which is made after the quantity was
        // raised to six.
        waitUntil(() -> text(sale, R.id.Postage).equals("￥20.00"));
        assertEquals("德邦物流出库数量须为6的倍数", ShadowToast.getTextOfLatestToast());
        assertEquals("6", text(sale, R.id.SaleNum));

        // A new product's postage is deducted at review: no password, no coins now.
        SaleOrderActivity fresh = sell(1, "新品精华");
        pick(fresh, R.id.ChooseConsignee, R.id.ConsigneeListView, "王府井大街1号");
        pick(fresh, R.id.ChooseExpress, R.id.ExpressListView, "圆通快递");
        // NewTips is filled once the quote returns. Submitting then goes straight to the confirm
        // screen, with no password step.
        waitUntil(() -> text(fresh, R.id.NewTips).startsWith("新品将在审核时扣除邮费"));
        click(fresh, R.id.SubmitOrder);
        assertEquals(ConfirmActivity.class.getName(), nextScreen(fresh).getComponent().getClassName());
        // postage_out_type 2 goes with postage left for review, and the balance stays at 200000.
        assertEquals("2", last("out_orders").getString("postage_out_type"));
        assertEquals(200000, coins(1));
    }

    @Test
    public void postagePaymentRefusalsAndAChangedRate() throws Exception {
        logIn();
        SaleOrderActivity sale = sell(1, "面霜");
        pick(sale, R.id.ChooseConsignee, R.id.ConsigneeListView, "王府井大街1号");
        pick(sale, R.id.ChooseExpress, R.id.ExpressListView, "顺丰速运");
        // With the default quantity of one, 0.2 kg costs 12 yuan, which is 120 coins at 10 coins a
        // yuan.
        waitUntil(() -> text(sale, R.id.JAmount).equals("120.00枚"));
        click(sale, R.id.SubmitOrder);
        payPassword(sale, "654321");
        waitUntil(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));

        // A balance of 100 coins is below the 120 due, so the next payment is refused for lack of
        // coins.
        server.find("balances", "uid", "1").put("coin", 100);
        click(sale, R.id.SubmitOrder);
        payPassword(sale, "123456");
        waitUntil(() -> "聚米币余额不足".equals(ShadowToast.getTextOfLatestToast()));
        // The tests start with three out_orders rows, so neither refused payment left an order
        // behind.
        assertEquals(3, server.table("out_orders").length());

        // The rate went up to 12 coins a yuan: the screen takes it and the agent pays again.
        server.find("balances", "uid", "1").put("coin", 200000);
        server.find("users", "uid", "1").put("coin_money", 12);
        click(sale, R.id.SubmitOrder);
        payPassword(sale, "123456");
        // The server refuses the amount quoted at the old rate and the screen shows a Msg dialog.
        // Its right button takes the new rate: 12 yuan × 12 = 144 coins.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.Msg) != null
                && ShadowDialog.getLatestDialog().isShowing());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.RightButton));
        assertEquals("144.00枚", text(sale, R.id.JAmount));
        click(sale, R.id.SubmitOrder);
        payPassword(sale, "123456");
        assertEquals(ConfirmActivity.class.getName(), nextScreen(sale).getComponent().getClassName());
        // 200000 - 144 = 199856, counted from the balance restored above.
        assertEquals(200000 - 144, coins(1));
    }

    @Test
    public void storeDetailsHistoryAndSearch() {
        logIn();
        StoreManagementActivtiy store = start(R.id.MineStore);
        click(store, R.id.Details);
        StoreDeatilActivity details = open(nextScreen(store));
        ListView stock = ((PullToRefreshListView) details.findViewById(R.id.Store_Detail_List)).getRefreshableView();
        waitUntil(() -> stock.getAdapter() != null);
        // agent001's store holds five products. The one with a stock of 20 boxes opens its
        // history.
        assertEquals(5, rows(stock));
        stock.performItemClick(null, indexOfRow(stock, "库存：20盒"), 0);
        StoreHistoryActivity history = open(nextScreen(details));
        ListView changes = ((PullToRefreshListView) history.findViewById(R.id.StoreLisView)).getRefreshableView();
        waitUntil(() -> changes.getAdapter() != null);
        assertEquals(2, rows(changes));
        // The order-out shipment is listed above the purchase that brought the stock in.
        assertTrue(indexOfRow(changes, "出库订单发货") < indexOfRow(changes, "进货订单入库"));
        stock.performItemClick(null, indexOfRow(stock, "新品精华"), 0);
        StoreHistoryActivity none = open(nextScreen(details));
        // The new product has no stock changes, so its history shows the empty layout.
        waitUntil(() -> none.findViewById(R.id.NullLayout).getVisibility() == View.VISIBLE);

        click(store, R.id.SeekLayout);
        StoreSeekActivity seek = open(nextScreen(store));
        type(seek, R.id.SeekMsg, "面霜");
        click(seek, R.id.SeekBtn);
        ListView groups = seek.findViewById(R.id.SeekListView);
        waitUntil(() -> groups.getAdapter() != null);
        assertEquals(2, rows(groups));
        // Matches are grouped. Two groups match, and the free-postage full-size group comes first.
        assertTrue(screenText(groups.getAdapter().getView(0, null, groups)).startsWith("活动免邮正装"));
        type(seek, R.id.SeekMsg, "口红");
        click(seek, R.id.SeekBtn);
        waitUntil(() -> seek.findViewById(R.id.NullLayout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void followsOrdersOutAndTheirLogistics() {
        logIn();
        OutboundOrder orders = start(R.id.MineOutboundOrder);
        ListView all = page(orders, R.id.CheckMsg, 0);
        assertEquals(3, rows(all));
        // The same list opens OutBoundOrderDetails for an order out and GitfsOrderDetails for a
        // gift order.
        tap(all, "231116000001");
        OutBoundOrderDetails details = open(nextScreen(orders));
        assertEquals("已发货", text(details, R.id.Status));
        // The first parcel's see_logistical link opens the tracking screen, which shows the
        // signed-for delivery.
        click(((AutoLinearLayout) details.findViewById(R.id.PostageNumLayout)).getChildAt(0).findViewById(R.id.see_logistical));
        LogistiaclActivity logistics = open(nextScreen(details));
        assertTrue(screenText(logistics.getWindow().getDecorView()).contains("已签收，签收人：张三"));

        tap(all, "231118000002");
        GitfsOrderDetails gift = open(nextScreen(orders));
        assertEquals("已发货", text(gift, R.id.Status));
        assertTrue(screenText(gift.getWindow().getDecorView()).contains("年终答谢赠品"));
        assertTrue(screenText(gift.getWindow().getDecorView()).contains("试用装"));
        click(((AutoLinearLayout) gift.findViewById(R.id.PostageNumLayout)).getChildAt(0).findViewById(R.id.see_logistical));
        // The gift parcel has no tracking yet, so a toast reports it instead of opening a screen.
        waitUntil(() -> "未查询到物流信息，请耐心等待！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void orderTabsFilterByStatusAndSearchTakesACode() {
        logIn();
        OutboundOrder orders = start(R.id.MineOutboundOrder);
        ListView open = page(orders, R.id.CheckMsg, 1);
        // The second tab holds one order, and the fourth holds two, one of them the shipped order
        // checked below.
        assertEquals(1, rows(open));
        // Postage deducted at review shows as not deducted yet.
        assertTrue(screenText(row(open, "231120000003")).contains("未扣除"));
        ListView done = page(orders, R.id.CheckMsg, 3);
        assertEquals(2, rows(done));
        assertTrue(indexOfRow(done, "231116000001") >= 0);

        type(orders, R.id.SeekMsg, "2311");
        click(orders, R.id.SeekBtn);
        // A code must be 12 digits. A four-digit code is refused without waiting for anything.
        assertEquals("订单号为12位纯数字!", dialogMessage());
        type(orders, R.id.SeekMsg, "231116000009");
        click(orders, R.id.SeekBtn);
        // A well-formed code that is not on the server needs the server's reply, hence the wait.
        waitUntil(() -> dialogMessage().equals("未搜索到该订单，请重新输入订单号"));
        type(orders, R.id.SeekMsg, "231118000002");
        click(orders, R.id.SeekBtn);
        // A found gift-order code goes straight to its details screen.
        assertEquals(GitfsOrderDetails.class.getName(), nextScreen(orders).getComponent().getClassName());
    }

    @Test
    public void claimsAGift() throws Exception {
        logIn();
        MyGiftActivity gifts = start(R.id.MineGift);
        ListView unclaimed = page(gifts, R.id.vp, 0);
        assertEquals(2, rows(unclaimed));
        click(row(unclaimed, "春季订货会赠品").findViewById(R.id.GetGifts));
        GetGiftsActivity claim = open(nextScreen(gifts));
        pick(claim, R.id.ChooseConsignee, R.id.ConsigneeListView, "王府井大街1号");
        pick(claim, R.id.ChooseExpress, R.id.ExpressListView, "圆通快递");
        type(claim, R.id.Remark, "谢谢");
        click(claim, R.id.SubmitOrder);
        ConfirmActivity done = open(nextScreen(claim));

        JSONObject order = last("out_orders");
        // base_type 5 goes with a gift claim. gits holds the gift's two items, and no postage is
        // charged.
        assertEquals("5", order.getString("base_type"));
        assertEquals("春季订货会赠品", order.getString("good_name"));
        assertEquals("2", order.getString("out_numbers"));
        assertEquals(2, order.getJSONArray("gits").length());
        assertEquals("0.00", order.getString("postage_money"));
        // The claimed gift's status becomes 1, and its row shows it as under review.
        assertEquals(1, server.find("gifts", "id", "1").getInt("status"));
        click(done, R.id.BottomButton);
        MyGiftActivity again = open(nextScreen(done));
        assertTrue(screenText(row(page(again, R.id.vp, 0), "春季订货会赠品")).contains("审核中"));
    }

    @Test
    public void giftClaimsTheirRulesAndStates() throws Exception {
        logIn();
        addHongKongAddress();
        MyGiftActivity gifts = start(R.id.MineGift);
        // The trial gift can't be claimed because its button is disabled.
        assertFalse(row(page(gifts, R.id.vp, 0), "新品试用赠品").findViewById(R.id.GetGifts).isEnabled());
        ListView claimed = page(gifts, R.id.vp, 1);
        assertEquals(1, rows(claimed));
        assertTrue(screenText(row(claimed, "年终答谢赠品")).contains("已申领"));

        click(row(page(gifts, R.id.vp, 0), "春季订货会赠品").findViewById(R.id.GetGifts));
        GetGiftsActivity claim = open(nextScreen(gifts));
        click(claim, R.id.SubmitOrder);
        assertEquals("请选择收货人！", dialogMessage());
        pick(claim, R.id.ChooseConsignee, R.id.ConsigneeListView, "皇后大道中1号");
        click(claim, R.id.SubmitOrder);
        // Submitting checks the consignee first and then the courier, one notice at a time.
        assertEquals("请选择快递方式！", dialogMessage());
        pick(claim, R.id.ChooseExpress, R.id.ExpressListView, "顺丰速运");
        // Hong Kong: the postage is deducted at review.
        assertEquals(View.VISIBLE, claim.findViewById(R.id.Tips).getVisibility());
        click(claim, R.id.SubmitOrder);
        assertEquals(ConfirmActivity.class.getName(), nextScreen(claim).getComponent().getClassName());
        assertEquals("2", last("out_orders").getString("postage_out_type"));
        // take_address is the province, city, area and street joined with nothing between them.
        assertEquals("香港特别行政区香港中西区皇后大道中1号", last("out_orders").getString("take_address"));
    }
}
