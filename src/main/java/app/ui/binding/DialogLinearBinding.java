/*
 * Binds a ConstraintLayout dialog similar to DialogButtonsBinding. It holds a LinearLayout and a
 * third separator in place of the custom frame and spacer, and it types the buttonBar view as a
 * ConstraintLayout. bind checks the eleven child IDs in a fixed order and throws a
 * NullPointerException naming the first one absent. CardBinding creates one of these from its
 * dialog child, so an error here propagates out of CardBinding.bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import app.ui.common.ViewIds;

public final class DialogLinearBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final Barrier barrier;

    /**
     * Looked up by the buttonBar ID, the same slot DialogButtonsBinding types as a
     * ButtonBarLayout. Here the cast requires a ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout content;

    @NonNull
    public final TextView title;

    /**
     * okButton and cancelButton come from the positiveButton and negativeButton IDs respectively.
     */
    @NonNull
    public final Button okButton;

    @NonNull
    public final Button cancelButton;

    @NonNull
    public final NestedScrollView scroll;

    @NonNull
    public final LinearLayout linear;

    /**
     * The three separators map to the extraDivider, divider and secondDivider IDs in that order.
     * They are uncast Views, so any view type is accepted.
     */
    @NonNull
    public final View separator1;

    @NonNull
    public final View separator2;

    @NonNull
    public final View separator3;

    @NonNull
    public final TextView message;

    public DialogLinearBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
                               @NonNull ConstraintLayout content, @NonNull TextView title,
                               @NonNull Button okButton, @NonNull Button cancelButton,
                               @NonNull NestedScrollView scroll, @NonNull LinearLayout linear,
                               @NonNull View separator1, @NonNull View separator2, @NonNull View separator3,
                               @NonNull TextView message) {
        this.rootView = rootView;
        this.barrier = barrier;
        this.content = content;
        this.title = title;
        this.okButton = okButton;
        this.cancelButton = cancelButton;
        this.scroll = scroll;
        this.linear = linear;
        this.separator1 = separator1;
        this.separator2 = separator2;
        this.separator3 = separator3;
        this.message = message;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogLinearBinding bind(@NonNull View rootView) {
        // id tracks the lookup in progress so the single throw at the end can name the missing
        // view. For example, if only linearContent is absent, the checks from barrier through
        // scrollView pass and the message names linearContent.
        int id;
        id = ViewIds.barrier;
        Barrier barrier = (Barrier) rootView.findViewById(id);
        if (barrier != null) {
            id = ViewIds.buttonBar;
            ConstraintLayout content = (ConstraintLayout) rootView.findViewById(id);
            if (content != null) {
                id = ViewIds.dialogTitle;
                TextView title = (TextView) rootView.findViewById(id);
                if (title != null) {
                    id = ViewIds.positiveButton;
                    Button okButton = (Button) rootView.findViewById(id);
                    if (okButton != null) {
                        id = ViewIds.negativeButton;
                        Button cancelButton = (Button) rootView.findViewById(id);
                        if (cancelButton != null) {
                            id = ViewIds.scrollView;
                            NestedScrollView scroll = (NestedScrollView) rootView.findViewById(id);
                            if (scroll != null) {
                                id = ViewIds.linearContent;
                                LinearLayout linear = (LinearLayout) rootView.findViewById(id);
                                if (linear != null) {
                                    id = ViewIds.extraDivider;
                                    View separator1 = rootView.findViewById(id);
                                    if (separator1 != null) {
                                        id = ViewIds.divider;
                                        View separator2 = rootView.findViewById(id);
                                        if (separator2 != null) {
                                            id = ViewIds.secondDivider;
                                            View separator3 = rootView.findViewById(id);
                                            if (separator3 != null) {
                                                id = ViewIds.text;
                                                TextView message = (TextView) rootView.findViewById(id);
                                                if (message != null) {
                                                    // Reached only after all eleven children are found.
                                                    // The root cast also requires rootView to be a
                                                    // ConstraintLayout, or a ClassCastException is
                                                    // thrown.
                                                    return new DialogLinearBinding((ConstraintLayout) rootView, barrier,
                                                        content, title, okButton, cancelButton, scroll, linear,
                                                        separator1, separator2, separator3, message);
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
        // Any failed check falls through every enclosing if to here, giving one error path for all
        // eleven lookups.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
