/*
 * Binds a layout made of one TextView and nothing else, from LayoutIds.textRow through inflate or
 * from an existing view through bind. Because bind hands the same cast root to both constructor
 * parameters, the two fields of an instance it builds point to one view.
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

public final class TextViewBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  @NonNull
  public final TextView secondaryText;

  public TextViewBinding(@NonNull TextView rootView, @NonNull TextView secondaryText) {
    this.rootView = rootView;
    this.secondaryText = secondaryText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TextViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent with attach false only contributes layout params; with attachToParent true, a null
    // parent makes addView throw.
    View root = inflater.inflate(LayoutIds.textRow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextViewBinding bind(@NonNull View rootView) {
    Objects.requireNonNull(rootView, "rootView");

    TextView secondaryText = (TextView) rootView;

    return new TextViewBinding(secondaryText, secondaryText);
  }
}
