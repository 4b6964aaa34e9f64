/*
 * Binds a list row laid out as a ConstraintLayout: a tri-state checkbox, icon, title, subtitle, a
 * container, a RecyclerView and a caption. A row can be created by inflate, which inflates the
 * listItem layout and then calls bind, or bound from an existing view. bind checks the seven child
 * IDs in order and throws a NullPointerException naming the first one absent.
 * ListItemSwitchBinding shares the checkBox, icon, title, subtitle and text IDs, but it uses a
 * switchRow container and has no RecyclerView.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.buildware.widget.indeterm.IndeterminateCheckBox;

import app.ui.common.LayoutIds;
import app.ui.common.ViewIds;

public final class ListItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final IndeterminateCheckBox checkBox;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView subtitle;

    /**
     * Found by the groupRow ID. ListItemSwitchBinding finds its container by switchRow instead.
     */
    @NonNull
    public final ConstraintLayout container;

    /**
     * Looked up by childRecyclerView, which is distinct from the recyclerView and
     * screenRecyclerView IDs used by the screen bindings.
     */
    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Bound from the generic text ID, not the caption ID that ListItemSwitchBinding uses for its
     * own caption field.
     */
    @NonNull
    public final TextView caption;

    public ListItemBinding(@NonNull ConstraintLayout rootView, @NonNull IndeterminateCheckBox checkBox,
                           @NonNull ImageView icon, @NonNull TextView title, @NonNull TextView subtitle,
                           @NonNull ConstraintLayout container, @NonNull RecyclerView recyclerView,
                           @NonNull TextView caption) {
        this.rootView = rootView;
        this.checkBox = checkBox;
        this.icon = icon;
        this.title = title;
        this.subtitle = subtitle;
        this.container = container;
        this.recyclerView = recyclerView;
        this.caption = caption;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListItemBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent,
                                          boolean attachToParent) {
        // Passing false keeps inflate returning the inflated row rather than parent, so bind runs
        // on the row. Parent still provides layout params, and addView attaches the row only on
        // request.
        View root = inflater.inflate(LayoutIds.listItem, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListItemBinding bind(@NonNull View rootView) {
        // id is set before each lookup so the shared throw names the missing view. For example, a
        // row lacking only its RecyclerView passes the first five checks and reports
        // childRecyclerView.
        int id;
        id = ViewIds.checkBox;
        IndeterminateCheckBox checkBox = (IndeterminateCheckBox) rootView.findViewById(id);
        if (checkBox != null) {
            id = ViewIds.icon;
            ImageView icon = (ImageView) rootView.findViewById(id);
            if (icon != null) {
                id = ViewIds.title;
                TextView title = (TextView) rootView.findViewById(id);
                if (title != null) {
                    id = ViewIds.subtitle;
                    TextView subtitle = (TextView) rootView.findViewById(id);
                    if (subtitle != null) {
                        id = ViewIds.groupRow;
                        ConstraintLayout container = (ConstraintLayout) rootView.findViewById(id);
                        if (container != null) {
                            id = ViewIds.childRecyclerView;
                            RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
                            if (recyclerView != null) {
                                id = ViewIds.text;
                                TextView caption = (TextView) rootView.findViewById(id);
                                if (caption != null) {
                                    return new ListItemBinding((ConstraintLayout) rootView, checkBox, icon, title,
                                        subtitle, container, recyclerView, caption);
                                }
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
