package com.renvelio.View.view;

import android.app.AlertDialog;
import android.content.Context;

import com.renvelio.Model.Utils.Xutils;

import java.util.regex.Pattern;

/**
 * Format checks of what a user types. Each isX returns true when the value is NOT valid (the
 * callers then show "格式不正确"); isEnjoy returns true when the text is acceptable.
 */
public class RegExp {

    private static boolean invalid(String regex, String value) {
        return value == null || !Pattern.matches(regex, value);
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isPhone(String value) {
        return invalid("1[3-9]\\d{9}", value);
    }

    /** 6 to 12 underscores, digits or lower-case letters. */
    public static boolean isPassword(String value) {
        return invalid("[_0-9a-z]{6,12}", value);
    }

    /** A WeChat id: 6 to 20 letters, digits, '_' or '-', starting with a letter. */
    public static boolean isWechat(String value) {
        return invalid("[a-zA-Z][-_a-zA-Z0-9]{5,19}", value);
    }

    /** The 6 digits of a text-message code. */
    public static boolean isAutoCode(String value) {
        return invalid("\\d{6}", value);
    }

    /** A name of 2 to 15 Chinese characters (with '·' between names). */
    public static boolean isRealName(String value) {
        return invalid("[\\u4e00-\\u9fa5·]{2,15}", value);
    }

    /** An 18-character ID card number: 17 digits, then a digit or X. */
    public static boolean isIDCard(String value) {
        return invalid("\\d{17}[\\dXx]", value);
    }

    /** A detail address of 2 to 100 characters. */
    public static boolean isDetailsAddress(String value) {
        return invalid("[\\s\\S]{2,100}", value);
    }

    public static boolean isQQNo(String value) {
        return invalid("[1-9]\\d{4,10}", value);
    }

    public static boolean isEmail(String value) {
        return invalid("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+", value);
    }

    /** A bank card number: 16 to 19 digits. */
    public static boolean isBankNum(String value) {
        return invalid("\\d{16,19}", value);
    }

    /** An amount of money with at most two decimals. */
    public static boolean isMoney(String value) {
        return invalid("\\d+(\\.\\d{1,2})?", value);
    }

    /** A certificate number: 4 to 30 letters or digits. */
    public static boolean isInquiry(String value) {
        return invalid("[A-Za-z0-9]{4,30}", value);
    }

    public static boolean containsEmoji(String value) {
        return Xutils.getInstance().isEmote(value);
    }

    /** True when the text holds no emoji. */
    public static boolean isEnjoy(String value) {
        return !containsEmoji(value);
    }

    public static void ShowDialog(Context context, String msg) {
        new AlertDialog.Builder(context)
                .setMessage(msg)
                .setPositiveButton("确定", null)
                .show();
    }
}
