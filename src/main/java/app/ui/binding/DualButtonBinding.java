/*
 * Binds a ConstraintLayout holding two required buttons, found by the firstButton and secondButton
 * IDs, and exposes them as final fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ui.common.ViewIds;

public final class DualButtonBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final Button firstButton;

    @NonNull
    public final Button secondButton;

    public DualButtonBinding(@NonNull ConstraintLayout rootView, @NonNull Button firstButton,
                             @NonNull Button secondButton) {
        this.rootView = rootView;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DualButtonBinding bind(@NonNull View rootView) {
        // firstButton is checked before secondButton, and id is updated before each lookup. So
        // when both are missing, the exception names only the firstButton ID.
        int id;
        id = ViewIds.firstButton;
        Button firstButton = (Button) rootView.findViewById(id);
        if (firstButton != null) {
            id = ViewIds.secondButton;
            Button secondButton = (Button) rootView.findViewById(id);
            if (secondButton != null) {
                // The root cast requires rootView to be a ConstraintLayout. Each button cast
                // throws ClassCastException if its ID holds another view type.
                return new DualButtonBinding((ConstraintLayout) rootView, firstButton, secondButton);
            }
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
