/*
 * Holds a Context reference and defines no behaviour of its own.
 */
package com.renvelio.Model;

import android.content.Context;

public class AddressData {
    private Context context;
}
