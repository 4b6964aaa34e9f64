/*
 * Wraps an already-inflated view tree so callers reach its web view, toolbar, progress bar and
 * nested container through typed final fields instead of repeated lookups. Callers pass the tree's
 * root, which must be a ConstraintLayout, to bind. bind resolves each child by id, hands the
 * holder subtree to WebContainerBinding.bind, and either returns a fully populated instance or
 * throws.
 */
package app.ui.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.consent.ViewIds;

public final class BrowserBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final WebContainerBinding webHolder;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final WebView webView;

  public BrowserBinding(@NonNull ConstraintLayout rootView, @NonNull WebContainerBinding webHolder,
      @NonNull ProgressBar progressBar, @NonNull Toolbar toolbar, @NonNull WebView webView) {
    this.rootView = rootView;
    this.webHolder = webHolder;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BrowserBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run in a fixed order, so when several views are absent only the first one in this
    // sequence is named in the exception.
    missingId: {
      id = ViewIds.webHolder;
      View webHolder = rootView.findViewById(id);
      if (webHolder == null) {
        break missingId;
      }
      // The nested binding is built before later ids are checked, so a view missing inside the
      // holder throws from WebContainerBinding.bind instead of here.
      WebContainerBinding binding_webHolder = WebContainerBinding.bind(webHolder);

      id = ViewIds.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = ViewIds.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = ViewIds.webView;
      WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, even when every
      // child was found.
      return new BrowserBinding((ConstraintLayout) rootView, binding_webHolder, progressBar,
          toolbar, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
