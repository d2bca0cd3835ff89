/*
 * Drives the app's launch from StartActivity in three cases: a first run followed by a second, an
 * invitation text waiting on the clipboard, and a server that refuses connections. Each case
 * checks which screens are reached and what they show. The helpers come from AppTestCase, and the
 * tests read launch() as the chain of screen names joined by " > ".
 */
package com.renvelio;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.widget.RadioButton;
import android.widget.TextView;

import com.renvelio.Controller.MyApplication;
import com.renvelio.Model.DatabaseHelper.JuMiDatabaseHelper;
import com.renvelio.View.activity.MainActivity;
import com.renvelio.View.activity.NetworkDdisconnectionActivity;
import com.renvelio.View.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartPathTest extends AppTestCase {

    @Test
    public void firstRunSyncsThroughTheGuideAndSecondRunGoesStraightToMain() {
        // A first run passes through the product-update and guide screens before it reaches the
        // main page.
        assertEquals("StartActivity > UpdateProductMsgActivity > GuideActivity > MainActivity", launch());
        assertTrue(((RadioButton) ((MainActivity) MainActivity.Main).findViewById(R.id.tab_home)).isChecked());
        // Four rows in the PRODUCT table of the local JUMI.db show that the first run filled the
        // product store.
        long products = DatabaseUtils.queryNumEntries(
                new JuMiDatabaseHelper(MainActivity.Main, "JUMI.db", null, 1).getReadableDatabase(), "PRODUCT");
        assertEquals(4, products);

        // The second launch keeps the state the first run left, so it must reach MainActivity
        // without the guide. The whole chain is the assertion's message.
        String second = launch();
        assertTrue(second, second.endsWith("> MainActivity") && !second.contains("GuideActivity"));
    }

    @Test
    public void invitationOnTheClipboardIsOfferedOverTheHomePageBeforeItsAds() {
        ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("text", "复制整段文字，打开聚米代理注册：daili7k2p9x去注册"));
        launch();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("注册 ", ((TextView) offer.findViewById(R.id.Title)).getText().toString());
        click(offer.findViewById(R.id.LeftButton));
        // Taking the invitation's left button must lead to a different dialog that is showing, the
        // one with a close button, so the invitation was offered first.
        waitUntil(() -> ShadowDialog.getLatestDialog() != offer && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.close) != null);
    }

    @Test
    public void unreachableServerOpensTheFailureScreenOnce() throws Exception {
        // Binding port 0 takes a free port. Closing the socket at once leaves nothing listening
        // there, so every request to that address is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            MyApplication.PORT = "http://127.0.0.1:" + closed.getLocalPort();
        }
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
        Intent failed = nextScreen(start.get());
        assertEquals(NetworkDdisconnectionActivity.class.getName(), failed.getComponent().getClassName());
        // Pausing and resuming the start screen gives it a second chance to react. Any intent it
        // starts afterwards must have no component, so the failure screen is opened only once.
        start.pause().resume();
        settle();
        for (Intent started; (started = shadowOf(start.get()).getNextStartedActivity()) != null; ) {
            assertNull(started.getComponent());
        }
        assertEquals("网络请求失败！", text(open(failed), R.id.NullText));
    }
}
