package com.renvirix.joingroups.comman;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AutoCompleteTextView;

/**
 * An AutoCompleteTextView used as a drop-down picker: a touch opens the whole list, and the field
 * takes no typing, only the picked entry.
 */
public class BetterSpinner extends AutoCompleteTextView {

    public BetterSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A null key listener keeps the keyboard from typing into the field.
        setKeyListener(null);
    }

    @Override
    public boolean enoughToFilter() {
        // Always true, so the list opens even when the text is empty.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Filtering on "" lists every entry, not just those that match the current text.
            performFiltering("", 0);
            showDropDown();
        }
        // Every touch is consumed, so the default cursor and text handling never runs.
        return true;
    }
}
