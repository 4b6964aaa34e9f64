/*
 * Binds a ConstraintLayout row holding an IndeterminateCheckBox and a TextView, either from an
 * existing view through bind or by inflating the checkBoxText layout first. inflate always ends in
 * bind, so both entry points share the same required-view checks and failure message.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.buildware.widget.indeterm.IndeterminateCheckBox;

import app.ui.common.LayoutIds;
import app.ui.common.ViewIds;

public final class CheckBoxTextBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final IndeterminateCheckBox checkBox;

    @NonNull
    public final TextView text;

    public CheckBoxTextBinding(@NonNull ConstraintLayout rootView, @NonNull IndeterminateCheckBox checkBox,
                               @NonNull TextView text) {
        this.rootView = rootView;
        this.checkBox = checkBox;
        this.text = text;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CheckBoxTextBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent,
                                              boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout's own root rather than parent,
        // which is the view bind needs. Parent still supplies layout parameters, and the optional
        // addView attaches the root afterwards.
        View root = inflater.inflate(LayoutIds.checkBoxText, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CheckBoxTextBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup, so the exception names the first ID that was not
        // found. For example, a present checkBox with an absent text reports the text ID.
        int id;
        id = ViewIds.checkBox;
        IndeterminateCheckBox checkBox = (IndeterminateCheckBox) rootView.findViewById(id);
        if (checkBox != null) {
            id = ViewIds.text;
            TextView text = (TextView) rootView.findViewById(id);
            if (text != null) {
                return new CheckBoxTextBinding((ConstraintLayout) rootView, checkBox, text);
            }
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
