package com.renvelio;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.renvelio.View.activity.LoginActivity;
import com.renvelio.View.activity.MainActivity;
import com.renvelio.View.activity.Upgrade.UpgradeActivity;
import com.renvelio.View.activity.User.UserProtocolActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MinePageTest extends AppTestCase {

    @Test
    public void minePageShowsTheAgentAndOpensItsScreens() {
        MainActivity main = logInToMine("agent001");
        assertEquals("张三", ((TextView) main.findViewById(R.id.MineName)).getText().toString());
        assertEquals("联合创始人", ((TextView) main.findViewById(R.id.MineGrade)).getText().toString());

        click(main, R.id.MineCertificate);
        Intent certificate = nextScreen(main);
        assertEquals(UserProtocolActivity.class.getName(), certificate.getComponent().getClassName());
        assertEquals("certificate", certificate.getStringExtra("Type"));
        click(main, R.id.MineUpgrade);
        Intent upgrade = nextScreen(main);
        assertEquals(UpgradeActivity.class.getName(), upgrade.getComponent().getClassName());
        assertEquals("5", upgrade.getStringExtra("grade"));
    }

    @Test
    public void minePageNeedsLoginAndGatesTheBusinessScreens() {
        MainActivity loggedOut = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("page", "2")).setup().get();
        assertEquals(LoginActivity.class.getName(), nextScreen(loggedOut).getComponent().getClassName());

        MainActivity main = logInToMine("agent003");
        assertEquals(View.GONE, main.findViewById(R.id.MineAudit).getVisibility());
        click(main, R.id.MineAccount);
        assertEquals("对不起你不是联合创始人或充值未审核！", ShadowToast.getTextOfLatestToast());
        for (Intent started; (started = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertNull(started.getComponent());
        }
    }
}
