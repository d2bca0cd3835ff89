/*
 * Builds and shows dialogs whose texts, items and image come from a key-to-value map passed to the
 * constructor, and reports what the user picks by casting the stored Context to one of the nested
 * listener interfaces. Each show method reads its own fixed keys and calls toString or a cast on
 * them, so a missing key throws NullPointerException. A click handler throws ClassCastException if
 * the context does not implement the matching interface. createLoadingDialog is static and needs
 * no instance.
 */
package com.renvelio.View.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renvelio.R;

import java.util.HashMap;

public class DialogUtils {
    private Context context;
    /**
     * Shared by showTwoDialog and showRadioDialog; each call replaces it with a new builder.
     */
    private AlertDialog.Builder builder;
    private String choose;
    private String password;
    /**
     * Starts empty, so after the one-argument constructor every key lookup in the show methods
     * returns null.
     */
    private HashMap<String, Object> arraymap = new HashMap<String, Object>();

    public DialogUtils(Context context) {
        this.context = context;
    }

    /**
     * Only the reference to the caller's map is kept, so changes the caller makes to it later show
     * up in dialogs built afterwards.
     */
    public DialogUtils(Context context, HashMap<String, Object> arraymap) {
        this.context = context;
        this.arraymap = arraymap;
    }

    /**
     * Needs the keys "msg" and "right", and a context that implements OneOnclick.
     */
    public void showOneDialog() {
        final Dialog dialog = new Dialog(context, R.style.Tips);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_onebtn, null);
        WindowManager wmManager = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        // Minimum size is half the screen width and 15% of its height; on a 1080 by 1920 screen
        // that is 540 by 288 pixels.
        view.setMinimumWidth((int) (wmManager.getDefaultDisplay().getWidth() * 0.5));
        view.setMinimumHeight((int) (wmManager.getDefaultDisplay().getHeight() * 0.15));
        dialog.getWindow().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.dialog_frame_layout));
        dialog.setContentView(view);
        dialog.show();

        final Button RightButton = (Button) view.findViewById(R.id.RightButton);
        TextView Msg = (TextView) view.findViewById(R.id.Msg);
        Msg.setText(arraymap.get("msg").toString());
        RightButton.setText(arraymap.get("right").toString());
        RightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the callback, which receives the button itself.
                dialog.dismiss();
                ((OneOnclick) context).One(RightButton);
            }
        });
    }

    /**
     * Needs "title", "msg", "right" and "left". The dialog can't be cancelled, so only its buttons
     * close it: the left one just dismisses, the right one also notifies the context as
     * RightOnclick.
     */
    public void showTwoDialog() {
        builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_twobtn, null);
        builder.setView(view);
        builder.setCancelable(false);

        final Button RightButton = (Button) view.findViewById(R.id.RightButton);
        Button LeftButton = (Button) view.findViewById(R.id.LeftButton);
        TextView Title = (TextView) view.findViewById(R.id.Title);
        TextView Msg = (TextView) view.findViewById(R.id.Msg);
        Title.setText(arraymap.get("title").toString());
        Msg.setText(arraymap.get("msg").toString());
        RightButton.setText(arraymap.get("right").toString());
        LeftButton.setText(arraymap.get("left").toString());

        // show() returns the built dialog, which the click handlers below need in order to dismiss
        // it.
        final AlertDialog dia = builder.show();
        LeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dia.dismiss();
            }
        });
        RightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dia.dismiss();
                ((RightOnclick) context).Right(RightButton);
            }
        });
    }

    /**
     * Needs a "title" string and an "array" of strings, which become one radio button each, in
     * order. Picking one passes its text to the context as ChooseListener and closes the dialog;
     * back or an outside tap closes it with no callback.
     */
    public void showRadioDialog() {
        builder = new AlertDialog.Builder(context);
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_radio, null);
        builder.setView(view);
        builder.setCancelable(true);
        TextView Title = (TextView) view.findViewById(R.id.Title);
        RadioGroup group = (RadioGroup) view.findViewById(R.id.radiogruop);
        Title.setText(arraymap.get("title").toString());
        final AlertDialog dia = builder.show();
        // The value must really be a String[], or the cast throws ClassCastException.
        String[] items = (String[]) arraymap.get("array");
        for (int i = 0; i < items.length; i++) {
            newradio(group, items[i]);
        }
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is the id the group gives to the picked button, so it is looked up
                // inside the inflated view.
                RadioButton radio = (RadioButton) view.findViewById(checkedId);
                ((ChooseListener) context).ChooseComplete(radio.getText().toString());
                dia.dismiss();
            }
        });
    }

    /**
     * Needs a Drawable under "titleimg" and a "msg". The dialog closes by itself after about 500
     * ms; any non-null value under "finish" also finishes the context, which must then be an
     * Activity.
     */
    public void showBlankDialog() {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_blank, null);
        WindowManager wmManager = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        view.setMinimumWidth((int) (wmManager.getDefaultDisplay().getWidth() * 0.5));
        view.setMinimumHeight((int) (wmManager.getDefaultDisplay().getHeight() * 0.15));
        dialog.getWindow().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.dialog_frame_layout));
        dialog.setContentView(view);
        if (!dialog.isShowing()) {
            dialog.show();
        }
        ImageView TitleImg = (ImageView) view.findViewById(R.id.TitleImg);
        TitleImg.setImageDrawable((Drawable) arraymap.get("titleimg"));
        TextView BlankMsg = (TextView) view.findViewById(R.id.BlankMsg);
        BlankMsg.setText(arraymap.get("msg").toString());
        // The wait runs on a new thread so the calling thread is not blocked; dismiss and finish
        // are called from that thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                    dialog.dismiss();
                    if (arraymap.get("finish") != null) {
                        ((Activity) context).finish();
                    }
                } catch (InterruptedException e) {
                    // An interrupted sleep skips both the dismiss and the finish, so the dialog
                    // stays open.
                    e.printStackTrace();
                }

            }
        }).start();
    }

    /**
     * Adds one full-size option to the group. The button's check mark is transparent, so the
     * choose_bank background drawable is all that shows its state. Text is 16 sp, padding is in
     * pixels, and a 3-pixel bottom margin separates rows.
     */
    private void newradio(RadioGroup radiogroup, String test) {
        RadioButton button = new RadioButton(context);
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT,
                RadioGroup.LayoutParams.MATCH_PARENT);
        params.setMargins(0, 0, 0, 3);
        button.setLayoutParams(params);
        button.setText(test);
        button.setTextSize(16);
        button.setButtonDrawable(android.R.color.transparent);
        button.setGravity(Gravity.LEFT);
        button.setPadding(30, 40, 30, 40);
        button.setTextColor(context.getResources().getColor(R.color.word5));
        button.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.choose_bank));
        radiogroup.addView(button);
    }


    /**
     * 得到自定义的progressDialog
     */
    public static Dialog createLoadingDialog(Context context, String msg) {

        // Returns a dialog that is not yet shown and cannot be closed with the back key, so the
        // caller must show and dismiss it; the image animation is started before the dialog
        // appears.
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.loading, null);// 得到加载view
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
        ImageView img = (ImageView) v.findViewById(R.id.img);// 加载图片
        TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);
        // 加载动画
        Animation imgAnimation = AnimationUtils.loadAnimation(context,
                R.anim.load_animation);
        // 使用ImageView显示动画
        img.startAnimation(imgAnimation);
        tipTextView.setText(msg);// 设置加载信息

        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog

        loadingDialog.setCancelable(false);// 不可以用“返回键”取消
        // The content is the inner dialog_view layout found by id, not the root of the inflated
        // view.
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局
        return loadingDialog;

    }

    /**
     * Implemented by the context to get the text of the option picked in showRadioDialog.
     */
    public interface ChooseListener {
        void ChooseComplete(String choose);
    }

    public interface PasswordListener {
        void PasswordComplete(String password);
    }

    /**
     * Implemented by the context to hear about the single button in showOneDialog.
     */
    public interface OneOnclick {
        void One(View view);
    }

    /**
     * Implemented by the context to hear about the right-hand button in showTwoDialog.
     */
    public interface RightOnclick {
        void Right(View view);
    }
}
