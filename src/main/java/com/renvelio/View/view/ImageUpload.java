/*
 * Declares an empty public class with no fields or methods.
 */
package com.renvelio.View.view;

public class ImageUpload {
}
