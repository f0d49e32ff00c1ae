/*
 * Declares an empty public class with no fields or methods.
 */
package com.calvero.mengdian.frag;

public class UploadServerUtils {
}
