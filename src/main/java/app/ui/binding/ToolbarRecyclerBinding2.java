/*
 * Binds a screen whose ConstraintLayout root holds a status holder, a RecyclerView, a ProgressBar,
 * a Guideline and a Toolbar. Only bind is offered, so callers inflate the layout themselves and
 * pass its root. bind nests a DualButtonBinding for the holder and returns a binding only when all
 * five ids resolve.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.consent.ViewIds;

public final class ToolbarRecyclerBinding2 implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final DualButtonBinding statusHolder;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Toolbar toolbar;

  public ToolbarRecyclerBinding2(@NonNull ConstraintLayout rootView,
      @NonNull DualButtonBinding statusHolder, @NonNull RecyclerView recyclerView,
      @NonNull ProgressBar progressBar, @NonNull Guideline guideline, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.statusHolder = statusHolder;
    this.recyclerView = recyclerView;
    this.progressBar = progressBar;
    this.guideline = guideline;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarRecyclerBinding2 bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = ViewIds.statusHolder;
      View statusHolder = rootView.findViewById(id);
      if (statusHolder == null) {
        break missingId;
      }
      // DualButtonBinding.bind runs before the later lookups, so anything it throws comes before a
      // missing view further down this list is reported.
      DualButtonBinding binding_statusHolder = DualButtonBinding.bind(statusHolder);

      id = ViewIds.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ViewIds.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = ViewIds.guideline;
      // Guideline is a ConstraintLayout helper View, so it is found with findViewById like the
      // others and must exist for binding to succeed.
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = ViewIds.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The root cast happens only here; a root of another type throws ClassCastException after
      // every lookup has passed.
      return new ToolbarRecyclerBinding2((ConstraintLayout) rootView, binding_statusHolder,
          recyclerView, progressBar, guideline, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
