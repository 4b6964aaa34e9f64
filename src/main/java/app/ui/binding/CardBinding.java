/*
 * Wraps a CardView whose required child, found by the dialog ID, is bound in turn as a
 * DialogLinearBinding, so callers reach the nested dialog views through content.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import app.ui.common.ViewIds;

public final class CardBinding implements ViewBinding {
    @NonNull
    public final CardView rootView;

    @NonNull
    public final DialogLinearBinding content;

    public CardBinding(@NonNull CardView rootView, @NonNull DialogLinearBinding content) {
        this.rootView = rootView;
        this.content = content;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static CardBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets the single null check jump straight to the shared throw below,
        // and the success path leaves by returning.
        missingId: {
            id = ViewIds.dialog;
            View content = rootView.findViewById(id);
            if (content == null) {
                break missingId;
            }
            DialogLinearBinding binding_content = DialogLinearBinding.bind(content);

            // The cast requires rootView to be a CardView. A view missing inside the dialog child
            // makes DialogLinearBinding.bind throw its own exception before this line.
            return new CardBinding((CardView) rootView, binding_content);
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
