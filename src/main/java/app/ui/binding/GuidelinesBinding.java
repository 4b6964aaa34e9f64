/*
 * Binds a ConstraintLayout containing two complete dialog layouts, each bound as a
 * DialogButtonsBinding, plus four Guideline views. bind finds each included dialog root by ID and
 * delegates to DialogButtonsBinding.bind. Its own missing-view checks therefore cover only the two
 * dialog roots and the guidelines. Callers reach the inner dialog views through first and second.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import app.ui.common.ViewIds;

public final class GuidelinesBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * first comes from the dialog ID, and second below comes from the secondDialog ID.
     */
    @NonNull
    public final DialogButtonsBinding first;

    @NonNull
    public final DialogButtonsBinding second;

    @NonNull
    public final Guideline guideline1;

    @NonNull
    public final Guideline guideline2;

    @NonNull
    public final Guideline guideline3;

    @NonNull
    public final Guideline guideline4;

    public GuidelinesBinding(@NonNull ConstraintLayout rootView, @NonNull DialogButtonsBinding first,
                             @NonNull DialogButtonsBinding second, @NonNull Guideline guideline1,
                             @NonNull Guideline guideline2, @NonNull Guideline guideline3,
                             @NonNull Guideline guideline4) {
        this.rootView = rootView;
        this.first = first;
        this.second = second;
        this.guideline1 = guideline1;
        this.guideline2 = guideline2;
        this.guideline3 = guideline3;
        this.guideline4 = guideline4;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GuidelinesBinding bind(@NonNull View rootView) {
        // id names the current lookup. Only failures at this level reach the throw below, because
        // nested failures throw their own NullPointerException first.
        int id;
        id = ViewIds.dialog;
        View first = rootView.findViewById(id);
        if (first != null) {
            // The nested bind runs right after its root is found. A view missing inside the first
            // dialog therefore throws from DialogButtonsBinding.bind before the second dialog or
            // any guideline is checked.
            DialogButtonsBinding binding_first = DialogButtonsBinding.bind(first);
            id = ViewIds.secondDialog;
            View second = rootView.findViewById(id);
            if (second != null) {
                DialogButtonsBinding binding_second = DialogButtonsBinding.bind(second);
                id = ViewIds.guideline1;
                Guideline guideline1 = (Guideline) rootView.findViewById(id);
                if (guideline1 != null) {
                    id = ViewIds.guideline2;
                    Guideline guideline2 = (Guideline) rootView.findViewById(id);
                    if (guideline2 != null) {
                        id = ViewIds.guideline3;
                        Guideline guideline3 = (Guideline) rootView.findViewById(id);
                        if (guideline3 != null) {
                            id = ViewIds.guideline4;
                            Guideline guideline4 = (Guideline) rootView.findViewById(id);
                            if (guideline4 != null) {
                                // Reached after both nested bindings and all four guidelines
                                // succeed. The root must be a ConstraintLayout for the cast.
                                return new GuidelinesBinding((ConstraintLayout) rootView, binding_first, binding_second,
                                    guideline1, guideline2, guideline3, guideline4);
                            }
                        }
                    }
                }
            }
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
