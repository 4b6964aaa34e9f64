/*
 * Shows a web consent page in a WebView and turns its custom "action" URLs into view model calls.
 * onViewCreated reads the page URL from the view model, configures the WebView and calls
 * loadConsentPage. That method fetches the Firebase installation ID and the advertising info
 * together, builds request headers, and loads the URL with a 10-second timeout. Finishing the page
 * cancels the timeout. The timeout, a load error or a main-frame HTTP error shows one error
 * dialog, whose OK button navigates back. onDestroyView releases the dialog, the pending fetch,
 * the timeout and the WebView.
 */
package consent.ui.page;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.ViewModelProvider;

import app.consent.LayoutIds;
import app.consent.StringIds;
import app.consent.ViewIds;
import consent.module.ConsentModule;
import region.applies.Region;
import consent.ui.base.BaseFragment;
import consent.ui.navigation.BackPressListener;
import app.ui.text.ConsentBottomSheetDialog;
import app.ui.text.WindowStylerKt;
import app.extensions.AppUtils;
import app.extensions.ContextServicesKt;
import app.extensions.ViewUtils;
import app.identification.AdIdRepository;

import io.reactivex.disposables.Disposable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class ConsentWebFragment extends BaseFragment<ConsentPageViewModel> implements BackPressListener {

    @Nullable
    public WebView webView;

    @Nullable
    public ProgressBar loadingBar;

    @Nullable
    public Toolbar toolbar;

    @Nullable
    public Disposable disposable;

    @Nullable
    public Dialog dialog;

    /**
     * Resolved on the first getViewModel call; the lambdas defer reading the view model store and
     * the factory until then, when the fragment is attached.
     */
    public final ViewModelLazy<ConsentPageViewModel> viewModelLazy;

    /**
     * Bound to the main Looper so the timeout fires on the UI thread, where the dialog and the
     * WebView are touched.
     */
    @NonNull
    public final Handler handler = new Handler(Looper.getMainLooper());

    @NonNull
    public final ViewModelProvider.Factory viewModelFactory;

    /**
     * Kept as one instance so onPageFinished and onDestroyView can cancel exactly the callback
     * posted by loadUrlWithTimeout.
     */
    public final Runnable timeoutRunnable = () -> showErrorDialog();

    /**
     * Set by showErrorDialog and not reset anywhere here; while it is true, a later onPageFinished
     * leaves the WebView hidden behind the dialog.
     */
    public boolean errorShown = false;

    /**
     * While true, onBackPressed does nothing; handleGdprScreen sets and clears it from page
     * events.
     */
    public boolean deleteConfirmed;

    public ConsentWebFragment(@NonNull ViewModelProvider.Factory factory) {
        super(LayoutIds.consent_fragment_web);
        viewModelFactory = factory;
        viewModelLazy = new ViewModelLazy<>(ConsentPageViewModel.Companion.getKClass(), () -> getViewModelStore(), () -> getViewModelFactory());
    }

    @NonNull
    private ViewModelProvider.Factory getViewModelFactory() {
        return viewModelFactory;
    }

    private void onNavigationClicked(@SuppressWarnings("unused") View v) {
        getViewModel().goBack();
    }

    private void setToolbarTitle(@NonNull String title) {
        // Relies on toolbar being assigned; the only caller is the title observer registered in
        // onViewCreated after the lookup.
        toolbar.setTitle(title);
    }

    private void onDialogClosed(@SuppressWarnings("unused") @NonNull DialogInterface dialog,
                                @SuppressWarnings("unused") int which) {
        getViewModel().goBack();
    }

    private void loadUrlWithTimeout(@NonNull final WebView webView,
                                    @NonNull final String url,
                                    @NonNull final HashMap<String, String> headers) {
        webView.loadUrl(url, headers);
        // The 10000 ms countdown starts right after the load request; if onPageFinished doesn't
        // remove it first, showErrorDialog runs.
        handler.postDelayed(timeoutRunnable, 10000);
    }

    @Override
    public ConsentPageViewModel getViewModel() {
        return viewModelLazy.getValue();
    }

    public final void handleActionUri(final @NonNull Uri uri) {
        final String name = uri.getQueryParameter("name");
        if (name == null) {
            return;
        }
        handleGdprScreen(name, uri);
        final Map<String, String> params = new HashMap<>();
        final Set<String> paramsNames = uri.getQueryParameterNames();
        for (String paramName : paramsNames) {
            params.put(
                    paramName,
                    uri.getQueryParameter(paramName)
            );
        }
        getViewModel().logEvent(name, params);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void configureWebView(@NonNull WebView wv) {
        // Disables the HTTP cache so each load fetches the page afresh rather than using a stored
        // copy.
        wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        wv.getSettings().setJavaScriptEnabled(true);
        wv.setWebViewClient(new ConsentWebViewClient() {
            @Override
            public void onLoadError(int code) {
                ConsentModule.INSTANCE.w(String.format(Locale.US, "onReceivedError: %d",
                        code), null);
                showErrorDialog();
            }

            @Override
            public boolean handleUrl(@NonNull final String url) {
                try {
                    // Any Error or Exception thrown while dispatching is logged and reported as
                    // not handled.
                    return shouldOverrideUrl(url);
                } catch (Error | Exception e) {
                    ConsentModule.INSTANCE.e(e.getMessage(), e);
                }
                return false;
            }

            @Override
            public void onPageFinished(final WebView view, final String url) {
                super.onPageFinished(view, url);
                // The page loaded, so the pending timeout must not fire and raise an error dialog.
                handler.removeCallbacks(timeoutRunnable);
                if (loadingBar != null) {
                    loadingBar.setVisibility(View.GONE);
                }
                // After an error, the WebView stays invisible behind the dialog even though
                // loading finished.
                if (!errorShown) {
                    webView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                // Only failures of the top-level document count; HTTP errors for images, scripts
                // or other subresources are ignored.
                if (request.isForMainFrame()) {
                    showErrorDialog();
                }
            }
        });
    }

    public boolean shouldOverrideUrl(@NonNull String url) {
        final Uri parsedUri = Uri.parse(url);
        if (!"action".equals(parsedUri.getScheme()) || TextUtils.isEmpty(parsedUri.getHost())) {
            return false;
        }
        ConsentModule.INSTANCE.i(String.format("Override url: %s", url));
        // Query parameters absent from the URL reach the view model as null.
        switch (parsedUri.getHost()) {
            case "support":
                // Leaves this page first, then opens support.
                getViewModel().goBack();
                getViewModel().openSupport();
                break;
            case "goto":
                final String gotoUrl = parsedUri.getQueryParameter("url");
                getViewModel().handleLink(gotoUrl);
                break;
            case "update-ccpa-settings":
                final String status = parsedUri.getQueryParameter("status");
                getViewModel().updateConsentStatus(status);
                break;
            case "open-gdpr-settings":
                getViewModel().showNext();
                break;
            case "delete-user-data":
                // Opens the given URL externally, then wipes the app's data; see openExternalUrl.
                openExternalUrl(parsedUri.getQueryParameter("url"));
                break;
            case "open":
                final String title = parsedUri.getQueryParameter("title");
                getViewModel().updateTitle(title);
                break;
            case "event":
                handleActionUri(parsedUri);
                break;
        }
        return true;
    }

    public final void showAlertDialog(@StringRes int title, @StringRes int message, @NonNull DialogInterface.OnClickListener listener) {
        // A dialog already on screen suppresses the new one, so a timeout and a load error
        // together produce a single dialog.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        com.google.android.material.dialog.MaterialAlertDialogBuilder builder = new ConsentBottomSheetDialog(requireContext());
        // A resource ID of 0 means that part of the dialog is left out.
        if (title != 0) {
            builder.setTitle(title);
        }
        if (message != 0) {
            builder.setMessage(message);
        }
        // Not cancelable, so only the OK button, which runs the listener, closes it.
        dialog = builder
                .setPositiveButton(android.R.string.ok, listener)
                .setCancelable(false)
                .create();
        dialog.show();
    }

    public final void showErrorDialog() {
        // The flag and the hidden WebView are applied even when the activity is finishing and no
        // dialog follows.
        errorShown = true;
        if (webView != null) {
            webView.setVisibility(View.INVISIBLE);
        }
        if (getActivity() != null && getActivity().isFinishing()) {
            return;
        }
        showAlertDialog(
                StringIds.error_title,
                StringIds.error_message,
                (dialog, which) -> onDialogClosed(dialog, which)
        );
    }

    /**
     * Integer.parseInt throws NumberFormatException for null as well as for non-numeric text, so
     * "2" gives 2 while null or "two" give defaultValue.
     */
    public final int parseIntOrDefault(String value, int defaultValue) {
        try {
            return Integer.parseInt(value);
        } catch (final NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Only "gdpr_settings_delete_yes" on screen 2 confirms deletion; the same event with screen
     * "1" or no screen parses to 1 or 0 and leaves the flag unchanged, and "gdpr_settings_oops"
     * clears it.
     */
    public final void handleGdprScreen(String eventName, Uri uri) {
        final String screen = uri.getQueryParameter("screen");
        if ("gdpr_settings_delete_yes".equals(eventName)) {
            final int screenInt = parseIntOrDefault(screen, 0);
            if (screenInt == 2) {
                deleteConfirmed = true;
            }
        } else if ("gdpr_settings_oops".equals(eventName)) {
            deleteConfirmed = false;
        }
    }

    public final void openExternalUrl(String url) {
        try {
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // FLAG_ACTIVITY_NEW_TASK launches the viewer in its own task; a null URL or one no app
            // can open throws, and the exception is ignored.
            startActivity(intent);
        } catch (Exception e) {
            // A url that cannot be opened is ignored
        }
        // Runs whether or not the URL opened, clearing all of this app's stored data.
        ContextServicesKt.getActivityManager(requireContext()).clearApplicationUserData();
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed once deletion is confirmed; otherwise the WebView's history is walked
        // before the page is left.
        if (!deleteConfirmed) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                getViewModel().goBack();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing here keeps the dialog from outliving the view it belongs to.
        if (dialog != null) {
            dialog.dismiss();
        }
        if (disposable != null) {
            // Stops a header fetch still in flight from loading a URL into the WebView destroyed
            // below.
            disposable.dispose();
            disposable = null;
        }
        // Cancels a pending timeout so it can't show a dialog after the view is gone.
        handler.removeCallbacks(timeoutRunnable);
        // Assumes webView was assigned in onViewCreated; it is cleared before being destroyed.
        ViewUtils.clearWebView(webView, true);
        webView.destroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        WindowStylerKt.applySystemBars(requireActivity(), false, true);
        //noinspection ConstantConditions
        webView = view.findViewById(ViewIds.web_view);
        //noinspection ConstantConditions
        loadingBar = view.findViewById(ViewIds.loading_bar);
        //noinspection ConstantConditions
        toolbar = view.findViewById(ViewIds.consent_toolbar);
        toolbar.setNavigationOnClickListener(v -> onNavigationClicked(v));

        // Observed with the view lifecycle, so title updates stop when the view is destroyed.
        getViewModel().getTitle().observe(getViewLifecycleOwner(), title -> setToolbarTitle(title));
        String supportUrl = getViewModel().getUrl();
        // Without a URL, the fragment navigates back and returns before configuring the WebView,
        // so no load or timeout is started.
        if (TextUtils.isEmpty(supportUrl)) {
            getViewModel().goBack();
            return;
        }
        configureWebView(webView);
        loadConsentPage(webView, supportUrl);
    }

    public final void loadConsentPage(@NonNull WebView webView, String supportUrl) {
        final AdIdRepository adIdRepository = AdIdRepository.getInstance();
        // zip waits for both the installation ID and the uncached ad info. An error from either,
        // or from building the headers, skips loading and reaches the error consumer.
        disposable = Single.zip(adIdRepository.getFirebaseInstanceId(),
                adIdRepository.getUncachedAdInfo(),
                (firebaseId, info) -> buildRequestHeaders(adIdRepository,
                        firebaseId,
                        info))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(headers -> ConsentModule.INSTANCE.i(String.format("Loading url: %s [%s]",
                        supportUrl, headers)))
                .doOnSuccess(headers -> loadUrlWithTimeout(webView, supportUrl, headers))
                .subscribe(headers -> { }, error -> {
                    ConsentModule.INSTANCE.e(error.getMessage(), error);
                    showErrorDialog();
                });
    }

    /**
     * Builds the headers sent with the page request: the locale tag, the installation and
     * advertising IDs, the region code, and the limit-ad-tracking flag as "1" or "0".
     */
    private HashMap buildRequestHeaders(AdIdRepository adIdRepository, String installationId, AdvertisingIdClient.Info adInfo) throws Exception {
        final HashMap<String, String> map = new HashMap<>();
        map.put("Accept-Language", AppUtils.getLocaleTag(requireContext()));
        map.put("X-Easy-Installation-Id", installationId);
        map.put("X-Easy-Advertising-Id", adInfo.getId());
        map.put("X-Easy-EAID", adIdRepository.getEasyAppId());
        map.put("x-easy-euid", adIdRepository.getEuid());
        Region region = getViewModel().getRegion();
        map.put("X-Easy-Applies", String.valueOf(getViewModel().getRegion().getCode()));
        // The X-Easy-CCPA-DNSO header is sent only for Region.US_CA: "1" when isConsentRequired()
        // is true, otherwise "0".
        if (region == Region.US_CA) {
            map.put("X-Easy-CCPA-DNSO", getViewModel().isConsentRequired() ? "1" : "0");
        }
        map.put("X-Easy-LAT", adInfo.isLimitAdTrackingEnabled() ? "1" : "0");
        map.put("X-Easy-Restart-Deeplink", "sampleapp://launch_" +
                requireContext().getPackageName());
        return map;
    }
}
