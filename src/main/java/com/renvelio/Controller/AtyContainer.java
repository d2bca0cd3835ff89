package com.renvelio.Controller;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The live activities that BaseActivity registers, so that a screen can close the others.
 */
public class AtyContainer {

    private static final AtyContainer instance = new AtyContainer();
    private static final List<Activity> activityStack = new ArrayList<>();

    private AtyContainer() {
    }

    public static AtyContainer getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    public void finishAllActivity() {
        for (Activity activity : new ArrayList<>(activityStack)) {
            activity.finish();
        }
        activityStack.clear();
    }

    /** Finishes the activities of the named class and those opened after them. */
    public void finishSomeActivity(String className) {
        boolean found = false;
        for (Activity activity : new ArrayList<>(activityStack)) {
            found |= activity.getClass().getName().equals(className);
            if (found) {
                activity.finish();
                activityStack.remove(activity);
            }
        }
    }

    /** Finishes the recharge screens (package Account.Recharge) before recharging starts again. */
    public void finishRechargeActivity(String s) {
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity.getClass().getName().startsWith("com.renvelio.View.activity.Account.Recharge.")) {
                activity.finish();
                activityStack.remove(activity);
            }
        }
    }
}
