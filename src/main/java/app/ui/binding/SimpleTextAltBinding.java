/*
 * Wraps a layout whose root is itself the TextView, so rootView and textView refer to the same
 * object. inflate builds it from the simpleTextAlt layout, and bind wraps an existing view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import app.ui.common.LayoutIds;

import java.util.Objects;

public final class SimpleTextAltBinding implements ViewBinding {
    @NonNull
    public final TextView rootView;

    @NonNull
    public final TextView textView;

    public SimpleTextAltBinding(@NonNull TextView rootView, @NonNull TextView textView) {
        this.rootView = rootView;
        this.textView = textView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static SimpleTextAltBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent,
                                               boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.simpleTextAlt, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SimpleTextAltBinding bind(@NonNull View rootView) {
        // Casting null would succeed, so this check is what keeps a null root out of the binding.
        // It throws a NullPointerException with the message rootView.
        Objects.requireNonNull(rootView, "rootView");

        // The cast throws ClassCastException when the root is any other view type, and no child
        // lookup happens.
        TextView textView = (TextView) rootView;

        return new SimpleTextAltBinding((TextView) rootView, textView);
    }
}
