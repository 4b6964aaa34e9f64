/*
 * Wraps a root that is itself a FragmentContainerView, so bind needs no child lookups; in an
 * instance built by bind, both fields hold the same view object.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import java.util.Objects;

public final class FragmentHostBinding implements ViewBinding {
  @NonNull
  public final FragmentContainerView rootView;

  @NonNull
  public final FragmentContainerView secondaryContainer;

  public FragmentHostBinding(@NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView secondaryContainer) {
    this.rootView = rootView;
    this.secondaryContainer = secondaryContainer;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHostBinding bind(@NonNull View rootView) {
    Objects.requireNonNull(rootView, "rootView");

    // A root of any other type makes this cast throw ClassCastException; for null input, the null
    // check above fails first.
    FragmentContainerView secondaryContainer = (FragmentContainerView) rootView;

    return new FragmentHostBinding(secondaryContainer, secondaryContainer);
  }
}
