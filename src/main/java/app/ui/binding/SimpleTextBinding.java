/*
 * Wraps a single TextView that is the whole layout, storing it both as rootView and as textView.
 * inflate uses the simpleText layout, while bind accepts any view that is a TextView.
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

public final class SimpleTextBinding implements ViewBinding {
    @NonNull
    public final TextView rootView;

    @NonNull
    public final TextView textView;

    public SimpleTextBinding(@NonNull TextView rootView, @NonNull TextView textView) {
        this.rootView = rootView;
        this.textView = textView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static SimpleTextBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent,
                                            boolean attachToParent) {
        // Inflating without attaching returns the TextView itself, which bind then casts. addView
        // attaches it only when requested.
        View root = inflater.inflate(LayoutIds.simpleText, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SimpleTextBinding bind(@NonNull View rootView) {
        // Rejects a null root up front with an exception naming rootView. A cast of null would
        // otherwise pass and store null in both fields.
        Objects.requireNonNull(rootView, "rootView");

        TextView textView = (TextView) rootView;

        return new SimpleTextBinding((TextView) rootView, textView);
    }
}
