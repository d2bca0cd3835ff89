package com.renvelio;

import com.renvelio.Controller.DES3;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

public class DES3Test {

    @Test
    public void decodeGivesBackWhatEncodeHid() throws Exception {
        String plain = "{\"type\":\"4\",\"pay_passwd\":\"123456\"}";
        String cipher = DES3.encode(plain);
        assertNotEquals(plain, cipher);
        assertEquals(plain, DES3.decode(cipher));
    }
}
