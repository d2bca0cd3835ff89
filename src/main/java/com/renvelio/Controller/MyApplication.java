/*
 * Runs once at process start. It starts xUtils and fixes the server base address from which the
 * upload and certificate addresses are derived. It also keeps the static session values that the
 * screens read and write through its static accessors. Static fields are set only after onCreate
 * has run, so the addresses and the stored context are empty or null before it. The login id is
 * made lazily: it is read from the database, or created and saved on first use.
 */
package com.renvelio.Controller;

import android.app.Application;
import android.content.Context;

import com.renvelio.Model.DatabaseHelper.DatabasesMethod;
import com.renvelio.R;

import org.xutils.x;

import java.util.UUID;

/**
 * The application: starts xUtils and holds the session state shared by every screen.
 * PORT, the server address, is read from the setting "renvelio.server" (a system property),
 * else from the string resource "server"; both point at this machine.
 */
public class MyApplication extends Application {

    /**
     * Empty until onCreate sets it. IMAGE_PORT and USER_PORT are this value plus a fixed path.
     */
    public static String PORT = "";
    public static String IMAGE_PORT = "";
    public static String USER_PORT = "";

    /**
     * Held so that static getLgingId can open the database without a context being passed in.
     */
    private static Context context;
    private static int UID;
    private static String lgingId;
    private static boolean LOGIN;
    private static int carNum;
    private static String sequence = "";
    private static int port;
    /**
     * Xutils sets this when it opens the network-failure screen and skips opening another while it
     * is true.
     */
    private static boolean notConnect;
    private static int page;
    /**
     * Boxed Doubles, so they are null until a screen sets them.
     */
    private static Double home;
    private static Double product;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        x.Ext.init(this);
        // The system property takes precedence. The resource string is used only when the property
        // is absent.
        PORT = System.getProperty("renvelio.server", getString(R.string.server));
        IMAGE_PORT = PORT + "/appinlet/upload";
        // Ends in "uid=", so callers append the user id directly.
        USER_PORT = PORT + "/certificate?uid=";
    }

    /** The device's login id, made once and kept in the LOGINID table. */
    public static String getLgingId() {
        // Cached after the first call, so the database is read at most once per process while a
        // stored id exists.
        if (lgingId == null) {
            DatabasesMethod db = new DatabasesMethod(context);
            lgingId = db.QueryLoginId();
            if (lgingId == null) {
                // "L" plus the first 19 of the 32 hex digits of a dashless random UUID makes a
                // 20-character id.
                lgingId = "L" + UUID.randomUUID().toString().replace("-", "").substring(0, 19);
                // Saved so that later launches read the same id back instead of making a new one.
                db.InitLoginId(lgingId);
            }
        }
        return lgingId;
    }

    public static int getUID() {
        return UID;
    }

    public static void setUID(int uid) {
        UID = uid;
    }

    public static boolean isLOGIN() {
        return LOGIN;
    }

    public static void setLOGIN(boolean login) {
        LOGIN = login;
    }

    public static int getCarNum() {
        return carNum;
    }

    public static void setCarNum(int num) {
        carNum = num;
    }

    public static String getSequence() {
        return sequence;
    }

    public static void setSequence(String s) {
        sequence = s;
    }

    public static void setPort(int p) {
        port = p;
    }

    public static boolean isNotConnect() {
        return notConnect;
    }

    public static void setNotConnect(boolean b) {
        notConnect = b;
    }

    public static void setPage(int p) {
        page = p;
    }

    public static Double getHome() {
        return home;
    }

    public static void setHome(Double h) {
        home = h;
    }

    public static Double getProduct() {
        return product;
    }

    public static void setProduct(Double p) {
        product = p;
    }
}
