/*
 * A TextView subclass whose only constructor passes the context and layout attributes straight to
 * TextView.
 */
package com.obmenia.apps.MassReadings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TitleTextView extends TextView {

    public TitleTextView(Context context, AttributeSet attrs) {
     super(context, attrs);
    }

}
