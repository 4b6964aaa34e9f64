/*
 * Collects a ConstraintLayout dialog root and its eleven required child views into final fields
 * through bind: title, message, scroll area, custom frame, positive and negative buttons, button
 * bar, barrier, two dividers and a spacer. bind looks each one up in a fixed order and stops at
 * the first one findViewById cannot find, throwing a NullPointerException that names that ID.
 * GuidelinesBinding builds two of these from nested views, so a failure here also surfaces through
 * its bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.ButtonBarLayout;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import app.ui.common.ViewIds;

public final class DialogButtonsBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final Barrier barrier;

    @NonNull
    public final ButtonBarLayout buttonBar;

    @NonNull
    public final TextView title;

    @NonNull
    public final Button positiveButton;

    @NonNull
    public final FrameLayout frame;

    @NonNull
    public final Button negativeButton;

    @NonNull
    public final NestedScrollView scroll;

    /**
     * divider1 and divider2 are plain Views found by the divider and secondDivider IDs. No cast is
     * applied, so any view type under those IDs is accepted.
     */
    @NonNull
    public final View divider1;

    @NonNull
    public final View divider2;

    @NonNull
    public final Space spacer;

    /**
     * Found by the generic text ID, which DialogLinearBinding and both list item bindings also use
     * for their own TextViews.
     */
    @NonNull
    public final TextView message;

    public DialogButtonsBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
                                @NonNull ButtonBarLayout buttonBar, @NonNull TextView title,
                                @NonNull Button positiveButton, @NonNull FrameLayout frame,
                                @NonNull Button negativeButton, @NonNull NestedScrollView scroll,
                                @NonNull View divider1, @NonNull View divider2, @NonNull Space spacer,
                                @NonNull TextView message) {
        this.rootView = rootView;
        this.barrier = barrier;
        this.buttonBar = buttonBar;
        this.title = title;
        this.positiveButton = positiveButton;
        this.frame = frame;
        this.negativeButton = negativeButton;
        this.scroll = scroll;
        this.divider1 = divider1;
        this.divider2 = divider2;
        this.spacer = spacer;
        this.message = message;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogButtonsBinding bind(@NonNull View rootView) {
        // id always holds the ID of the lookup in progress, so the fall-through after the nested
        // checks can report exactly which view was missing. If a found view has another type, its
        // cast throws ClassCastException instead.
        int id;
        id = ViewIds.barrier;
        // Lookups run from barrier first to message last. Reordering them changes which ID is
        // reported when several are missing. For example, with both scroll and spacer absent, only
        // the scrollView ID is named.
        Barrier barrier = (Barrier) rootView.findViewById(id);
        if (barrier != null) {
            id = ViewIds.buttonBar;
            ButtonBarLayout buttonBar = (ButtonBarLayout) rootView.findViewById(id);
            if (buttonBar != null) {
                id = ViewIds.dialogTitle;
                TextView title = (TextView) rootView.findViewById(id);
                if (title != null) {
                    id = ViewIds.positiveButton;
                    Button positiveButton = (Button) rootView.findViewById(id);
                    if (positiveButton != null) {
                        id = ViewIds.customFrame;
                        FrameLayout frame = (FrameLayout) rootView.findViewById(id);
                        if (frame != null) {
                            id = ViewIds.negativeButton;
                            Button negativeButton = (Button) rootView.findViewById(id);
                            if (negativeButton != null) {
                                id = ViewIds.scrollView;
                                NestedScrollView scroll = (NestedScrollView) rootView.findViewById(id);
                                if (scroll != null) {
                                    id = ViewIds.divider;
                                    View divider1 = rootView.findViewById(id);
                                    if (divider1 != null) {
                                        id = ViewIds.secondDivider;
                                        View divider2 = rootView.findViewById(id);
                                        if (divider2 != null) {
                                            id = ViewIds.spacer;
                                            Space spacer = (Space) rootView.findViewById(id);
                                            if (spacer != null) {
                                                id = ViewIds.text;
                                                TextView message = (TextView) rootView.findViewById(id);
                                                if (message != null) {
                                                    // Reached only when all eleven lookups succeed. The
                                                    // root cast also requires rootView itself to be a
                                                    // ConstraintLayout.
                                                    return new DialogButtonsBinding((ConstraintLayout) rootView, barrier,
                                                        buttonBar, title, positiveButton, frame, negativeButton,
                                                        scroll, divider1, divider2, spacer, message);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric ID into its full resource name for the message, so the
        // error points at the layout entry rather than a raw number.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
