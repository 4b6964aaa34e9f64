/*
 * Binds a list row ConstraintLayout with a tri-state checkbox, icon, title, subtitle, a container,
 * a caption, a SwitchCompat toggle and two further TextViews. inflate creates the row from the
 * listItemSwitch layout and hands it to bind, while bind alone wraps an already-inflated row. bind
 * checks all nine child IDs in a fixed order and throws a NullPointerException naming the first
 * one not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.buildware.widget.indeterm.IndeterminateCheckBox;

import app.ui.common.LayoutIds;
import app.ui.common.ViewIds;

public final class ListItemSwitchBinding implements ViewBinding {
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
     * Found by the switchRow ID, while ListItemBinding reads its container from groupRow.
     */
    @NonNull
    public final ConstraintLayout container;

    /**
     * caption comes from the caption ID, but badge below comes from the generic text ID, which
     * ListItemBinding uses for its own caption field. Swapping the two lookups would bind the
     * wrong TextViews.
     */
    @NonNull
    public final TextView caption;

    /**
     * Cast to SwitchCompat, so the toggle ID must hold that class or a subclass, or bind throws
     * ClassCastException.
     */
    @NonNull
    public final SwitchCompat toggle;

    @NonNull
    public final TextView detail;

    @NonNull
    public final TextView badge;

    public ListItemSwitchBinding(@NonNull ConstraintLayout rootView, @NonNull IndeterminateCheckBox checkBox,
                                 @NonNull ImageView icon, @NonNull TextView title, @NonNull TextView subtitle,
                                 @NonNull ConstraintLayout container, @NonNull TextView caption,
                                 @NonNull SwitchCompat toggle, @NonNull TextView detail, @NonNull TextView badge) {
        this.rootView = rootView;
        this.checkBox = checkBox;
        this.icon = icon;
        this.title = title;
        this.subtitle = subtitle;
        this.container = container;
        this.caption = caption;
        this.toggle = toggle;
        this.detail = detail;
        this.badge = badge;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListItemSwitchBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent,
                                                boolean attachToParent) {
        // attachToRoot false makes inflate return the row itself. addView attaches it only when
        // asked, and bind then checks its children.
        View root = inflater.inflate(LayoutIds.listItemSwitch, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListItemSwitchBinding bind(@NonNull View rootView) {
        // Lookups go checkBox, icon, title, subtitle, switchRow, caption, toggle, detail, then
        // text. id always holds the one in progress, so with detail and text both missing, only
        // the detail ID is reported.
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
                        id = ViewIds.switchRow;
                        ConstraintLayout container = (ConstraintLayout) rootView.findViewById(id);
                        if (container != null) {
                            id = ViewIds.caption;
                            TextView caption = (TextView) rootView.findViewById(id);
                            if (caption != null) {
                                id = ViewIds.toggle;
                                SwitchCompat toggle = (SwitchCompat) rootView.findViewById(id);
                                if (toggle != null) {
                                    id = ViewIds.detail;
                                    TextView detail = (TextView) rootView.findViewById(id);
                                    if (detail != null) {
                                        id = ViewIds.text;
                                        TextView badge = (TextView) rootView.findViewById(id);
                                        if (badge != null) {
                                            // Only reached when all nine lookups succeed. The root
                                            // cast needs rootView to be a ConstraintLayout.
                                            return new ListItemSwitchBinding((ConstraintLayout) rootView, checkBox,
                                                icon, title, subtitle, container, caption, toggle, detail, badge);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Every failed check drops through the nested ifs to this single throw.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
