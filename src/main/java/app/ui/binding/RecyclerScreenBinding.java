/*
 * Binds a screen-level ConstraintLayout with a required RecyclerView and Toolbar, found by bind
 * and kept in final fields. There is no inflate here, so callers supply an already-inflated root.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.ui.common.ViewIds;

public final class RecyclerScreenBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final Toolbar toolbar;

    public RecyclerScreenBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView recyclerView,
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
    public static RecyclerScreenBinding bind(@NonNull View rootView) {
        // id holds the ID being looked up. A missing RecyclerView is reported before the toolbar
        // is checked, and a missing toolbar reports the toolbar ID.
        int id;
        // Found by screenRecyclerView, unlike ToolbarRecyclerBinding, which uses the recyclerView
        // ID for the same field.
        id = ViewIds.screenRecyclerView;
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
        if (recyclerView != null) {
            id = ViewIds.toolbar;
            Toolbar toolbar = (Toolbar) rootView.findViewById(id);
            if (toolbar != null) {
                return new RecyclerScreenBinding((ConstraintLayout) rootView, recyclerView, toolbar);
            }
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
