/*
 * Wraps a bare ConstraintLayout root with no child views to resolve, giving nesting bindings such
 * as ImageRowBinding a typed handle on it.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import java.util.Objects;

public final class RootBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  public RootBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RootBinding bind(@NonNull View rootView) {
    Objects.requireNonNull(rootView, "rootView");

    // Input that isn't a ConstraintLayout throws ClassCastException here.
    return new RootBinding((ConstraintLayout) rootView);
  }
}
