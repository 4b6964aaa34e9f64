/*
 * Binds a layout whose root is a single TextView, inflated from LayoutIds.textOnly or passed
 * straight to bind. In an instance made by bind, rootView and secondaryText refer to the same
 * object, because bind passes the cast root for both.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.consent.LayoutIds;

import java.util.Objects;

public final class TextOnlyBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  @NonNull
  public final TextView secondaryText;

  public TextOnlyBinding(@NonNull TextView rootView, @NonNull TextView secondaryText) {
    this.rootView = rootView;
    this.secondaryText = secondaryText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TextOnlyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.textOnly, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextOnlyBinding bind(@NonNull View rootView) {
    // requireNonNull gives a message naming rootView; the cast below then throws
    // ClassCastException for any root that isn't a TextView.
    Objects.requireNonNull(rootView, "rootView");

    TextView secondaryText = (TextView) rootView;

    return new TextOnlyBinding(secondaryText, secondaryText);
  }
}
