/*
 * Binds an ID-card keypad layout to a MyKeyboardView and turns its key presses into edits of one
 * EditText. A key inserts its code, as a character, at the cursor. Delete removes the character
 * just before the cursor. showKeyboard moves the cursor to the end and then makes the keypad
 * visible.
 */
package com.renvelio.View.view;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.renvelio.R;

/**
 * 身份证号键盘: the keys 0-9, X and delete, typed into the EditText at its cursor.
 */
public class CustomKeyboard {

    private MyKeyboardView keyboardView;

    private EditText editText;

    public CustomKeyboard(Activity activity, MyKeyboardView keyboardView, EditText editText) {
        this.keyboardView = keyboardView;
        this.editText = editText;
        // The keys and their codes come from the keyboard_idcard XML layout.
        keyboardView.setKeyboard(new Keyboard(activity, R.xml.keyboard_idcard));
        // Turns off the popup preview above a pressed key.
        keyboardView.setPreviewEnabled(false);
        // The listener field is set by its initialiser, which runs before this constructor body,
        // so it is not null here.
        keyboardView.setOnKeyboardActionListener(listener);
    }

    /**
     * Shows the keys, the cursor after the text typed so far.
     */
    public void showKeyboard() {
        editText.setSelection(editText.length());
        keyboardView.setVisibility(View.VISIBLE);
    }

    private KeyboardView.OnKeyboardActionListener listener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            Editable editable = editText.getText();
            int start = editText.getSelectionStart();
            if (primaryCode == Keyboard.KEYCODE_DELETE) {
                // At position 0 there is nothing before the cursor, so delete does nothing.
                if (start > 0) {
                    editable.delete(start - 1, start);
                }
            } else {
                // The key's code becomes its character; for example, code 88 inserts 'X'.
                editable.insert(start, Character.toString((char) primaryCode));
            }
        }

        // Only onKey acts; the remaining callbacks are required by the interface and are left
        // empty.
        @Override
        public void onPress(int primaryCode) {
        }

        @Override
        public void onRelease(int primaryCode) {
        }

        @Override
        public void onText(CharSequence text) {
        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void swipeUp() {
        }
    };
}
