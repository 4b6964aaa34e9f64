/*
 * Hosts a WebView that shows one page whose address and title arrive as fragment arguments, and
 * mirrors a BrowserViewModel's state onto the screen. onViewCreated wires the toolbar, the retry
 * button and a BrowserWebViewClient whose callbacks feed the ViewModel, then observes its state.
 * render applies each ViewState's visibility flags and starts a load whenever the state is
 * Loading. Back presses use the WebView's own history first and reach the ViewModel only when it
 * has none. The webView field keeps a reference so onDestroyView can clear and destroy the view.
 */
package consent.browser

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import androidx.fragment.app.viewModels
import com.lorrafen.ads.R
import app.ui.binding.BrowserBinding
import consent.ui.base.BaseFragment
import consent.ui.navigation.BackPressListener
import consent.ui.flow.route.Router
import app.ui.text.ResourceProvider
import app.ui.text.applySystemBars
import app.extensions.ViewUtils
import app.extensions.viewBinding
import com.lorrafen.extensions.ViewBindingPropertyDelegate

class BrowserFragment(
    private val navigator: Router,
    private val resourceProvider: ResourceProvider
) : BaseFragment<BrowserViewModel>(R.layout.consent_browser_fragment), BackPressListener {

    companion object {
        /**
         * Pairs with the keys read in the viewModel factory below, so both places must use the
         * same key strings.
         */
        fun createArguments(url: String, title: String): Bundle {
            return Bundle().apply {
                putString("KEY_URL", url)
                putString("KEY_TITLE", title)
            }
        }
    }

    override val viewModel: BrowserViewModel by viewModels {
        // requireArguments throws when no arguments were set; a missing key falls back to an empty
        // string instead.
        val url: String = requireArguments().getString("KEY_URL") ?: ""
        val title: String = requireArguments().getString("KEY_TITLE") ?: ""
        BrowserViewModelFactory(url, title, navigator, resourceProvider)
    }

    private val bindingDelegate: ViewBindingPropertyDelegate<BrowserBinding> = viewBinding(BrowserBinding::bind)
    private val binding: BrowserBinding by bindingDelegate

    /**
     * Set in onViewCreated and dropped in onDestroyView.
     */
    private var webView: WebView? = null

    private fun render(viewState: ViewState) {
        binding.webView.visibility = if (viewState.webViewHidden) View.INVISIBLE else View.VISIBLE
        binding.progressBar.visibility = if (viewState.progressVisible) View.VISIBLE else View.GONE
        binding.webHolder.root.visibility = if (viewState.errorVisible) View.VISIBLE else View.GONE

        if (viewState is ViewState.Failed) {
            binding.webHolder.titleView.text = viewState.errorMessage
        }

        // Loading is both the initial state and what reload sets, so each delivery of it,
        // including redelivery to a newly created view, starts a fresh load.
        if (viewState is ViewState.Loading) {
            binding.webView.loadUrl(viewModel.url)
        }
    }

    override fun onBackPressed() {
        // Steps back through the page's own history; once at the first page, the ViewModel decides
        // where to go.
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
        } else {
            viewModel.goBack()
        }
    }

    override fun onDestroyView() {
        // Runs before super while the view still exists; nulling the field afterwards keeps a
        // destroyed WebView from being touched again.
        webView?.apply {
            ViewUtils.clearWebView(this, true)
            destroy()
        }
        webView = null
        super.onDestroyView()
    }

    override fun onPause() {
        // The WebView is paused before the fragment and resumed after it, so the two calls mirror
        // each other.
        binding.webView.onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.webView.onResume()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireActivity().applySystemBars(isDark = true)

        with(binding.toolbar) {
            title = viewModel.screenTitle
            setNavigationOnClickListener { viewModel.close() }
        }

        with(binding.webHolder.actionButton) {
            setOnClickListener { viewModel.reload() }
        }

        binding.webView.apply {
            settings.apply {
                // Fixes the page text zoom at 100 percent.
                setTextZoom(100)
                javaScriptEnabled = true
                javaScriptCanOpenWindowsAutomatically = true
            }
            webViewClient = object : BrowserWebViewClient() {
                override fun onError(errorType: ErrorType) {
                    viewModel.showError(errorType)
                }

                // A page that failed can still report that it finished; onPageLoaded keeps the
                // Failed state in that case.
                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)
                    viewModel.onPageLoaded()
                }
            }
        }
        webView = binding.webView

        // Observing with viewLifecycleOwner stops updates once the view is destroyed, so render
        // does not run against a binding without a view.
        viewModel.state.observe(viewLifecycleOwner) { viewState ->
            render(viewState)
        }
    }
}
