/*
 * Subclasses the support-library FileProvider without adding members, so it behaves exactly as its
 * parent.
 */
package com.renvelio.Model;

import android.support.v4.content.FileProvider;

public class Fileprovider extends FileProvider {
}
