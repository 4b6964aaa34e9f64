package app.widget.tint;

import android.widget.Checkable;

/**
 * Common interface for widgets that can support indeterminate check state.
 */
public interface IndeterminateCheckable extends Checkable {
}
