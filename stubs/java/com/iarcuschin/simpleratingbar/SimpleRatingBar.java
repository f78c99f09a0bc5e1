/*
 * Stand-in for the SimpleRatingBar library view, which no registry here serves: a plain RatingBar
 * that inflates from XML and keeps setRating. Not the library's code.
 */
package com.iarcuschin.simpleratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

public class SimpleRatingBar extends RatingBar {
    public SimpleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
