/*
 * Binds a row under a ConstraintLayout root that holds an IndeterminateCheckBox, an icon, a title,
 * a LinearLayout and two TextViews. inflate creates the tree from
 * LayoutIds.holderOtherPartnerGeneric and passes its root to bind. bind walks the six ids in a
 * fixed order and builds the binding only if every one resolves. It shares ids such as
 * ViewIds.checkBox and ViewIds.detailsLayout with IabPartnerBinding but binds fewer views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.buildware.widget.indeterm.IndeterminateCheckBox;

import app.consent.LayoutIds;
import app.consent.ViewIds;

public final class OtherPartnerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final IndeterminateCheckBox checkBox;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final LinearLayout detailsLayout;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView valueView;

  public OtherPartnerBinding(@NonNull ConstraintLayout rootView,
      @NonNull IndeterminateCheckBox checkBox, @NonNull ImageView iconView,
      @NonNull TextView titleView, @NonNull LinearLayout detailsLayout,
      @NonNull TextView subtitleView, @NonNull TextView valueView) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.iconView = iconView;
    this.titleView = titleView;
    this.detailsLayout = detailsLayout;
    this.subtitleView = subtitleView;
    this.valueView = valueView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OtherPartnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, parent only shapes the root's layout params; when it is true, the
    // root is added to parent, which then must not be null.
    View root = inflater.inflate(LayoutIds.holderOtherPartnerGeneric, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OtherPartnerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = ViewIds.checkBox;
      // The assignment enforces the IndeterminateCheckBox type, so a view of another type at this
      // id throws ClassCastException.
      IndeterminateCheckBox checkBox = rootView.findViewById(id);
      if (checkBox == null) {
        break missingId;
      }

      id = ViewIds.iconView;
      ImageView iconView = rootView.findViewById(id);
      if (iconView == null) {
        break missingId;
      }

      id = ViewIds.titleView;
      TextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = ViewIds.detailsLayout;
      LinearLayout detailsLayout = rootView.findViewById(id);
      if (detailsLayout == null) {
        break missingId;
      }

      // The subtitleView field takes the view registered under ViewIds.leftLabel, so edits to that
      // id affect this field.
      id = ViewIds.leftLabel;
      TextView subtitleView = rootView.findViewById(id);
      if (subtitleView == null) {
        break missingId;
      }

      id = ViewIds.valueView;
      TextView valueView = rootView.findViewById(id);
      if (valueView == null) {
        break missingId;
      }

      return new OtherPartnerBinding((ConstraintLayout) rootView, checkBox, iconView, titleView,
          detailsLayout, subtitleView, valueView);
    }
    // Reached only through a break; getResourceName can itself throw if id has no resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
