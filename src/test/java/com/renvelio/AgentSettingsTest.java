/*
 * Exercises the settings side of the mine page through real activities under Robolectric: profile
 * and avatar, addresses, pay and login passwords, about pages, complaints, cache clearing, logout
 * and old-account completion. next is the common step: it taps a view, takes the intent that the
 * tap started and opens that screen, and other test classes reuse it. Gallery and pickPhoto answer
 * the photo picker with a real JPEG on disk. Tests edit server rows in place, then wait for the
 * asynchronous updates before asserting on both the screens and those rows.
 */
package com.renvelio;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvelio.Controller.MyApplication;
import com.renvelio.Model.Utils.SharedPreferencesUtil;
import com.renvelio.Model.Utils.UserUtils;
import com.renvelio.View.activity.ConfirmActivity;
import com.renvelio.View.activity.LoginActivity;
import com.renvelio.View.activity.MainActivity;
import com.renvelio.View.activity.User.AmendUserMsgActivity;
import com.renvelio.View.activity.User.ComplaintActivity;
import com.renvelio.View.activity.User.OldUser.MsgCompletionActivity;
import com.renvelio.View.activity.User.OldUser.OlderUpdatePhotoActivity;
import com.renvelio.View.activity.User.OldUser.OlderUpdateagreementActivity;
import com.renvelio.View.activity.User.SetPayPassworkActivity;
import com.renvelio.View.activity.User.UserAboutActivity;
import com.renvelio.View.activity.User.UserAccountSecurityActivity;
import com.renvelio.View.activity.User.UserAddressActivity;
import com.renvelio.View.activity.User.UserAddressAddActivity;
import com.renvelio.View.activity.User.UserCenterActivity;
import com.renvelio.View.activity.User.UserChangeLoginPasswordActivity;
import com.renvelio.View.activity.User.UserChangePasswordActvity;
import com.renvelio.View.activity.User.UserProtocolActivity;
import com.renvelio.View.activity.User.UserSettingActivity;
import com.renvelio.View.view.Code;
import com.renvelio.View.view.PayPwdEditText;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AgentSettingsTest extends AppTestCase {

    /** The settings screen, from the mine page. */
    private static UserSettingActivity settings(MainActivity mine) {
        return next(mine, R.id.MineSetting);
    }

    /**
     * The tap must start an activity; nextScreen takes its intent and open builds the target. The
     * generic type is inferred from the caller, so a mismatch fails with ClassCastException at the
     * call site.
     */
    static <T extends Activity> T next(Activity from, int id) {
        click(from, id);
        return open(nextScreen(from));
    }

    /** The device's gallery: a picture's address is content://gallery.test/<its file>. */
    public static class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{uri.getPath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Each address reports a JPEG, matching what pickPhoto writes.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported: insert returns null, and delete and update report zero
            // rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String where, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String where, String[] args) {
            return 0;
        }
    }

    /** Taps the view and picks a new small picture from the gallery in the photo dialog it shows. */
    static void pickPhoto(Activity activity, int id, String name) throws Exception {
        // Registers the provider under the authority used in the result URI, and marks external
        // storage as mounted for the photo flow.
        Robolectric.setupContentProvider(Gallery.class, "gallery.test");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(activity, id);
        // The dialog's photo option must start a pick intent, checked to be ACTION_PICK before it
        // is answered.
        click(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.photo));
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 40x40 ARGB bitmap compressed at quality 90 gives a small valid JPEG, so decoding
            // and upload work on real bytes.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Answers the same intent with RESULT_OK and a URI whose path is the file's absolute path,
        // which Gallery.query returns unchanged.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://gallery.test" + picture.getPath())));
    }

    @Test
    public void editProfile() throws Exception {
        // Built with a controller rather than logInToMine, so the mine page can later be paused
        // and resumed to reload its avatar.
        ActivityController<MainActivity> mine = Robolectric.buildActivity(MainActivity.class, logIn("agent001")).setup();
        UserCenterActivity center = next(settings(mine.get()), R.id.UserCenterLayout);
        assertEquals("张三", text(center, R.id.UserName));

        pickPhoto(center, R.id.head_portraitLayout, "head.jpg");
        JSONObject user = server.find("users", "uid", "1");
        waitUntil(() -> !user.optString("app_head_url").isEmpty());
        // The server counts avatar uploads per user; this checks the count after this upload.
        assertEquals(2, user.getInt("app_img_upload_numbers"));
        // Waits until the locally stored user matches the server's new URL before screens are
        // reopened.
        waitUntil(() -> UserUtils.GetUser(center, "app_head_url").equals(user.optString("app_head_url")));
        // The new avatar shows when the user centre opens again: the picture downloaded, not the placeholder.
        ImageView head = start(UserCenterActivity.class).findViewById(R.id.UserHeadImg);
        waitUntil(() -> head.getDrawable() instanceof BitmapDrawable);
        // And on the mine page when it shows again.
        mine.pause().resume();
        ImageView mineHead = mine.get().findViewById(R.id.MineHead);
        waitUntil(() -> mineHead.getDrawable() instanceof BitmapDrawable);

        AmendUserMsgActivity amend = next(center, R.id.AmendUserMsg);
        type(amend, R.id.QQNum, "123456789");
        type(amend, R.id.EmailNum, "zhang@example.com");
        click(amend, R.id.UserSave);
        // The screen finishes only after saving, so the row is read once isFinishing turns true.
        waitUntil(amend::isFinishing);
        assertEquals("123456789", user.getString("qq"));
        assertEquals("zhang@example.com", user.getString("email"));
    }

    @Test
    public void manageAddresses() throws Exception {
        UserAddressActivity list = next(settings(logInToMine("agent001")), R.id.UserAddressLayout);
        ListView rows = list.findViewById(R.id.AddressListView);
        // agent001 starts with one seeded address.
        waitUntil(() -> rows.getCount() == 1);

        UserAddressAddActivity add = next(list, R.id.Add_Btn);
        type(add, R.id.Consignee, "李四");
        type(add, R.id.ConsigneePhone, "13900000009");
        click(add, R.id.ConsigneeAddress);
        // The address field opens a region dialog, and the three levels are chosen in order.
        pickRegion("广东省", "广州市", "天河区");
        type(add, R.id.ConsigneeParticularAddress, "体育西路1号");
        ConfirmActivity done = next(add, R.id.AddAddressSave);
        assertEquals("添加成功", text(done, R.id.TopText));
        // The confirmation screen's bottom button opens a fresh list, which now holds the added
        // row.
        UserAddressActivity again = next(done, R.id.BottomButton);
        ListView rows2 = again.findViewById(R.id.AddressListView);
        waitUntil(() -> rows2.getCount() == 2);
    }

    /** Types the digits into the pay password boxes and taps the button under them. */
    private static void payPassword(SetPayPassworkActivity set, String digits) {
        // Appends the digits one at a time so the box widget takes each character, then submits;
        // the same call serves both entry and confirmation.
        PayPwdEditText boxes = set.findViewById(R.id.SetPasswordEdit);
        for (char digit : digits.toCharArray()) {
            boxes.append(String.valueOf(digit));
        }
        click(set, R.id.SetPasswordNext);
    }

    @Test
    public void changePayAndLoginPasswords() throws Exception {
        UserAccountSecurityActivity security = next(settings(logInToMine("agent001")), R.id.AccountSecurity);
        UserChangePasswordActvity verify = next(security, R.id.ModificationPayPassword);
        assertEquals("13800000001", text(verify, R.id.OldPhoneText));
        click(verify, R.id.rightlayout);
        // The server keeps the issued code per phone number, and the test reads it from there to
        // type it back.
        waitUntil(() -> server.data.optJSONObject("codes").has("13800000001"));
        type(verify, R.id.PhoneVerificationCodeEdit, server.data.optJSONObject("codes").optString("13800000001"));
        SetPayPassworkActivity set = next(verify, R.id.ChangePayPwdNext);
        // The first entry switches the same screen to its confirm title; a second identical entry
        // saves and finishes it.
        payPassword(set, "654321");
        assertEquals("确认支付密码", text(set, R.id.TopText));
        payPassword(set, "654321");
        waitUntil(set::isFinishing);
        assertEquals("654321", server.find("users", "uid", "1").getString("pay_passwd"));

        UserChangeLoginPasswordActivity change = next(security, R.id.ModificationLoginPassword);
        type(change, R.id.OldPassword, "abc123");
        type(change, R.id.NewPassword, "newpw1");
        type(change, R.id.ConfirmPassword, "newpw1");
        click(change, R.id.ChangePhoneNext);
        // A successful login-password change sends the user to LoginActivity and clears the
        // logged-in flag.
        assertEquals(LoginActivity.class.getName(), nextScreen(change).getComponent().getClassName());
        assertFalse(MyApplication.isLOGIN());

        // After the change the old password is refused with an error toast and the new one logs
        // in.
        logIn("agent001", "abc123");
        waitUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        nextScreen(logIn("agent001", "newpw1"));
        assertTrue(MyApplication.isLOGIN());
    }

    @Test
    public void aboutAgreementsComplaintCacheAndLogOut() throws Exception {
        MainActivity mine = logInToMine("agent001");
        UserSettingActivity settings = settings(mine);
        UserAboutActivity about = next(settings, R.id.AbuouLayout);
        // About leads to the version text and to the service agreement loaded from assets; the
        // certificate page on the mine page loads USER_PORT followed by uid 1.
        assertEquals("版本: 1.0", text(next(about, R.id.VersionLayout), R.id.VersionText).trim());
        UserProtocolActivity agreement = next(about, R.id.AgreementLayout);
        assertEquals("file:///android_asset/ServiceAgreement.html",
                shadowOf((WebView) agreement.findViewById(R.id.userweb)).getLastLoadedUrl());
        UserProtocolActivity certificate = next(mine, R.id.MineCertificate);
        assertEquals(MyApplication.USER_PORT + "1", shadowOf((WebView) certificate.findViewById(R.id.userweb)).getLastLoadedUrl());

        ComplaintActivity complaint = next(settings, R.id.Complaint);
        // Complaint categories load from the server; four are expected, and the second one is
        // stored by its category name.
        waitUntil(() -> ((ViewGroup) complaint.findViewById(R.id.ChooseStyle1)).getChildCount() == 4);
        click(((ViewGroup) complaint.findViewById(R.id.ChooseStyle1)).getChildAt(1));
        type(complaint, R.id.complain_content, "快递太慢了");
        click(complaint, R.id.Commit);
        AlertDialog captcha = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) captcha.findViewById(R.id.CodeEidt)).setText(Code.getInstance().getCode());
        // The captcha is answered with the code the Code singleton generated, so the submission
        // passes the check.
        click(captcha.findViewById(R.id.RightButton));
        waitUntil(complaint::isFinishing);
        JSONArray messages = server.rows("user_messages", "uid", "1");
        // The newest message row for uid 1 is the complaint, stored with type 4.
        JSONObject stored = messages.getJSONObject(messages.length() - 1);
        assertEquals("4", stored.getString("type"));
        assertEquals("物流配送", stored.getString("complain_type_name"));
        assertEquals("快递太慢了", stored.getString("complain_content"));

        // A 2048-byte file in the product image cache shows as 2.00KB (2048 / 1024 = 2) once the
        // settings screen is opened again.
        File cached = new File(Environment.getExternalStorageDirectory(), "Example/PRODUCT_DETAIL/1.jpeg");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[2048]);
        settings = settings(mine);
        assertEquals("2.00KB", text(settings, R.id.dir_num));
        // Clearing needs a confirmation in the dialog before the file is deleted.
        click(settings, R.id.delete_Dir);
        click(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.RightButton));
        assertFalse(cached.exists());

        // Logging out, once confirmed, returns to MainActivity at page 0 and clears both the
        // in-memory flag and the stored login preference.
        click(settings, R.id.ExitLayout);
        click(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.RightButton));
        Intent main = nextScreen(settings);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("0", main.getStringExtra("page"));
        assertFalse(MyApplication.isLOGIN());
        assertFalse(new SharedPreferencesUtil(settings, "config").getBoolean("login"));
    }

    /** Picks the province, city and district in the region dialog that the screen shows. */
    private static void pickRegion(String... names) {
        // The same list serves every level and reloads after each click, so each name is awaited
        // before its index is clicked.
        ListView regions = ShadowDialog.getLatestDialog().findViewById(R.id.BottomList);
        for (String name : names) {
            waitUntil(() -> indexOf(regions, name) >= 0);
            regions.performItemClick(null, indexOf(regions, name), 0);
        }
    }

    /** Opens the old account's form with the device located in Beijing. */
    private static MsgCompletionActivity oldAccountForm(MainActivity mine) {
        // Location and phone-state permissions are granted up front so the form does not stop to
        // ask.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        // Coordinates and address are passed as system properties; they are cleared once the
        // address field shows them, so later tests start without them.
        System.setProperty("location.latitude", "39.915119");
        System.setProperty("location.longitude", "116.403963");
        System.setProperty("location.address", "北京市东城区长安街1号");
        OlderUpdateagreementActivity agreement = next(mine, R.id.MineOldUser);
        MsgCompletionActivity form = next(agreement, R.id.Agree);
        waitUntil(() -> text(form, R.id.address).equals("北京市东城区长安街1号"));
        for (String key : new String[]{"latitude", "longitude", "address"}) {
            System.clearProperty("location." + key);
        }
        return form;
    }

    @Test
    public void completeAnOldAccount() throws Exception {
        // The row is held before the flow so its server-side changes can be awaited afterwards.
        JSONObject user = server.find("users", "uid", "5");
        MsgCompletionActivity form = oldAccountForm(logInToMine("agent005"));
        click(form, R.id.CompletionAddress);
        pickRegion("广东省", "广州市", "天河区");
        type(form, R.id.DetailAddress, "体育西路1号");
        OlderUpdatePhotoActivity photos = next(form, R.id.RegisterThreds);
        // Each slot gets its own file named after its id, with a 5 ms pause between picks.
        for (int slot : new int[]{R.id.Img1, R.id.Img2, R.id.Img3, R.id.Img4}) {
            pickPhoto(photos, slot, slot + ".jpg");
            Thread.sleep(5);
        }
        click(photos, R.id.commit);
        // Submitting asks for a pay password on its own screen; that screen's result intent is
        // delivered back to the photos screen with result code 2 to complete the submission.
        Intent ask = nextScreen(photos);
        SetPayPassworkActivity set = open(ask);
        payPassword(set, "112233");
        payPassword(set, "112233");
        shadowOf(photos).receiveResult(ask, 2, shadowOf(set).getResultIntent());
        // is_old_checked dropping to 0 on the user row shows that the server took the submission.
        waitUntil(() -> user.optInt("is_old_checked") == 0);
        JSONObject stored = server.find("agent_old_accounts", "uid", "5");
        assertEquals("体育西路1号", stored.getString("addr_detail"));
        assertEquals("北京市东城区长安街1号", stored.getString("raddress_detail"));
        // Uploaded photos are stored as URLs under the server's /files/ path.
        assertTrue(stored.getString("weixin_url").startsWith(server.url() + "/files/"));
        assertEquals("112233", user.getString("pay_passwd"));

        // A success dialog follows, and its button returns to main at page 2.
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.Msg) != null);
        assertEquals("信息提交成功，请等待后台审核", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.Msg)).getText().toString());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.RightButton));
        assertEquals("2", nextScreen(photos).getStringExtra("page"));
    }

    @Test
    public void avatarChangesAreLimitedAndUnchangedDetailsAreNotSaved() throws Exception {
        // The allowance is lowered to 1, so only the first upload may change the avatar.
        JSONObject user = server.find("users", "uid", "1").put("app_img_upload_numbers", 1);
        logInToMine("agent001");
        UserCenterActivity center = start(UserCenterActivity.class);
        pickPhoto(center, R.id.head_portraitLayout, "first.jpg");
        waitUntil(() -> !user.optString("app_head_url").isEmpty());
        String first = user.getString("app_head_url");
        int uploads = server.files.size();
        pickPhoto(center, R.id.head_portraitLayout, "second.jpg");
        // The second picture is still uploaded as a file, but the head URL keeps the first value,
        // both on the server and in the local user copy.
        waitUntil(() -> server.files.size() == uploads + 1);
        settle();
        assertEquals(first, user.getString("app_head_url"));
        assertEquals(first, UserUtils.GetUser(center, "app_head_url"));

        // Logging in again reloads the user, and tapping the avatar is then refused with the limit
        // message.
        logInToMine("agent001");
        click(start(UserCenterActivity.class), R.id.head_portraitLayout);
        assertEquals("在账号授权期内，头像修改次数已达到上限", dialogMessage());

        AmendUserMsgActivity amend = start(AmendUserMsgActivity.class);
        // Saving without edits is refused, and a malformed email keeps the screen open.
        click(amend, R.id.UserSave);
        assertEquals("您没有修改任何信息", dialogMessage());
        type(amend, R.id.EmailNum, "zhang@");
        click(amend, R.id.UserSave);
        assertEquals("邮箱格式不正确", dialogMessage());
        assertFalse(amend.isFinishing());
    }

    @Test
    public void defaultAddressMovesAndEditsSendOnlyChanges() throws Exception {
        JSONObject first = server.find("addresses", "id", "1");
        // A second address is copied from the first, with id 2, not default and another consignee,
        // and is inserted into the server table.
        JSONObject second = new JSONObject(first.toString()).put("id", "2").put("default", "0").put("take_name", "李四");
        server.table("addresses").put(second);
        logInToMine("agent001");
        UserAddressActivity list = start(UserAddressActivity.class);
        ListView rows = list.findViewById(R.id.AddressListView);
        waitUntil(() -> rows.getChildCount() == 2);
        // Making the second address default moves the flag on the server: it becomes 1 and the
        // first becomes 0.
        click(rows.getChildAt(1).findViewById(R.id.AddressDefault));
        waitUntil(() -> second.optString("default").equals("1"));
        assertEquals("0", first.getString("default"));
        // The list reloads with the new default on top; tapping default on it again is refused,
        // since one default must remain.
        waitUntil(() -> screenText(rows.getChildAt(0)).startsWith("李四"));
        click(rows.getChildAt(0).findViewById(R.id.AddressDefault));
        assertEquals("必须要有一条默认地址！", dialogMessage());

        // The edit button must have been laid out with a width before it can be tapped.
        assertTrue(rows.getChildAt(1).findViewById(R.id.AddressRedact).getWidth() > 0);
        click(rows.getChildAt(1).findViewById(R.id.AddressRedact));
        UserAddressAddActivity edit = open(nextScreen(list));
        assertEquals("编辑地址", text(edit, R.id.TitleText));
        // An unchanged save asks for confirmation; after the phone changes, only that field is
        // saved, and name and default stay as they were.
        click(edit, R.id.AddAddressSave);
        assertEquals("您未修改任何信息，确认现在保存吗？",
                ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.Msg)).getText().toString());
        type(edit, R.id.ConsigneePhone, "13900000001");
        ConfirmActivity done = next(edit, R.id.AddAddressSave);
        assertEquals("修改成功", text(done, R.id.TopText));
        assertEquals("13900000001", first.getString("take_phone"));
        assertEquals("张三", first.getString("take_name"));
        assertEquals("0", first.getString("default"));
    }

    @Test
    public void addressesAreCheckedAndCappedAtFive() throws Exception {
        logInToMine("agent001");
        UserAddressAddActivity add = start(UserAddressAddActivity.class);
        type(add, R.id.Consignee, "李四");
        // Checks run in order, phone format before region, so each fix reveals the next message.
        type(add, R.id.ConsigneePhone, "12345");
        click(add, R.id.AddAddressSave);
        assertEquals("联系电话格式不正确", dialogMessage());
        type(add, R.id.ConsigneePhone, "13900000009");
        click(add, R.id.AddAddressSave);
        assertEquals("请选择收货地址", dialogMessage());

        // Four copies with ids 2 to 5 bring uid 1 to five addresses, the cap.
        for (int id = 2; id <= 5; id++) {
            server.table("addresses").put(new JSONObject(server.find("addresses", "id", "1").toString())
                    .put("id", String.valueOf(id)).put("default", "0"));
        }
        click(add, R.id.ConsigneeAddress);
        pickRegion("广东省", "广州市", "天河区");
        type(add, R.id.ConsigneeParticularAddress, "体育西路1号");
        click(add, R.id.AddAddressSave);
        // The save button being enabled again marks the end of the refused request; the cap
        // message shows and no sixth row is stored.
        waitUntil(() -> add.findViewById(R.id.AddAddressSave).isEnabled());
        assertEquals("最多添加5个收货地址", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.BlankMsg)).getText().toString());
        assertEquals(5, server.rows("addresses", "uid", "1").length());
        UserAddressActivity list = start(UserAddressActivity.class);
        waitUntil(() -> ((ListView) list.findViewById(R.id.AddressListView)).getCount() == 5);
        // With five addresses the add button is hidden.
        assertEquals(View.GONE, list.findViewById(R.id.Add_Btn).getVisibility());
    }

    @Test
    public void wrongPasswordsOrCodesChangeNothing() throws Exception {
        logInToMine("agent001");
        JSONObject user = server.find("users", "uid", "1");
        UserChangeLoginPasswordActivity change = start(UserChangeLoginPasswordActivity.class);
        type(change, R.id.OldPassword, "abc123");
        // A new password equal to the old one is caught on screen; a wrong old password starts no
        // screen and leaves the stored password unchanged.
        type(change, R.id.NewPassword, "abc123");
        type(change, R.id.ConfirmPassword, "abc123");
        click(change, R.id.ChangePhoneNext);
        assertEquals("新密码与原密码不能一致", text(change, R.id.ErrorText));
        type(change, R.id.OldPassword, "wrong1");
        type(change, R.id.NewPassword, "newpw1");
        type(change, R.id.ConfirmPassword, "newpw1");
        click(change, R.id.ChangePhoneNext);
        settle();
        assertNull(shadowOf(change).getNextStartedActivity());
        assertEquals("abc123", user.getString("passwd"));

        UserChangePasswordActvity verify = start(UserChangePasswordActvity.class);
        click(verify, R.id.rightlayout);
        waitUntil(() -> server.data.optJSONObject("codes").has("13800000001"));
        String code = server.data.getJSONObject("codes").getString("13800000001");
        // Types a code certain to differ from the issued one: 111111 if the issued code is 000000,
        // otherwise 000000.
        type(verify, R.id.PhoneVerificationCodeEdit, code.equals("000000") ? "111111" : "000000");
        click(verify, R.id.ChangePayPwdNext);
        waitUntil(() -> "验证码不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(verify).getNextStartedActivity());

        SetPayPassworkActivity set = start(SetPayPassworkActivity.class);
        payPassword(set, "111111");
        // Mismatched entries show an error and keep the seeded pay password 123456.
        payPassword(set, "222222");
        assertEquals("两次密码输入不一致！", text(set, R.id.ErrorTips));
        settle();
        assertEquals("123456", user.getString("pay_passwd"));
    }

    @Test
    public void unfinishedOldAccountIsKeptOutAndComplaintNeedsTheCaptcha() throws Exception {
        // The message count is taken first, to show at the end that a failed captcha stores
        // nothing.
        int messages = server.table("user_messages").length();
        UserSettingActivity settings = settings(logInToMine("agent005"));
        // For agent005, whose old-account completion is unfinished, addresses are refused with a
        // dialog and account security opens nothing.
        click(settings, R.id.UserAddressLayout);
        assertEquals("请先完成信息补全或等待信息审核完成", dialogMessage());
        click(settings, R.id.AccountSecurity);
        assertNull(shadowOf(settings).getNextStartedActivity());

        ComplaintActivity complaint = next(settings, R.id.Complaint);
        waitUntil(() -> ((ViewGroup) complaint.findViewById(R.id.ChooseStyle1)).getChildCount() == 4);
        // Empty content is rejected with a toast before any captcha is shown.
        click(complaint, R.id.Commit);
        assertEquals("请输入投诉内容", ShadowToast.getTextOfLatestToast());
        type(complaint, R.id.complain_content, "快递太慢了");
        click(complaint, R.id.Commit);
        AlertDialog captcha = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) captcha.findViewById(R.id.CodeEidt)).setText("0000");
        // A wrong captcha shows an error toast, and no complaint is sent.
        click(captcha.findViewById(R.id.RightButton));
        assertEquals("验证码错误！", ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals(messages, server.table("user_messages").length());
    }

    @Test
    public void refusedOldAccountIsRefilledAndSentAgain() throws Exception {
        JSONObject user = server.find("users", "uid", "4");
        MsgCompletionActivity form = oldAccountForm(logInToMine("agent004"));
        // agent004's earlier submission was refused: the reason shows at the top, and the form is
        // prefilled with the saved region and detail address.
        waitUntil(() -> text(form, R.id.TopTips).contains("身份证照片不清晰"));
        assertEquals("北京市北京市东城区", text(form, R.id.CompletionAddress));
        assertEquals("东直门大街8号", text(form, R.id.DetailAddress));
        // A dialog shows while the earlier photos download; waiting for it to close ensures they
        // are in place.
        Dialog downloading = ShadowDialog.getLatestDialog();
        waitUntil(() -> !downloading.isShowing());

        // The four photos sent before show again; one is taken anew, the others are kept.
        OlderUpdatePhotoActivity photos = next(form, R.id.RegisterThreds);
        for (int slot : new int[]{R.id.Img1, R.id.Img2, R.id.Img3, R.id.Img4}) {
            Drawable photo = ((ImageView) photos.findViewById(slot)).getDrawable();
            assertTrue(photo instanceof BitmapDrawable && ((BitmapDrawable) photo).getBitmap() != null);
        }
        // After the C1 tap, committing asks for all photos, so Img1 is picked again before
        // committing.
        click(photos, R.id.C1);
        click(photos, R.id.commit);
        assertEquals("请确认是否添加全部照片", dialogMessage());
        pickPhoto(photos, R.id.Img1, "again1.jpg");
        click(photos, R.id.commit);
        Intent ask = nextScreen(photos);
        SetPayPassworkActivity set = open(ask);
        payPassword(set, "445566");
        payPassword(set, "445566");
        shadowOf(photos).receiveResult(ask, 2, shadowOf(set).getResultIntent());
        waitUntil(() -> user.optInt("is_old_checked") == 0);
        JSONObject stored = server.find("agent_old_accounts", "uid", "4");
        // The resubmission clears check_reason, stores the area, uploads the new photo under
        // /files/, and keeps the other photos at their earlier /img/ URLs.
        assertEquals("", stored.getString("check_reason"));
        assertEquals("东城区", stored.getString("area_name"));
        assertTrue(stored.getString("hand_card_url").startsWith(server.url() + "/files/"));
        assertEquals(server.url() + "/img/front4.jpeg", stored.getString("front_card_url"));
    }

}
