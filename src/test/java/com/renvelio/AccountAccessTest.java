/*
 * Robolectric tests of logging in, recovering a password and the four-step registration from an
 * invitation. The screens are driven with helpers inherited from AppTestCase, such as logIn, type,
 * click, nextScreen, open, waitUntil and settle. The verification codes to type are read from
 * server.data, and saved records are checked with server.find. Each test follows the intents that
 * one screen starts in order to open the next screen.
 */
package com.renvelio;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.renvelio.Controller.MyApplication;
import com.renvelio.Model.Utils.SharedPreferencesUtil;
import com.renvelio.Model.Utils.UserUtils;
import com.renvelio.View.activity.FindPasswordActivity;
import com.renvelio.View.activity.LoginActivity;
import com.renvelio.View.activity.MainActivity;
import com.renvelio.View.activity.Register.LocationSourceActivity;
import com.renvelio.View.activity.Register.RegisterFourthActivity;
import com.renvelio.View.activity.Register.RegisterFristActivity;
import com.renvelio.View.activity.Register.RegisterSceondActivity;
import com.renvelio.View.activity.Register.RegisterThredActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountAccessTest extends AppTestCase {

    @Test
    public void logInStoresTheSessionAndOpensTheMinePage() {
        // nextScreen takes the activity that logIn returns and gives back the intent it started,
        // just as it does for the find activity below.
        Intent next = nextScreen(logIn("agent001", "abc123"));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("page"));
        // The session is checked in three places: the MyApplication flag and uid, the login flag
        // in the config preferences, and the stored user fields.
        assertTrue(MyApplication.isLOGIN());
        assertEquals(1, MyApplication.getUID());
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(new SharedPreferencesUtil(context, "config").getBoolean("login"));
        assertEquals("张三", UserUtils.GetUser(context, "real_name"));
    }

    @Test
    public void logInRefusals() {
        // A wrong password is only refused after the server answers, so the test waits for the
        // toast to appear.
        logIn("agent001", "wrong1");
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        // A refused login leaves the session flag off.
        assertTrue(!MyApplication.isLOGIN());

        // An empty account is refused on the spot, since the dialog is read without waiting.
        logIn("", "abc123");
        assertEquals("登陆账号不能为空", dialogMessage());
    }

    @Test
    public void recoveredPasswordLogsIn() throws Exception {
        FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        type(find, R.id.PhoneNoFind, "13800000001");
        click(find, R.id.Verify);
        // The countdown view appearing marks that the request for a code was answered.
        waitUntil(() -> find.findViewById(R.id.VerifyTime).isShown());
        // The code sent to this number is read from the server's data under codes.
        type(find, R.id.VerificationCode, server.data.getJSONObject("codes").getString("13800000001"));
        type(find, R.id.NewPassword, "newpw1");
        type(find, R.id.MakeSurePassword, "newpw1");
        click(find, R.id.CommitFind);
        // A successful reset logs the user in directly and opens page "2".
        assertEquals("2", nextScreen(find).getStringExtra("page"));
        assertTrue(MyApplication.isLOGIN());

        // Clearing the flag means the login that follows can only succeed through the new
        // password.
        MyApplication.setLOGIN(false);
        assertEquals("2", nextScreen(logIn("agent001", "newpw1")).getStringExtra("page"));
    }

    /** Copies the invitation, accepts the offer to register, and enters the ID number in step two. */
    private RegisterSceondActivity startRegistration(String idCard) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // The invitation must be on the clipboard before LoginActivity is built, because the offer
        // dialog is read right after setup.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", "复制整段文字，打开聚米代理注册：daili7k2p9x去注册"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        click(offer.findViewById(R.id.RightButton));

        RegisterFristActivity first = open(nextScreen(login));
        // The first step's name field is filled in asynchronously, so the test waits until it
        // shows the expected name.
        waitUntil(() -> ((TextView) first.findViewById(R.id.RealName)).getText().toString().equals("张三"));
        click(first, R.id.RegisterFirst);

        RegisterSceondActivity second = open(nextScreen(first));
        type(second, R.id.RealName, "李四");
        // The ID number is entered in a dialog, not directly in the screen's field.
        click(second, R.id.IdCardLayout);
        Dialog idDialog = ShadowDialog.getLatestDialog();
        ((TextView) idDialog.findViewById(R.id.CountEdit)).setText(idCard);
        click(idDialog.findViewById(R.id.RightButton));
        // Lets pending work finish, including the answer to the ID check that
        // takenIdNumberOrWechatIdIsRefused relies on.
        settle();
        return second;
    }

    /** Fills the rest of step two and goes on to step three. */
    private RegisterThredActivity finishStepTwo(RegisterSceondActivity second) throws Exception {
        type(second, R.id.PhoneNo, "13900000002");
        click(second, R.id.GetAutoCode);
        // As with password recovery, the countdown showing marks that the code request was
        // answered.
        waitUntil(() -> second.findViewById(R.id.CountDown).isShown());
        type(second, R.id.AutoCode, server.data.getJSONObject("codes").getString("13900000002"));
        type(second, R.id.QQNo, "200002");
        type(second, R.id.EmailNo, "lisi@example.com");
        type(second, R.id.DetailAddress, "天河路100号");

        click(second, R.id.shippingAddress);
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView list = picker.findViewById(R.id.BottomList);
        // Each level loads asynchronously. The loop waits for the row's name to appear, then taps
        // it, which loads the next level into the same list.
        for (String name : new String[]{"广东省", "广州市", "天河区"}) {
            waitUntil(() -> list.getCount() > 0 && list.getAdapter().getItem(0) != null
                    && indexOf(list, name) >= 0);
            list.performItemClick(null, indexOf(list, name), 0);
        }
        // The three chosen names are joined with no separators.
        assertEquals("广东省广州市天河区", ((TextView) second.findViewById(R.id.shippingAddress)).getText().toString());

        click(second, R.id.address);
        Intent pick = nextScreen(second);
        LocationSourceActivity location = open(pick);
        type(location, R.id.LocationAddress, "体育西路1号");
        click(location, R.id.LocationConfirm);
        // Robolectric does not deliver results between activities by itself, so the location
        // screen's result intent is handed to step two here.
        shadowOf(second).receiveResult(pick, Activity.RESULT_OK, shadowOf(location).getResultIntent());

        click(second, R.id.RegisterThreds);
        return open(nextScreen(second));
    }

    @Test
    public void invitationLeadsThroughFourStepsToANewAgentWhoLogsIn() throws Exception {
        // An ID number that is not yet taken, so registration can go through.
        RegisterThredActivity third = finishStepTwo(startRegistration("440106199203041234"));
        type(third, R.id.Wechat, "lisi2024");
        type(third, R.id.passwordNo, "pw1234");
        // A trailing space is dropped from the password that is stored, as from the one checked.
        type(third, R.id.passwordAgain, "pw1234 ");
        click(third, R.id.RegisterFourth);
        RegisterFourthActivity fourth = open(nextScreen(third));
        click(fourth, R.id.RegisterSubmit);
        // The success dialog comes after the server's answer; its positive button leads back to
        // LoginActivity.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && dialogMessage().startsWith("注册成功"));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(LoginActivity.class.getName(), nextScreen(fourth).getComponent().getClassName());

        // The WeChat id typed in step three serves as the account name for logging in.
        Intent mine = nextScreen(logIn("lisi2024", "pw1234"));
        assertEquals("2", mine.getStringExtra("page"));
        assertEquals("李四", UserUtils.GetUser(RuntimeEnvironment.getApplication(), "real_name"));
        // The invitation's grade, by name; the registration's time; the shipping address as the default one.
        assertEquals("总代", text(open(mine), R.id.MineGrade));
        // The stored uid is the key used to find the new agent's records on the server.
        String uid = UserUtils.GetUser(RuntimeEnvironment.getApplication(), "uid");
        JSONObject registered = server.find("query_registrations", "uid", uid);
        // The time must be a full date and time: 19 characters of digits separated by '-', a space
        // and ':'.
        assertTrue(registered.getString("add_time").matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
        JSONObject address = server.find("addresses", "uid", uid);
        assertEquals("广东省广州市天河区天河路100号", address.getString("province_name") + address.getString("city_name")
                + address.getString("area_name") + address.getString("addr_detail"));
        assertEquals("1", address.getString("default"));
    }

    @Test
    public void takenIdNumberOrWechatIdIsRefused() throws Exception {
        RegisterSceondActivity second = startRegistration("110101198001011234");
        // The taken number is not kept in the field, and the refusal is shown in a dialog.
        assertEquals("", ((TextView) second.findViewById(R.id.IDcardNo)).getText().toString());
        assertEquals("该身份证号已注册", dialogMessage());

        // A fresh registration in the same test, this time choosing a WeChat id that an existing
        // account already uses.
        RegisterThredActivity third = finishStepTwo(startRegistration("440106199203041234"));
        type(third, R.id.Wechat, "agent001");
        type(third, R.id.passwordNo, "pw1234");
        type(third, R.id.passwordAgain, "pw1234");
        click(third, R.id.RegisterFourth);
        settle();
        // Drains every intent that step three started. None may name a component, so the fourth
        // step's screen is never opened.
        for (Intent started; (started = shadowOf(third).getNextStartedActivity()) != null; ) {
            assertNull(started.getComponent());
        }
    }
}
