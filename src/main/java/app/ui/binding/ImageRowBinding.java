/*
 * Binds a row laid out from LayoutIds.rowWeb: an image, two nested holder views wrapped in their
 * own bindings, and a plain footer View. Callers can inflate with no parent through the
 * one-argument overload, inflate into a parent, or call bind on an existing ConstraintLayout root.
 * bind composes FragmentHostBinding and RootBinding for the holders, so their type requirements
 * apply as well.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.consent.LayoutIds;
import app.consent.ViewIds;

public final class ImageRowBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final FragmentHostBinding contentHolder;

  @NonNull
  public final RootBinding headerHolder;

  @NonNull
  public final View footerView;

  public ImageRowBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView,
      @NonNull FragmentHostBinding contentHolder, @NonNull RootBinding headerHolder,
      @NonNull View footerView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.contentHolder = contentHolder;
    this.headerHolder = headerHolder;
    this.footerView = footerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with attach false, so the root gets no parent-derived layout params and
    // is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.rowWeb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageRowBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = ViewIds.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = ViewIds.contentHolder;
      View contentHolder = rootView.findViewById(id);
      if (contentHolder == null) {
        break missingId;
      }
      // FragmentHostBinding.bind casts the holder itself to FragmentContainerView, so a holder of
      // another type throws ClassCastException rather than the missing-id exception.
      FragmentHostBinding binding_contentHolder = FragmentHostBinding.bind(contentHolder);

      id = ViewIds.headerHolder;
      View headerHolder = rootView.findViewById(id);
      if (headerHolder == null) {
        break missingId;
      }
      // RootBinding.bind likewise requires the header holder to be a ConstraintLayout.
      RootBinding binding_headerHolder = RootBinding.bind(headerHolder);

      id = ViewIds.footerView;
      // footerView is kept as a plain View, so a widget of any type under this id is accepted.
      View footerView = rootView.findViewById(id);
      if (footerView == null) {
        break missingId;
      }

      return new ImageRowBinding((ConstraintLayout) rootView, imageView, binding_contentHolder,
          binding_headerHolder, footerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
