/*
 * Binds a header of two TextViews under a ConstraintLayout root, built either by inflating
 * LayoutIds.holderOtherPartnerHeader or from an existing tree. bind resolves ViewIds.titleView
 * into labelView and then ViewIds.valueView, and throws a NullPointerException with the resource
 * name of the first one that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.consent.LayoutIds;
import app.consent.ViewIds;

public final class OtherPartnerHeaderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView labelView;

  @NonNull
  public final TextView valueView;

  public OtherPartnerHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView labelView, @NonNull TextView valueView) {
    this.rootView = rootView;
    this.labelView = labelView;
    this.valueView = valueView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OtherPartnerHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached with a non-null parent still gives the root layout params from that
    // parent; attaching afterwards needs parent to be non-null.
    View root = inflater.inflate(LayoutIds.holderOtherPartnerHeader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OtherPartnerHeaderBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // labelView reads ViewIds.titleView here, unlike IabPartnerHeaderBinding, which reads
      // ViewIds.headerLabelView for the same field.
      id = ViewIds.titleView;
      TextView labelView = rootView.findViewById(id);
      if (labelView == null) {
        break missingId;
      }

      id = ViewIds.valueView;
      TextView valueView = rootView.findViewById(id);
      if (valueView == null) {
        break missingId;
      }

      // The cast comes last, so a root that isn't a ConstraintLayout fails with ClassCastException
      // only after both lookups succeed.
      return new OtherPartnerHeaderBinding((ConstraintLayout) rootView, labelView, valueView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
