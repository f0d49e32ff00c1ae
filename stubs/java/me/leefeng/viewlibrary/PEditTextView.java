/*
 * Stand-in for PEditTextView (me.leefeng.viewlibrary): a text input box for a short code.
 * Here it is a plain EditText; the app only finds it by id in its layout.
 */
package me.leefeng.viewlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class PEditTextView extends EditText {

    public PEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
