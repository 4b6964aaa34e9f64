/*
 * Binds a ConstraintLayout with a required RecyclerView and Toolbar by ID. It has the same field
 * shape as RecyclerScreenBinding but reads the RecyclerView from the recyclerView ID.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.ui.common.ViewIds;

public final class ToolbarRecyclerBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final Toolbar toolbar;

    public ToolbarRecyclerBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView recyclerView,
                                  @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ToolbarRecyclerBinding bind(@NonNull View rootView) {
        // Checks run RecyclerView first, then toolbar. id is updated before each, so the thrown
        // message names whichever lookup returned null first.
        int id;
        id = ViewIds.recyclerView;
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
        if (recyclerView != null) {
            id = ViewIds.toolbar;
            Toolbar toolbar = (Toolbar) rootView.findViewById(id);
            if (toolbar != null) {
                // The root cast means rootView must itself be a ConstraintLayout. Each child cast
                // throws ClassCastException if its ID holds another view type.
                return new ToolbarRecyclerBinding((ConstraintLayout) rootView, recyclerView, toolbar);
            }
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
