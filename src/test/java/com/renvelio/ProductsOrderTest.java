/*
 * Follows goods from the specification sheet into an agent's cart, from checked cart rows to an
 * order, and from an order to payment in coins with the pay password, checking each step against
 * rows of the server's tables. The helpers seed and read those tables directly, while the screens
 * are driven through the base class. The coin-type screen's result has to be handed back by hand,
 * which chooseCoins does before payWith types the password. Tests also cover the refusals: a
 * missing specification, the ten-unit limit, off-shelf rows, first-order rules, a missing or wrong
 * pay password, too few coins, a changed coin rate and a newer catalogue version.
 */
package com.renvelio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renvelio.Controller.MyApplication;
import com.renvelio.Model.Utils.UserUtils;
import com.renvelio.View.activity.Activities.ActivityAreaActivity;
import com.renvelio.View.activity.Activities.MyActivityDetails;
import com.renvelio.View.activity.ConfirmActivity;
import com.renvelio.View.activity.MainActivity;
import com.renvelio.View.activity.Product.ChooseMoneyType;
import com.renvelio.View.activity.Product.ConfirmOrdersActivity;
import com.renvelio.View.activity.Product.IncomOrder.IncomingOrdersActivity;
import com.renvelio.View.activity.Product.IncomOrder.IncomingOrdersDetailsActivity;
import com.renvelio.View.activity.Product.ProductSpecificationActivity;
import com.renvelio.View.activity.Product.WarehouseActivity;
import com.renvelio.View.activity.PutPasswordActivity;
import com.renvelio.View.activity.UpdateProductMsgActivity;
import com.renvelio.View.activity.User.SetPayPassworkActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static com.renvelio.ProductsBrowseTest.dialogText;
import static com.renvelio.ProductsBrowseTest.syncCatalogue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProductsOrderTest extends AppTestCase {

    /** Puts a row in the agent's cart on the server. */
    private static void cartHolds(int stockId, int uid, int goodId, String numbers, String attributes, String desc)
            throws JSONException {
        // Goods with ids from 201 to 899 are seeded with good_type "2", all others with "1". For
        // example, 201 gives "2", while 101 and 999 give "1". Name, price and unit are the same
        // for every seeded row.
        server.table("stock_in_goods").put(new JSONObject().put("stock_id", stockId).put("uid", uid)
                .put("good_id", goodId).put("good_type", goodId > 200 && goodId < 900 ? "2" : "1")
                .put("numbers", numbers).put("attributes", attributes).put("good_desc", desc).put("list_img", "")
                .put("good_name", "旧款面膜").put("price", "50.00").put("out_unit", "片"));
    }

    private static JSONArray cart() {
        try {
            // Counts only uid 1's rows, which is agent001's cart in these tests.
            return server.rows("stock_in_goods", "uid", "1");
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    private static String field(String table, String key, String value, String field) {
        try {
            JSONObject row = server.find(table, key, value);
            // Returns null when no row matches, so a deleted order can be asserted as null.
            return row == null ? null : row.getString(field);
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** The cart screen, once its rows have come. */
    private static WarehouseActivity cartScreen(int rows) {
        WarehouseActivity cart = Robolectric.buildActivity(WarehouseActivity.class).setup().get();
        ListView list = cart.findViewById(R.id.list_shopping_cart);
        // Both counts must match: the adapter can hold the rows before the list has laid out child
        // views, and the tests reach into those children with getChildAt.
        waitUntil(() -> list.getCount() == rows && list.getChildCount() == rows);
        return cart;
    }

    private static View row(Activity activity, int list, int position) {
        // Idling first lets any pending relayout finish, so the child at the position is current.
        shadowOf(getMainLooper()).idle();
        return ((ListView) activity.findViewById(list)).getChildAt(position);
    }

    /** Picks the only coin type for the screen that asked, and returns the screen it goes on to. */
    private static Intent chooseCoins(Activity payer, String shown) {
        // The payer must have started the coin-type screen just before this call.
        Intent ask = nextScreen(payer);
        assertEquals(ChooseMoneyType.class.getName(), ask.getComponent().getClassName());
        ChooseMoneyType choose = open(ask);
        assertEquals(shown, text(choose, R.id.Amount));
        click(choose, R.id.Next);
        // Robolectric does not deliver a finished activity's result to the activity that started
        // it. The chosen coin type is therefore passed to the payer's onActivityResult with
        // request code 0, and the payer then starts its next screen.
        shadowOf(payer).receiveResult(ask, 0, shadowOf(choose).getResultIntent());
        return nextScreen(payer);
    }

    /** Types the pay password; returns the screen that paying opens. */
    private static Intent payWith(Intent payScreen, String password) {
        PutPasswordActivity put = open(payScreen);
        // No button is tapped: the test waits for the next screen right after typing the password.
        type(put, R.id.InputPasswordEdit, password);
        return nextScreen(put);
    }

    @Test
    public void specificationSheetFillsTheCartWhoseCountsAreSavedAndRowsDeleted() {
        logIn("agent001");
        syncCatalogue();
        ProductSpecificationActivity sheet = start(ProductSpecificationActivity.class, "id", "102");
        // Child 1 of the first attribute row is the second option. It is saved as attributes "12",
        // with the good_desc checked below.
        click(((ViewGroup) sheet.findViewById(R.id.ChooseStyle1)).getChildAt(1));
        // The add button brings the count to 2, as the saved numbers show.
        click(sheet, R.id.ChooseAdd);
        click(sheet, R.id.ChooseSure);
        waitUntil(sheet::isFinishing);
        assertEquals(1, cart().length());
        assertEquals("102", field("stock_in_goods", "uid", "1", "good_id"));
        assertEquals("2", field("stock_in_goods", "uid", "1", "numbers"));
        assertEquals("12", field("stock_in_goods", "uid", "1", "attributes"));
        assertEquals("规格:大", field("stock_in_goods", "uid", "1", "good_desc"));
        // The app's cart count is a count of rows, not of units: one row holding two units.
        assertEquals(1, MyApplication.getCarNum());

        WarehouseActivity cart = cartScreen(1);
        assertEquals("入库列表(1)", text(cart, R.id.shoppingcat_num));
        assertTrue(screenText(row(cart, R.id.list_shopping_cart, 0)).contains("爽肤水 | 规格:大 | ￥88.50/瓶"));
        // The header's right button switches the cart into editing, where each row has an add
        // button. The edited count reaches the server only after the back press, as the next check
        // shows.
        click(cart, R.id.bt_header_right);
        click(row(cart, R.id.list_shopping_cart, 0).findViewById(R.id.Add));
        click(cart, R.id.btn_back);
        waitUntil(cart::isFinishing);
        // The count is now 3: the 2 saved earlier plus the 1 added while editing.
        assertEquals("3", field("stock_in_goods", "uid", "1", "numbers"));

        cart = cartScreen(1);
        click(row(cart, R.id.list_shopping_cart, 0).findViewById(R.id.ck_chose));
        // Three units at 88.50 make 265.50.
        assertEquals("￥265.50", text(cart, R.id.tv_show_price));
        assertEquals("去结算(1)", text(cart, R.id.go_pay));
        click(cart, R.id.bt_header_right);
        // Deleting asks for confirmation in a custom dialog whose right button confirms, and the
        // empty-cart view then shows.
        click(cart, R.id.Delete);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.RightButton));
        WarehouseActivity shown = cart;
        waitUntil(() -> shown.findViewById(R.id.IsNull).isShown());
        assertEquals(0, cart().length());
    }

    @Test
    public void cartRefusesMissingSpecificationsCountsPastTheLimitAndClearsRowsOffTheShelf() throws Exception {
        logIn("agent001");
        syncCatalogue();
        // The cart already holds 9 of product 102 in the same specification, which matters for the
        // second attempt below.
        cartHolds(1, 1, 102, "9", "12", "规格:大");
        ProductSpecificationActivity sheet = start(ProductSpecificationActivity.class, "id", "102");
        // Without a chosen specification, the sheet answers only with a toast.
        click(sheet, R.id.ChooseSure);
        assertEquals("请选择规格", ShadowToast.getTextOfLatestToast());
        // A typed count of 20 is cut back to 10, the limit, with a toast.
        type(sheet, R.id.ChooseProductCount, "20");
        click(sheet, R.id.ChooseSure);
        assertEquals("10", text(sheet, R.id.ChooseProductCount));
        assertEquals("最大购买量为：10瓶", ShadowToast.getTextOfLatestToast());
        click(((ViewGroup) sheet.findViewById(R.id.ChooseStyle1)).getChildAt(1));
        type(sheet, R.id.ChooseProductCount, "2");
        click(sheet, R.id.ChooseSure);
        // 9 already held plus 2 asked makes 11, over the limit of 10. The request is refused and
        // the row keeps 9.
        waitUntil(() -> "最大购买数量为10瓶".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("9", field("stock_in_goods", "stock_id", "1", "numbers"));

        // The row for product 999 shows as sold out, and the title counts 1 although the list
        // holds 2 rows.
        cartHolds(2, 1, 999, "4", "", "");
        WarehouseActivity cart = cartScreen(2);
        assertEquals("入库列表(1)", text(cart, R.id.shoppingcat_num));
        assertTrue(row(cart, R.id.list_shopping_cart, 1).findViewById(R.id.Sold_Out).isShown());
        click(cart, R.id.bt_header_right);
        // Clearing the sold-out rows, once confirmed, leaves only the row for product 102 on the
        // server.
        click(cart, R.id.CelarSold);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.RightButton));
        waitUntil(() -> cart().length() == 1);
        assertEquals("102", field("stock_in_goods", "uid", "1", "good_id"));
    }

    @Test
    public void checkedCartRowsBecomeAnOrderPaidInCoinsWithThePayPassword() throws Exception {
        logIn("agent001");
        syncCatalogue();
        cartHolds(1, 1, 102, "2", "12", "规格:大");
        cartHolds(2, 1, 101, "1", "", "");
        // Two of product 102 at 88.50 plus one of product 101 at 128.00 make 177.00 + 128.00 =
        // 305.00.
        WarehouseActivity cart = goPay(2);
        assertEquals("￥305.00", text(cart, R.id.tv_show_price));

        ConfirmOrdersActivity confirm = open(nextScreen(cart));
        assertEquals(" ￥305.00", text(confirm, R.id.ConfirmOrderAmount));
        // The 305.00 total costs 3050.00 coins, ten coins to a yuan at the seeded rate.
        assertEquals(" 3050.00枚", text(confirm, R.id.JAmount));
        click(confirm, R.id.SubmitOrder);
        // Submitting creates the order unpaid and empties the cart before any coins move, and the
        // cart screen finishes too.
        Intent pay = chooseCoins(confirm, "3050.00枚聚米币");
        assertEquals("Confirm", pay.getStringExtra("Prot"));
        assertEquals("0", field("in_orders", "order_id", pay.getStringExtra("Order_id"), "pay_status"));
        assertEquals("305.00", field("in_orders", "order_id", pay.getStringExtra("Order_id"), "total_prices"));
        assertEquals(0, cart().length());
        assertTrue(cart.isFinishing());

        // The right password pays. The order becomes paid, 3050 coins leave the balance of 200000,
        // and the recharge log records the change and names the order code.
        ConfirmActivity done = open(payWith(pay, "123456"));
        assertEquals("支付成功", text(done, R.id.TopText));
        assertEquals("1", field("in_orders", "order_id", pay.getStringExtra("Order_id"), "pay_status"));
        assertEquals(200000 - 3050, coins(1));
        JSONObject paid = last("account_rechargelog");
        assertEquals("195000-3050", paid.getString("origin_coin") + paid.getString("sign") + paid.getString("change_coin"));
        assertEquals("支付进货订单" + field("in_orders", "order_id", pay.getStringExtra("Order_id"), "order_code"),
                paid.getString("change_reason"));
        // Paying stocks the agent's warehouse. The row with id 1 reads 21, and a row with id 7
        // holds 2 of product 102 in the chosen specification for uid 1.
        assertEquals("21", field("store_goods", "id", "1", "snumbers"));
        JSONObject stocked = server.find("store_goods", "id", "7");
        assertEquals("1 102 规格:大 2", stocked.getString("uid") + " " + stocked.getString("virtual_product_id") + " "
                + stocked.getString("attributes_desc") + " " + stocked.getString("snumbers"));
        // The bottom button of the done screen leads to the list of incoming orders.
        click(done, R.id.BottomButton);
        assertEquals(IncomingOrdersActivity.class.getName(), nextScreen(done).getComponent().getClassName());
    }

    /** Checks every row of the cart (of the rows given) and asks to settle. */
    private static WarehouseActivity goPay(int rows) {
        // The caller reads what follows the settle tap, either a dialog or the next screen.
        WarehouseActivity cart = cartScreen(rows);
        click(cart, R.id.ck_all);
        click(cart, R.id.go_pay);
        return cart;
    }

    @Test
    public void ordersKeepTheFirstOrderRulesAndAskForAMissingPayPassword() throws Exception {
        // Setting grade_status to 2 on uid 2 is what brings agent002 under the first-order checks
        // below.
        server.find("users", "uid", "2").put("grade_status", 2);
        logIn("agent002");
        syncCatalogue();
        cartHolds(1, 2, 101, "1", "", "");
        // A single kind of product is refused by the two-kind rule.
        goPay(1);
        assertEquals("首次下单产品种类不得低于2种", dialogMessage());
        // cartHolds seeds product 201 with good_type "2".
        cartHolds(2, 2, 201, "1", "", "");
        WarehouseActivity oneChecked = cartScreen(2);
        // With only one of the two rows checked, the two-kind rule still refuses.
        click(row(oneChecked, R.id.list_shopping_cart, 0).findViewById(R.id.ck_chose));
        click(oneChecked, R.id.go_pay);
        assertEquals("首次下单产品种类不得低于2种", dialogMessage());
        goPay(2);
        // Both rows pass the kind rule, but their total is under the floor of 500.
        assertEquals("首次下单订单金额不得低于500.0", dialogMessage());
        // Five of product 101 at 128.00 make 640.00, enough for the floor. The submit is then
        // refused with another dialog, with product 201 still in the order.
        server.find("stock_in_goods", "stock_id", "1").put("numbers", "5");
        ConfirmOrdersActivity confirm = open(nextScreen(goPay(2)));
        click(confirm, R.id.SubmitOrder);
        assertEquals("订单不能包含促销品", dialogMessage());

        // The login flag is cleared before logging in again as a different agent.
        MyApplication.setLOGIN(false);
        logIn("agent001");
        // With an empty pay password, the payment ends in a dialog whose right button opens the
        // screen for setting one.
        server.find("users", "uid", "1").put("pay_passwd", "");
        cartHolds(3, 1, 101, "1", "", "");
        confirm = open(nextScreen(goPay(1)));
        click(confirm, R.id.SubmitOrder);
        Intent ask = nextScreen(confirm);
        ChooseMoneyType choose = open(ask);
        click(choose, R.id.Next);
        // This repeats chooseCoins by hand, because what follows here is a dialog and not a next
        // screen.
        shadowOf(confirm).receiveResult(ask, 0, shadowOf(choose).getResultIntent());
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && dialogText().contains("请前往设置支付密码"));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.RightButton));
        assertEquals(SetPayPassworkActivity.class.getName(), nextScreen(confirm).getComponent().getClassName());
        // Unlike a completed submit, this one leaves the cart holding its row.
        assertEquals(1, cart().length());
    }

    /** The pay-password screen as an order list opens it for the seeded unpaid order (640 yuan). */
    private static Intent payOrder(String prot, String coins) {
        // Order id 2 is the seeded unpaid order of 640.00. The coins go in Total_icons, and
        // pay_icon_type is "1".
        return new Intent(RuntimeEnvironment.getApplication(), PutPasswordActivity.class).putExtra("Prot", prot)
                .putExtra("Order_id", "2").putExtra("Total_icons", coins).putExtra("pay_icon_type", "1");
    }

    private static void toastAfterPaying(String prot, String password, String toast) {
        // 6400.00 coins is the 640.00 order at ten coins to a yuan.
        PutPasswordActivity put = open(payOrder(prot, "6400.00"));
        type(put, R.id.InputPasswordEdit, password);
        waitUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void payRefusesAWrongPasswordTooFewCoinsAChangedRateAndAnOlderCatalogue() throws Exception {
        logIn("agent001");
        syncCatalogue();
        // With origin "Order", a wrong password only brings a toast. With "Confirm", it still
        // moves on to the incoming orders list.
        toastAfterPaying("Order", "654321", "支付密码错误");
        assertEquals(IncomingOrdersActivity.class.getName(),
                payWith(payOrder("Confirm", "6400.00"), "654321").getComponent().getClassName());
        // 6399 coins is one short of the 6400 needed.
        server.find("balances", "uid", "1").put("coin", 6399);
        toastAfterPaying("Order", "123456", "聚米币余额不足");
        // The balance is put back so the later attempts are refused for other reasons.
        server.find("balances", "uid", "1").put("coin", 200000);

        // A rate of 12 no longer matches the 6400.00 sent. Confirming the dialog stores the new
        // rate in the app's user data and closes the pay screen.
        server.find("users", "uid", "1").put("coin_money", 12);
        PutPasswordActivity put = open(payOrder("Order", "6400.00"));
        type(put, R.id.InputPasswordEdit, "123456");
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && dialogText().contains("兑换比率发生改变"));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.RightButton));
        assertEquals("12", UserUtils.GetUser(put, "coin_money"));
        assertTrue(put.isFinishing());

        server.data.getJSONObject("versions").put("productVesion", "1.03");
        // 7680.00 is 640.00 at the new rate of 12, so this time only the newer catalogue version
        // on the server can cause the refusal.
        put = open(payOrder("Order", "7680.00"));
        type(put, R.id.InputPasswordEdit, "123456");
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && dialogText().contains("产品属性发生改变"));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.RightButton));
        Intent orders = nextScreen(put);
        // The orders list, opened with version "change", goes straight on to the update screen for
        // product version 1.03.
        assertEquals("change", orders.getStringExtra("version"));
        Intent update = nextScreen(open(orders));
        assertEquals(UpdateProductMsgActivity.class.getName(), update.getComponent().getClassName());
        assertEquals("1.03", update.getStringExtra("product"));
        // Neither refusal paid anything: the order is still unpaid and the balance is whole.
        assertEquals("0", field("in_orders", "order_id", "2", "pay_status"));
        assertEquals(200000, coins(1));
    }

    /** The list of the incoming orders' tab: its rows come between a loading row on top and one below. */
    private static ListView tab(IncomingOrdersActivity orders, int page) {
        // Selecting the page and idling lets its fragment create its view before the list is read.
        ViewPager pager = orders.findViewById(R.id.CheckMsg);
        pager.setCurrentItem(page);
        shadowOf(getMainLooper()).idle();
        View view = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(page).getView();
        // The rows are in the ListView inside the pull-to-refresh wrapper.
        return ((PullToRefreshListView) view.findViewById(R.id.Listview)).getRefreshableView();
    }

    @Test
    public void incomingOrdersAreListedByStateAndPaidFromTheList() throws Exception {
        logIn("agent001");
        syncCatalogue();
        IncomingOrdersActivity orders = start(IncomingOrdersActivity.class, "port", "2");
        ListView all = tab(orders, 0);
        // A count of 4 means two orders plus the two loading rows. Child 1 is the first order, the
        // unpaid one with code 201800000002.
        waitUntil(() -> all.getCount() == 4 && all.getChildCount() > 2);
        assertEquals("订单号：201800000002 | 未支付 | 面霜  ×5盒 | 合计：￥640.00 | 取消订单 | 支付 | ", screenText(all.getChildAt(1)));
        assertTrue(screenText(all.getChildAt(2)).startsWith("订单号：201800000001 | 交易成功 | 爽肤水 规格:大 ×2瓶"));
        // Paying from the list starts the coin-type screen, which chooseCoins handles below, after
        // the other tabs have been checked.
        click(all.getChildAt(1).findViewById(R.id.Pay));
        ListView unpaid = tab(orders, 1);
        // The unpaid tab holds one order between its loading rows, and so does the paid tab.
        waitUntil(() -> unpaid.getCount() == 3);
        ListView paid = tab(orders, 2);
        waitUntil(() -> paid.getCount() == 3 && paid.getChildCount() > 1);
        assertTrue(screenText(paid.getChildAt(1)).startsWith("订单号：201800000001"));

        Intent pay = chooseCoins(orders, "6400.00枚聚米币");
        assertEquals("Order", pay.getStringExtra("Prot"));
        // Paying order 2 from the list takes its 6400 coins.
        ConfirmActivity done = open(payWith(pay, "123456"));
        assertEquals("您已完成支付", text(done, R.id.CenterText));
        assertEquals("1", field("in_orders", "order_id", "2", "pay_status"));
        assertEquals(200000 - 6400, coins(1));
    }

    @Test
    public void ordersAreFoundByCodeAndCancelledButNotPaidOnceAProductIsGone() throws Exception {
        logIn("agent001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        IncomingOrdersActivity orders = start(IncomingOrdersActivity.class, "port", "2");
        type(orders, R.id.SeekMsg, "2018");
        click(orders, R.id.SeekBtn);
        // A code that is not twelve digits is refused on the spot.
        assertEquals("订单号为12位纯数字!", dialogMessage());
        type(orders, R.id.SeekMsg, "201800000009");
        click(orders, R.id.SeekBtn);
        // A well-formed but unknown code gets its dialog only after the server answers, so the
        // test waits for it.
        waitUntil(() -> dialogMessage().equals("未搜索到该订单，请重新输入订单号"));
        type(orders, R.id.SeekMsg, "201800000002");
        click(orders, R.id.SeekBtn);
        Intent found = nextScreen(orders);
        assertEquals("201800000002", found.getStringExtra("id"));
        // Going back from the list opens the main page on page "2" and finishes the MainActivity
        // built earlier.
        click(orders, R.id.IncomOrderBack);
        assertEquals("2", nextScreen(orders).getStringExtra("page"));
        assertTrue(main.isFinishing());

        // Taking the first product out of the first brand leaves order 2 holding a product the
        // server no longer has. The product is put back later, at the end of the list.
        JSONArray products = server.table("brands").getJSONObject(0).getJSONArray("products");
        JSONObject cream = (JSONObject) products.remove(0);
        IncomingOrdersDetailsActivity details = open(found);
        waitUntil(() -> text(details, R.id.Status).equals("订单未支付"));
        assertEquals("￥640.00", text(details, R.id.OrderCount));
        click(details, R.id.OrderPay);
        // The details screen and the list answer the same missing product with different dialogs.
        assertTrue(dialogText().contains("当前订单中存在已下架产品，订单已失效!"));
        ListView all = tab(start(IncomingOrdersActivity.class), 0);
        waitUntil(() -> all.getCount() == 4 && all.getChildCount() > 1);
        click(all.getChildAt(1).findViewById(R.id.Pay));
        assertTrue(dialogText().contains("产品属性发生改变"));
        products.put(cream);

        // Cancelling needs confirmation. The order row is then deleted from the server, leaving
        // one order.
        click(details, R.id.OrderCancel);
        AlertDialog sure = ShadowAlertDialog.getLatestAlertDialog();
        click(sure.findViewById(R.id.RightButton));
        ConfirmActivity done = open(nextScreen(details));
        assertEquals("订单已取消", text(done, R.id.CenterText));
        assertEquals(null, server.find("in_orders", "order_id", "2"));
        assertEquals(1, server.table("in_orders").length());
    }

    @Test
    public void orderDetailsPayTheCoinsTheyWorkOut() throws Exception {
        logIn("agent001");
        syncCatalogue();
        // This details screen is opened by order code rather than by order id.
        IncomingOrdersDetailsActivity details = start(IncomingOrdersDetailsActivity.class, "id", "201800000002");
        waitUntil(() -> text(details, R.id.Status).equals("订单未支付"));
        click(details, R.id.OrderPay);
        Intent pay = chooseCoins(details, "6400.00枚聚米币");
        // The coins reach the pay screen with a leading space and one decimal, together with the
        // origin "incom".
        assertEquals(" 6400.0", pay.getStringExtra("Total_icons"));
        assertEquals("incom", pay.getStringExtra("Prot"));
        assertEquals("支付成功", text(open(payWith(pay, "123456")), R.id.TopText));
        assertEquals("1", field("in_orders", "order_id", "2", "pay_status"));
        assertEquals(200000 - 6400, coins(1));
    }

    @Test
    public void activityAreaListsMyActivitiesAndLeadsToTheOrderThatJoinedThem() {
        logIn("agent001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.ActivityArea);
        ActivityAreaActivity area = open(nextScreen(main));
        ListView list = area.findViewById(R.id.ActivityAreaList);
        // One activity is listed. Only the start and end of its text are checked.
        waitUntil(() -> list.getChildCount() == 1);
        assertTrue(screenText(list).startsWith("爽肤水买二赠一 | 2026年01月0"));
        assertTrue(screenText(list).endsWith("产品：爽肤水(规格:大) | "));
        list.performItemClick(list.getChildAt(0), 0, 0);

        MyActivityDetails details = open(nextScreen(area));
        // One gift row is listed for the activity.
        assertEquals("参与等级要求：联合创始人", text(details, R.id.GradeRequire));
        assertEquals("邮费说明：赠品随订单出库，不另收邮费", text(details, R.id.Postage));
        assertEquals("活动生成原因：参与优惠活动", text(details, R.id.CreatingReason));
        assertEquals(1, ((ListView) details.findViewById(R.id.ActivityGitsListview)).getCount());
        // The check-details button opens the order that joined the activity, the paid order
        // 201800000001.
        click(details, R.id.CheckDetails);
        IncomingOrdersDetailsActivity order = open(nextScreen(details));
        waitUntil(() -> text(order, R.id.Status).equals("交易成功"));
        assertEquals("订单号：201800000001", text(order, R.id.OrderNum));
        // 1770.00 coins is 177.00 at ten coins to a yuan, that is, two of product 102 at 88.50.
        assertEquals("(支付充值聚米币1770.00枚)", text(order, R.id.JMcoin));
        assertTrue(screenText(order.findViewById(R.id.OrderDetailsLV)).contains("［价格满赠］试用装"));
    }
}
