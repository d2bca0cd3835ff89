/*
 * Base activity that the app's screens extend. On create it registers the instance with
 * AtyContainer and locks portrait orientation, and on destroy it removes the instance again. It
 * logs each lifecycle step with the class name. On resume it reads the clipboard, and if the text
 * holds the "daili" marker while the user is logged out, it shows a register dialog. Both dialog
 * buttons clear the clipboard. Confirming starts RegisterFristActivity with the clipboard text as
 * the "code" extra. Cancelling sets the sequence to "Ad" and broadcasts action "ll".
 */
package com.renvelio.Model;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renvelio.Controller.AtyContainer;
import com.renvelio.Controller.MyApplication;
import com.renvelio.R;
import com.renvelio.View.activity.Register.RegisterFristActivity;
import com.lixue.aibei.autolayoutlib.AutoLayoutActivity;

public class BaseActivity extends AutoLayoutActivity {
    /**
     * Doubles as a guard: it is non-null only while the invite dialog is up, and both buttons
     * reset it, so onResume cannot stack a second dialog.
     */
    private AlertDialog.Builder builder;
    private ClipboardManager clipboard;

    /**
     * Fully qualified class name, set in onCreate and appended to every lifecycle log line.
     */
    public String Name;
    /**
     * Assigned in onResume just before showTwoDialog can run; the confirm button uses it as the
     * Intent's source.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeActivity in onDestroy so the container tracks only live activities.
        AtyContainer.getInstance().addActivity(this);
        Name = this.getClass().getName();

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


    }

    /**
     * Code is the whole clipboard text that matched the marker, not an extracted substring.
     */
    public void showTwoDialog(final String Code) {
        this.builder = new AlertDialog.Builder(this);

        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_twobtn,
                null);
        builder.setView(dialogView);
        // Back-press cannot close the dialog, so it can only close through its buttons, which are
        // the places that reset builder.
        builder.setCancelable(false);
        final Button rightButton = (Button) dialogView.findViewById(R.id.RightButton);
        final Button leftButton = (Button) dialogView.findViewById(R.id.LeftButton);
        final TextView title = (TextView) dialogView.findViewById(R.id.Title);
        final TextView msg = (TextView) dialogView.findViewById(R.id.Msg);
        title.setText("注册 ");
        msg.setText("确定要使用该邀请码注册吗？");
        rightButton.setText("注册");
        leftButton.setText("取消");

        // Listeners are attached after show() so they can dismiss the exact dialog instance it
        // returned.
        final AlertDialog dia = builder.show();
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dia.dismiss();
                ClipboardManager cmb = (ClipboardManager) getSystemService(
                        Context.CLIPBOARD_SERVICE);
                // Replaces the clip with empty text so the next onResume no longer finds the
                // marker and does not prompt again.
                cmb.setPrimaryClip(ClipData.newPlainText("text", ""));
                Click();
                // Moves the sequence off "Register" and broadcasts action "ll" for receivers
                // registered elsewhere.
                MyApplication.setSequence("Ad");
                Intent intent1 = new Intent();
                intent1.setAction("ll");
                sendBroadcast(intent1);
                builder = null;
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dia.dismiss();
                builder = null;

                ClipboardManager cmb = (ClipboardManager) getSystemService(
                        Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("text", ""));
                Intent intent = new Intent();
                intent.putExtra("code", Code);
                Log.e("json", Code);
                intent.setClass(BaseActivity.this.context, RegisterFristActivity.class);
                BaseActivity.this.startActivity(intent);

            }
        });
    }


    @Override
    protected void onStart() {
        super.onStart();
        System.out.println("BaseActivityonStart()" + Name);

    }

    @Override
    protected void onRestart() {

        super.onRestart();
        System.out.println("BaseActivityRestart()" + Name);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration screens and LocationSourceActivity skip the clipboard check by simple class
        // name, so the prompt never interrupts them.
        if (!this.getClass().getSimpleName().equals("RegisterThredActivity") && !this.getClass().getSimpleName().equals("RegisterSceondActivity") && !this.getClass().getSimpleName().equals("RegisterFristActivity") && !this.getClass().getSimpleName().equals("RegisterFourthActivity") && !this.getClass().getSimpleName().equals("LocationSourceActivity")) {

            ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            // getPrimaryClip returns null when the clipboard is empty, hence the guard below.
            ClipData abc = cm.getPrimaryClip();


            Log.e("abc", abc + "");
            if (abc != null) {

                // The clip's text is matched and passed on as the code (ClipData.toString() hides
                // the text on newer Android).
                String has = abc.getItemAt(0).coerceToText(this).toString();
                Log.e("has", has);
                this.context = this;

                if (has.indexOf("daili") != -1) {


                    // A logged-out user is pushed into the "Register" sequence unless the sequence
                    // is "version"; in that state the check on the next line fails and no dialog
                    // appears.
                    if (!MyApplication.getSequence().equalsIgnoreCase("version")
                            && !MyApplication.isLOGIN()
                            ) {
                        MyApplication.setSequence("Register");
                    }
                    // The builder == null test blocks a duplicate dialog when onResume fires again
                    // while one is still open.
                    if (!MyApplication.isLOGIN() && MyApplication.getSequence().equalsIgnoreCase("Register") && builder == null) {
                        showTwoDialog(has);
                    }
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        System.out.println("BaseActivityonPause()" + Name);

    }

    @Override
    protected void onStop() {
        super.onStop();
        System.out.println("BaseActivityonStop()" + Name);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AtyContainer.getInstance().removeActivity(this);
        System.out.println("BaseActivityonDestroy()" + Name);

    }

    public static int isNetWorkConnected;

    public static void Click(){

    }



}
