package com.renvelio;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import android.support.v4.view.ViewPager;

import com.renvelio.Controller.MyApplication;
import com.renvelio.Model.Utils.Xutils;
import com.renvelio.View.activity.GuideActivity;
import com.renvelio.View.activity.LoginActivity;
import com.renvelio.View.activity.MainActivity;
import com.renvelio.View.activity.StartActivity;
import com.renvelio.View.activity.UpdateProductMsgActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app against the backend stand-in, and follows it from screen to screen as a user. */
public abstract class AppTestCase {

    protected static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = new BackendServer(0);
        }
        System.setProperty("renvelio.server", server.url());
    }

    @Before
    public void resetServer() throws Exception {
        server.reset();
        MyApplication.setLOGIN(false);
        MyApplication.setUID(0);
        MyApplication.setSequence("");
        MyApplication.setNotConnect(false);
        // A new start of the app has a new Xutils, whose tap guard does not hold the last test's tap.
        Field instance = Xutils.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Starts the app and follows it to MainActivity as a user; returns the screens' classes in order. */
    protected static String launch() {
        StringBuilder path = new StringBuilder("StartActivity");
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
        System.out.println("== StartActivity: " + screenText(start.get().getWindow().getDecorView()));
        Intent next = nextScreen(start.get());
        if (next.getComponent().getClassName().equals(UpdateProductMsgActivity.class.getName())) {
            path.append(" > UpdateProductMsgActivity");
            start.pause();
            UpdateProductMsgActivity update = open(next);
            waitUntil(update::isFinishing);
            start.resume();
            next = nextScreen(start.get());
        }
        if (next.getComponent().getClassName().equals(GuideActivity.class.getName())) {
            path.append(" > GuideActivity");
            GuideActivity guide = open(next);
            // A swipe to the last page: the pager selects it, then reports the scroll.
            ((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(2);
            guide.onPageScrolled(2, 0, 0);
            click(guide, R.id.GoLogin);
            next = nextScreen(guide);
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Frist", next.getStringExtra("Frist"));
        open(next);
        return path.append(" > MainActivity").toString();
    }

    /** Lets the main thread run, and real time pass for the requests, until the condition holds. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the app run for a second, for what is not seen on screen (a request that changes nothing). */
    protected static void settle() {
        long end = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    /** The next screen of the app that the activity opens (not a system dialog), waited for. */
    protected static Intent nextScreen(Activity activity) {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null
                && next[0].getComponent() != null);
        return next[0];
    }

    /** Opens the screen of the intent, as the system would, and prints what it shows. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(getMainLooper()).idle();
            System.out.println("== " + type.getSimpleName() + ": " + screenText(activity.getWindow().getDecorView()));
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the screen that the activity opens next. */
    protected static <T extends Activity> T follow(Activity from) {
        return open(nextScreen(from));
    }

    /** Opens the screen as another app or the system would, with the extras given as name, value pairs. */
    protected static <T extends Activity> T start(Class<T> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return open(intent);
    }

    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    protected static void click(View view) {
        assertTrue(view.performClick());
        shadowOf(getMainLooper()).idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Types the account and password on a new login screen and taps log in. */
    protected static LoginActivity logIn(String account, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.accountText, account);
        type(login, R.id.passwordText, password);
        click(login, R.id.login);
        return login;
    }

    /** Logs in as a seeded agent; the screen that the login opens. */
    protected static Intent logIn(String account) {
        return nextScreen(logIn(account, "abc123"));
    }

    /** Logs in as a seeded agent and opens the mine page that the login leads to. */
    protected static MainActivity logInToMine(String account) {
        return open(logIn(account));
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The message of the alert dialog shown last. */
    protected static String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** The row of the list that shows the name, or -1. */
    protected static int indexOf(ListView list, String name) {
        for (int i = 0; i < list.getCount(); i++) {
            if (name.equals(list.getAdapter().getItem(i))) {
                return i;
            }
        }
        return -1;
    }

    /** The coins that the server holds for the agent. */
    protected static int coins(int uid) throws Exception {
        return server.find("balances", "uid", String.valueOf(uid)).getInt("coin");
    }

    /** The row that the server added last to the table. */
    protected static JSONObject last(String table) throws Exception {
        JSONArray rows = server.table(table);
        return rows.getJSONObject(rows.length() - 1);
    }

    /** The texts that the screen shows, in order. */
    protected static String screenText(View view) {
        StringBuilder text = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(screenText(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }
}
