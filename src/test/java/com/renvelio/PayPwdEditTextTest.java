package com.renvelio;

import com.renvelio.View.view.PayPwdEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PayPwdEditTextTest {

    @Test
    public void finishesOnceAtTheSixthDigitAndTakesNoSeventh() {
        PayPwdEditText edit = new PayPwdEditText(RuntimeEnvironment.getApplication(), null);
        edit.initStyle(R.drawable.edit_num_bg, 6, 1, R.color.word9, R.color.word9, 20);
        final List<String> finished = new ArrayList<>();
        edit.setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
            @Override
            public void onFinish(String str) {
                finished.add(str);
            }
        });
        for (char c : "12345".toCharArray()) {
            edit.append(String.valueOf(c));
        }
        assertEquals(0, finished.size());
        edit.append("6");
        edit.append("7");
        assertEquals("[123456]", finished.toString());
        assertEquals("123456", edit.getPwdText());
    }
}
