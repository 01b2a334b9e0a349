/*
 * A TextView subclass whose two constructors only pass their arguments to TextView.
 */
package com.ralderex.call.screen;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyFontTextView extends TextView {
    public MyFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyFontTextView(Context context) {
        super(context);
    }
}
