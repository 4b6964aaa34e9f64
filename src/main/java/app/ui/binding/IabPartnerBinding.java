/*
 * Gives typed access to the sixteen child views of a row whose root is a ConstraintLayout. inflate
 * builds the tree from LayoutIds.holderIabPartnerGeneric and hands its root to bind, which can
 * also be called directly on a tree inflated elsewhere. bind resolves each child by id in a fixed
 * sequence and either returns a complete instance or throws a NullPointerException naming the
 * first absent id, so every field of an instance returned by bind is non-null.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.buildware.widget.indeterm.IndeterminateCheckBox;

import app.consent.LayoutIds;
import app.consent.ViewIds;

public final class IabPartnerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final IndeterminateCheckBox checkBox;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final LinearLayout rowLayout;

  @NonNull
  public final TextView valueView;

  @NonNull
  public final TextView detailView;

  @NonNull
  public final TextView footerView;

  @NonNull
  public final TextView captionView;

  @NonNull
  public final TextView hintView;

  @NonNull
  public final SwitchCompat switchView;

  @NonNull
  public final LinearLayout toggleLayout;

  @NonNull
  public final TextView leftLabel;

  @NonNull
  public final TextView rightLabel;

  @NonNull
  public final TextView extraLabel;

  @NonNull
  public final TextView trailingLabel;

  /**
   * The constructor stores the references without checking them; nullness is guaranteed only for
   * instances that come from bind.
   */
  public IabPartnerBinding(@NonNull ConstraintLayout rootView,
      @NonNull IndeterminateCheckBox checkBox, @NonNull ImageView iconView,
      @NonNull TextView titleView, @NonNull TextView subtitleView, @NonNull LinearLayout rowLayout,
      @NonNull TextView valueView, @NonNull TextView detailView, @NonNull TextView footerView,
      @NonNull TextView captionView, @NonNull TextView hintView, @NonNull SwitchCompat switchView,
      @NonNull LinearLayout toggleLayout, @NonNull TextView leftLabel, @NonNull TextView rightLabel,
      @NonNull TextView extraLabel, @NonNull TextView trailingLabel) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.iconView = iconView;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.rowLayout = rowLayout;
    this.valueView = valueView;
    this.detailView = detailView;
    this.footerView = footerView;
    this.captionView = captionView;
    this.hintView = hintView;
    this.switchView = switchView;
    this.toggleLayout = toggleLayout;
    this.leftLabel = leftLabel;
    this.rightLabel = rightLabel;
    this.extraLabel = extraLabel;
    this.trailingLabel = trailingLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflating with attachToParent false still passes parent, so the root receives layout params
   * generated by parent, and attaching is then done separately with addView. If attachToParent is
   * true, parent must be non-null or addView throws NullPointerException.
   */
  @NonNull
  public static IabPartnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.holderIabPartnerGeneric, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IabPartnerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // IndeterminateCheckBox comes from an external widget library; assigning the result to this
      // typed local throws ClassCastException if the view found under the id has another type.
      id = ViewIds.checkBox;
      IndeterminateCheckBox checkBox = rootView.findViewById(id);
      if (checkBox == null) {
        break missingId;
      }

      id = ViewIds.iconView;
      ImageView iconView = rootView.findViewById(id);
      if (iconView == null) {
        break missingId;
      }

      // Title and subtitle use the row-specific ids ViewIds.rowTitleView and
      // ViewIds.rowSubtitleView, not the plain ids used by other bindings in this package.
      id = ViewIds.rowTitleView;
      TextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = ViewIds.rowSubtitleView;
      TextView subtitleView = rootView.findViewById(id);
      if (subtitleView == null) {
        break missingId;
      }

      id = ViewIds.detailsLayout;
      LinearLayout rowLayout = rootView.findViewById(id);
      if (rowLayout == null) {
        break missingId;
      }

      id = ViewIds.rowValueView;
      TextView valueView = rootView.findViewById(id);
      if (valueView == null) {
        break missingId;
      }

      id = ViewIds.detailView;
      TextView detailView = rootView.findViewById(id);
      if (detailView == null) {
        break missingId;
      }

      id = ViewIds.rowFooterView;
      TextView footerView = rootView.findViewById(id);
      if (footerView == null) {
        break missingId;
      }

      id = ViewIds.captionView;
      TextView captionView = rootView.findViewById(id);
      if (captionView == null) {
        break missingId;
      }

      id = ViewIds.hintView;
      TextView hintView = rootView.findViewById(id);
      if (hintView == null) {
        break missingId;
      }

      id = ViewIds.switchView;
      SwitchCompat switchView = rootView.findViewById(id);
      if (switchView == null) {
        break missingId;
      }

      id = ViewIds.toggleLayout;
      LinearLayout toggleLayout = rootView.findViewById(id);
      if (toggleLayout == null) {
        break missingId;
      }

      id = ViewIds.leftLabel;
      TextView leftLabel = rootView.findViewById(id);
      if (leftLabel == null) {
        break missingId;
      }

      id = ViewIds.rightLabel;
      TextView rightLabel = rootView.findViewById(id);
      if (rightLabel == null) {
        break missingId;
      }

      id = ViewIds.extraLabel;
      TextView extraLabel = rootView.findViewById(id);
      if (extraLabel == null) {
        break missingId;
      }

      // trailingLabel is looked up under ViewIds.valueView, while the valueView field above comes
      // from ViewIds.rowValueView; changing either id changes which TextView each field refers to.
      id = ViewIds.valueView;
      TextView trailingLabel = rootView.findViewById(id);
      if (trailingLabel == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order; many of them are TextViews, so
      // swapping two still compiles but stores views in the wrong fields.
      return new IabPartnerBinding((ConstraintLayout) rootView, checkBox, iconView, titleView,
          subtitleView, rowLayout, valueView, detailView, footerView, captionView, hintView,
          switchView, toggleLayout, leftLabel, rightLabel, extraLabel, trailingLabel);
    }
    // Runs only after a break, with id holding the lookup that returned null; getResourceName
    // turns that id into a package:type/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
