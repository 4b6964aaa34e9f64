// Stand-in for the IndeterminateCheckBox widget library (not served from Maven Central); the README names it.
package com.buildware.widget.indeterm;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;

import app.widget.tint.IndeterminateCheckable;

/**
 * A check box with a third, indeterminate state: {@code state} is true (checked), false (unchecked)
 * or null (indeterminate, shown unchecked and half transparent).
 */
public class IndeterminateCheckBox extends AppCompatCheckBox implements IndeterminateCheckable {
    private boolean indeterminate;

    public IndeterminateCheckBox(Context context) {
        super(context);
    }

    public IndeterminateCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Nullable
    public Boolean getState() {
        return indeterminate ? null : isChecked();
    }

    public void setState(@Nullable Boolean state) {
        indeterminate = state == null;
        setChecked(state != null && state);
        // This stub marks the indeterminate state only with half transparency; the library draws
        // its own indeterminate check box image instead.
        setAlpha(indeterminate ? 0.5f : 1f);
    }

    public boolean isIndeterminate() {
        return indeterminate;
    }

    @Override
    public void toggle() {
        if (indeterminate) {
            setState(true);
        } else {
            super.toggle();
        }
    }
}
