/*
 * Drives the mine page of MainActivity after a login as a seeded agent, and checks what it shows
 * and which screens its entries open. One test starts logged in. The other starts logged out on
 * the mine page, which forces a login first and then continues to the meetings list.
 */
package com.renvelio;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.renvelio.View.activity.LoginActivity;
import com.renvelio.View.activity.MainActivity;
import com.renvelio.View.activity.MeetingActivities.MyAdActivity;
import com.renvelio.View.activity.Upgrade.UpgradeActivity;
import com.renvelio.View.activity.User.UserProtocolActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MinePageTest extends AppTestCase {

    @Test
    public void minePageShowsTheAgentAndOpensItsScreens() {
        MainActivity main = logInToMine("agent001");
        // Both texts are what the page shows for the seeded agent001 once the login has gone
        // through.
        assertEquals("张三", ((TextView) main.findViewById(R.id.MineName)).getText().toString());
        assertEquals("联合创始人", ((TextView) main.findViewById(R.id.MineGrade)).getText().toString());

        click(main, R.id.MineCertificate);
        Intent certificate = nextScreen(main);
        assertEquals(UserProtocolActivity.class.getName(), certificate.getComponent().getClassName());
        assertEquals("certificate", certificate.getStringExtra("Type"));
        click(main, R.id.MineUpgrade);
        Intent upgrade = nextScreen(main);
        assertEquals(UpgradeActivity.class.getName(), upgrade.getComponent().getClassName());
        // The upgrade screen gets the agent's grade as the string "5", not as an int extra.
        assertEquals("5", upgrade.getStringExtra("grade"));
    }

    @Test
    public void minePageNeedsLoginAndOpensMyMeetingsBelowTheTop() {
        // Started logged out on page "2", the main screen sends the user to the login screen. That
        // intent is opened by hand because Robolectric starts no activity by itself.
        MainActivity loggedOut = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("page", "2")).setup().get();
        LoginActivity login = open(nextScreen(loggedOut));
        type(login, R.id.accountText, "agent003");
        type(login, R.id.passwordText, "abc123");
        click(login, R.id.login);
        MainActivity main = follow(login);
        // After the login, a new main screen takes over and the one started logged out is left
        // finishing.
        assertTrue(loggedOut.isFinishing());
        // The audit entry stays hidden for agent003.
        assertEquals(View.GONE, main.findViewById(R.id.MineAudit).getVisibility());

        click(main, R.id.MineMeeting);
        MyAdActivity mine = follow(main);
        click(mine, R.id.MyAdActivity);
        Activity meetings = follow(mine);
        // The meetings come from the server, so the test waits until their title appears instead
        // of checking once.
        waitUntil(() -> screenText(meetings.getWindow().getDecorView()).contains("2099年总代培训会"));
    }
}
