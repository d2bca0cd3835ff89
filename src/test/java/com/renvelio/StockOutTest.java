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
import com.renvelio.View.activity.ConfirmActivity;
import com.renvelio.View.activity.LoginActivity;
import com.renvelio.View.activity.PutPasswordActivity;
import com.renvelio.View.activity.StockRemoval.Orders.OutboundOrder;
import com.renvelio.View.activity.StockRemoval.Store.SaleOrderActivity;
import com.renvelio.View.activity.StockRemoval.Store.StoreManagementActivtiy;
import com.renvelio.View.view.PayPwdEditText;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cloud store, orders out, gifts and logistics, followed through their screens as an agent. */
@RunWith(RobolectricTestRunner.class)
public class StockOutTest extends AppTestCase {

    /** Logs agent001 in through the login screen. */
    private static void logIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.accountText, "agent001");
        type(login, R.id.passwordText, "abc123");
        click(login, R.id.login);
        nextScreen(login);
    }

    /** Opens a screen as the mine page would, without extras. */
    private static <T extends Activity> T start(Class<T> type) {
        return open(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Shows the pager's page and returns its list once it has rows. */
    private static ListView page(Activity host, int pager, int page) {
        ViewPager vp = host.findViewById(pager);
        vp.setCurrentItem(page);
        shadowOf(getMainLooper()).idle();
        Fragment fragment = ((FragmentStatePagerAdapter) vp.getAdapter()).getItem(page);
        ListView list = ((PullToRefreshListView) fragment.getView().findViewById(R.id.Listview)).getRefreshableView();
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    /** The row of the list that shows the text. */
    private static View row(ListView list, String text) {
        int i = indexOf(list, text);
        assertTrue(text, i >= 0);
        return list.getAdapter().getView(i, null, list);
    }

    private static int indexOf(ListView list, String text) {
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
        Intent request = nextScreen(caller);
        Activity picker = open(request);
        ListView list = picker.findViewById(listId);
        waitUntil(() -> indexOf(list, text) >= 0);
        list.performItemClick(null, indexOf(list, text), 0);
        shadowOf(caller).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(getMainLooper()).idle();
    }

    /** Types the pay password on the password screen the caller opened, and hands it back. */
    private static void payPassword(Activity caller, String password) {
        Intent request = nextScreen(caller);
        assertEquals(PutPasswordActivity.class.getName(), request.getComponent().getClassName());
        PutPasswordActivity put = open(request);
        PayPwdEditText edit = put.findViewById(R.id.InputPasswordEdit);
        for (char c : password.toCharArray()) {
            edit.append(String.valueOf(c));
        }
        shadowOf(caller).receiveResult(request, shadowOf(put).getResultCode(), shadowOf(put).getResultIntent());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int coins() throws Exception {
        return server.find("balances", "uid", "1").getInt("coin");
    }

    private static JSONObject lastOrder() throws Exception {
        return server.table("out_orders").getJSONObject(server.table("out_orders").length() - 1);
    }

    /** Opens the order-out screen of the store row with the text on the store tab. */
    private static SaleOrderActivity sell(int tab, String product) {
        StoreManagementActivtiy store = start(StoreManagementActivtiy.class);
        click(row(page(store, R.id.vp, tab), product).findViewById(R.id.StockRemoval));
        return open(nextScreen(store));
    }

    /** Sets the quantity through the count dialog. */
    private static void count(SaleOrderActivity sale, int count) {
        click(sale, R.id.SaleNum);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) dialog.findViewById(R.id.CountEdit)).setText(String.valueOf(count));
        click(dialog.findViewById(R.id.RightButton));
    }

    @Test
    public void shipsStockOutPayingThePostageInCoins() throws Exception {
        logIn();
        SaleOrderActivity sale = sell(1, "面霜");
        waitUntil(() -> text(sale, R.id.AllJAmount).equals("200000枚"));
        count(sale, 10);
        pick(sale, R.id.ChooseConsignee, R.id.ConsigneeListView, "王府井大街1号");
        assertEquals("手机号：13800000001", text(sale, R.id.SalePhone));
        pick(sale, R.id.ChooseExpress, R.id.ExpressListView, "顺丰速运");
        // Ten boxes of 0.2 kg: 12 yuan for the first kilogram, 2 for the next; 10 coins a yuan.
        waitUntil(() -> text(sale, R.id.SubmitOrder).equals("支付邮费"));
        assertEquals("￥14.00", text(sale, R.id.Postage));
        assertEquals("140.00枚", text(sale, R.id.JAmount));
        type(sale, R.id.Remark, "请尽快发货");
        click(sale, R.id.SubmitOrder);
        payPassword(sale, "123456");

        Intent confirm = nextScreen(sale);
        assertEquals(ConfirmActivity.class.getName(), confirm.getComponent().getClassName());
        JSONObject order = lastOrder();
        assertEquals("面霜", order.getString("good_name"));
        assertEquals("10", order.getString("out_numbers"));
        assertEquals("14.00", order.getString("postage_money"));
        assertEquals("140", order.getString("postage_icon"));
        assertEquals("请尽快发货", order.getString("user_info"));
        assertEquals("0", order.getString("status"));
        assertEquals(200000 - 140, coins());
        assertEquals(10, server.find("store_goods", "id", "1").getInt("uncheck_numbers"));

        ConfirmActivity done = open(confirm);
        click(done, R.id.BottomButton);
        OutboundOrder orders = open(nextScreen(done));
        assertTrue(screenText(row(page(orders, R.id.CheckMsg, 0), order.getString("order_code"))).contains("未处理"));
    }
}
