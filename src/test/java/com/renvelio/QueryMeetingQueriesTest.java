/*
 * Tests the three query pages in the main screen's query tab under Robolectric: registration
 * status, certificate check and anti-forgery check. page builds MainActivity once, taps the query
 * tab and moves the inner pager to the page wanted, then query fills and sends a page's form. The
 * scanned code reaches the scanner through the scanner.text system property, which is cleared
 * after each test. The tests check the result screens, dialog and toast messages, and the query
 * counts the test server keeps.
 */
package com.renvelio;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.renvelio.View.activity.MainActivity;
import com.renvelio.View.activity.Query.AntiForgeryCheckActiviy;
import com.renvelio.View.activity.Query.CheckResultActiviy;
import com.renvelio.View.activity.Query.InquiryQueryActivity;
import com.renvelio.View.activity.Query.RegistrationCheckResultActivity;
import com.renvelio.View.activity.Query.RegistrationSearchActivity;
import com.renvelio.View.activity.Query.ScannerActivity;
import com.renvelio.View.activity.Register.RegisterFristActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 12-14: registration status, certificate and anti-forgery queries on the query tab. */
@RunWith(RobolectricTestRunner.class)
public class QueryMeetingQueriesTest extends AppTestCase {

    /**
     * Built on first use by page and reused across its pages; null means a new one is built.
     */
    private MainActivity main;

    @After
    public void noScannedCode() {
        // A code set by one test must not reach the scanner in the next.
        System.clearProperty("scanner.text");
    }

    /** The query tab's page of the given class, shown: the tab is tapped, then the page's title. */
    private View page(Class<? extends Fragment> type, int index) {
        if (main == null) {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.findViewById(R.id.tab_query).performClick();
            // Running the main looper lets the tab switch and its fragments finish before a page
            // is looked up.
            shadowOf(getMainLooper()).idle();
        }
        ((ViewPager) main.findViewById(R.id.CheckMsg)).setCurrentItem(index);
        shadowOf(getMainLooper()).idle();
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            // The query pages sit in the child fragment managers of the tab fragments, not at the
            // top level.
            for (Fragment fragment : tab.getChildFragmentManager().getFragments()) {
                if (type.isInstance(fragment)) {
                    return fragment.getView();
                }
            }
        }
        // Fails the test when no page of that class is loaded.
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** Fills a query form (0 = by ID card, 1 = by WeChat id) and sends it. */
    private void query(View page, int by, String first, String second) {
        Spinner spinner = page.findViewById(R.id.CardNo);
        spinner.setSelection(by);
        // Runs the selection change so the spinner holds the new position before the listener is
        // called.
        shadowOf(getMainLooper()).idle();
        AdapterView.OnItemSelectedListener listener = spinner.getOnItemSelectedListener();
        // The listener is also called by hand, since a spinner does not report a selection it
        // already holds, and the page must still switch its input type.
        listener.onItemSelected(spinner, null, by, by);
        ((TextView) page.findViewById(R.id.FristEdit)).setText(first);
        ((TextView) page.findViewById(R.id.SecondEdit)).setText(second);
        click(page.findViewById(R.id.ClickCheck));
    }

    @Test
    public void registeredAgentIsFoundByIdCardAndPhone() {
        query(page(RegistrationSearchActivity.class, 0), 0, "110101198502021235", "13800000002");
        RegistrationCheckResultActivity result = open(nextScreen(main));
        assertEquals("注册成功", text(result, R.id.Status));
        // The result shows both when the registration was sent and when it was checked.
        assertEquals("2017-05-12 15:02:00", text(result, R.id.AddTime));
        assertEquals("2017-05-13 10:30:00", text(result, R.id.CheckTime));
    }

    @Test
    public void registrationStatusesAndInputChecks() {
        View page = page(RegistrationSearchActivity.class, 0);
        query(page, 1, "wangwu88", "13900000005");
        RegistrationCheckResultActivity pending = open(nextScreen(main));
        // This registration has not been checked yet, so only the time it was sent is shown.
        assertEquals("请等待后台审核", text(pending, R.id.Status));
        assertEquals("2024-05-20 14:30:00", text(pending, R.id.AddTime));

        query(page, 1, "zhaoliu99", "13900000006");
        RegistrationCheckResultActivity refused = open(nextScreen(main));
        assertEquals("注册失败", text(refused, R.id.Status));
        // A refused registration shows why, in its own section.
        assertEquals("身份证照片不清晰，请重新上传", text(refused, R.id.DefeatedReason));
        assertTrue(refused.findViewById(R.id.Defeated).isShown());

        // A registered ID card with another phone is not found: the result offers registration.
        query(page, 0, "110101198502021235", "13800000009");
        RegistrationCheckResultActivity unknown = open(nextScreen(main));
        assertTrue(screenText(unknown.getWindow().getDecorView()).contains("该账号尚未注册"));
        assertTrue(!unknown.findViewById(R.id.isRegistra).isShown());
        click(unknown, R.id.Go_Registra);
        // Go_Registra opens the first registration screen and closes the result.
        assertEquals(RegisterFristActivity.class.getName(), nextScreen(unknown).getComponent().getClassName());
        assertTrue(unknown.isFinishing());

        query(page, 0, "", "13800000002");
        // Each bad field is refused by a dialog before anything is sent.
        assertEquals("身份证号不能为空", dialogMessage());
        query(page, 1, "1abc", "13800000002");
        assertEquals("微信号格式不正确", dialogMessage());
        query(page, 0, "110101198502021235", "2380000000");
        assertEquals("手机号格式不正确", dialogMessage());
        // Pending work is run first, so the final check proves no screen was started by the bad
        // forms.
        settle();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void certificateOfAnAgentIsShown() {
        query(page(InquiryQueryActivity.class, 1), 0, "110101198001011234", "JM000001");
        CheckResultActiviy result = open(nextScreen(main));
        assertEquals("该账号已经获得授权", text(result, R.id.ResultMsg));
        // The certificate web view loads the test server's certificate page for uid 1.
        assertEquals(server.url() + "/certificate?uid=1",
                shadowOf((WebView) result.findViewById(R.id.certificate)).getLastLoadedUrl());
    }

    @Test
    public void certificateQueryRefusals() {
        View page = page(InquiryQueryActivity.class, 1);
        query(page, 1, "agent002", "JM000001");
        CheckResultActiviy other = open(nextScreen(main));
        // agent002's WeChat id does not go with certificate JM000001, so the account is shown as
        // not authorised.
        assertEquals("该账号未获得授权", text(other, R.id.ResultMsg));
        assertTrue(other.findViewById(R.id.ResultImg).isShown());
        // The form keeps what was typed after a query.
        assertEquals("agent002", ((TextView) page.findViewById(R.id.FristEdit)).getText().toString());

        query(page, 1, "agent002", "JM000002");
        assertEquals("该账号已经获得授权", text(open(nextScreen(main)), R.id.ResultMsg));

        query(page, 0, "11010119800101123", "JM000001");
        // 17 digits is not an ID card number.
        assertEquals("身份证号格式不正确", dialogMessage());
        query(page, 0, "110101198001011234", "JM-1");
        assertEquals("授权证书号不正确", dialogMessage());
    }

    /** Scans the code on the anti-forgery page; returns the screen the scan leads to. */
    private Activity scan(String code) {
        System.setProperty("scanner.text", code);
        // CheckNext on the anti-forgery page opens the scanner.
        click(page(AntiForgeryCheckActiviy.class, 2).findViewById(R.id.CheckNext));
        ScannerActivity scanner = open(nextScreen(main));
        // The scanner opens the result for the code and closes itself.
        Activity result = open(nextScreen(scanner));
        assertTrue(scanner.isFinishing());
        return result;
    }

    private static void checkCode(Activity result, String code) {
        ((TextView) result.findViewById(R.id.SecurityCode)).setText(code);
        // Clearing the last dialog lets the wait below see only the dialog this query opens.
        ShadowAlertDialog.reset();
        click(result, R.id.ScanQuery);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
    }

    @Test
    public void scannedProductWithItsSecurityCodeIsGenuine() throws Exception {
        Activity result = scan("http://fw.example.com/q?c=8F3A61C2");
        assertEquals("面霜", text(result, R.id.Name));
        assertEquals("规格:50g", text(result, R.id.Specification));
        checkCode(result, "526871");
        assertEquals("该二维码及防伪密码验证通过，该产品是正品", dialogMessage());
        // The test server counts the check as the code's first query.
        assertEquals(1, server.find("query_codes", "web_id", "8F3A61C2").getInt("queries"));
    }

    @Test
    public void unknownCodesWrongAndRepeatedSecurityCodes() throws Exception {
        Activity fake = scan("http://fw.example.com/q?c=00000000");
        assertTrue(screenText(fake.getWindow().getDecorView()).contains("该产品不是正品"));
        // For an unknown code the genuine-product section is hidden.
        assertTrue(!fake.findViewById(R.id.IsTrue).isShown());
        click(fake, R.id.CheckProduct);
        assertTrue(main.isFinishing());
        assertEquals(MainActivity.class.getName(), nextScreen(fake).getComponent().getClassName());
        // CheckProduct closed the main screen and started a new one, so the next page call builds
        // a fresh main screen.
        main = null;

        Activity result = scan("http://fw.example.com/q?c=27B90D4E");
        click(result, R.id.ScanQuery);
        // An empty security code is refused by a toast without a query.
        assertEquals("请输入防伪验证码", ShadowToast.getTextOfLatestToast());
        checkCode(result, "111111");
        assertEquals("防伪验证码不正确，请核对后重新输入", dialogMessage());
        checkCode(result, "903144");
        checkCode(result, "903144");
        // The second check of the same code reports it was already queried once, and when.
        assertTrue(dialogMessage().startsWith("该防伪码已被查询1次，首次查询时间："));
        assertEquals(2, server.find("query_codes", "web_id", "27B90D4E").getInt("queries"));
    }
}
