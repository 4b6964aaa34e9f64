/*
 * Renders one consent page at a time in a themed layout, rebuilding texts, buttons and link
 * handling each time the view model's screen state emits a page. Button clicks, link taps and the
 * back press are all forwarded to the view model, which decides what comes next; the fragment only
 * draws the result. After each render it waits for the content layout to settle, then shows or
 * hides three separators according to whether the scroll view can move up or down, and repeats
 * this on every scroll while started. Every page after the first is animated forward or backward
 * by its type.
 */
package consent.request.ui

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.extensions.inflateView
import app.extensions.viewBinding
import app.ui.binding.CardBinding
import app.ui.text.applySystemBars
import app.ui.text.setLinkClickListener
import app.consent.AnimIds
import app.consent.LayoutIds
import app.consent.ConsentThemes

/**
 * Consent request fragment
 */
internal class ConsentRequestFragment(
    private val viewModelFactoryProducer: (Fragment) -> ViewModelProvider.Factory,
) :
    ConsentBaseFragment() {
    /**
     * Fragment binding
     */
    private val binding by viewBinding(CardBinding::bind)

    /**
     * Scroll listener
     */
    private val scrollListener = NestedScrollView.OnScrollChangeListener(::onScrollChanged)

    /**
     * View model
     */
    override val viewModel: ConsentRequestViewModel by viewModels { viewModelFactoryProducer(this) }

    /**
     * Flag indicating whether page transition animation should be skipped
     */
    private var skipAnimation = true

    /**
     * [BaseFragment.onResume]
     */
    override fun onResume() {
        super.onResume()

        // Set both on view creation and on every resume, so the light bar style holds whenever the
        // page returns to the foreground.
        requireActivity().applySystemBars(isDark = false)
    }

    /**
     * [BaseFragment.onCreateView]
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflating through a theme wrapper styles the layout with the consent theme instead of
        // the host activity's theme.
        return ContextThemeWrapper(context, ConsentThemes.CONSENT_THEME).inflateView(
            LayoutIds.CONSENT_REQUEST,
        )
    }

    /**
     * [ConsentBaseFragment.onBackPressed]
     */
    override fun onBackPressed() {
        // Back does not close this screen; it runs the same view model action as the options
        // choice.
        viewModel.onOptionsClick()
    }

    /**
     * [Fragment.onStart]
     */
    override fun onStart() {
        super.onStart()
        // The scroll listener is attached only between start and stop, so indicator updates run
        // only while the fragment is started.
        binding.content.scroll.setOnScrollChangeListener(scrollListener)
    }

    /**
     * [Fragment.onStop]
     */
    override fun onStop() {
        binding.content.scroll.stopNestedScroll()
        // The cast picks the NestedScrollView overload of setOnScrollChangeListener; a bare null
        // would be ambiguous with View's own overload.
        binding.content.scroll.setOnScrollChangeListener(null as NestedScrollView.OnScrollChangeListener?)
        super.onStop()
    }

    /**
     * [BaseFragment.onViewCreated]
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireActivity().applySystemBars(isDark = false)

        binding.content.cancelButton.setOnClickListener(::onCloseClicked)
        binding.content.title.apply {
            // State saving is off, so the text always comes from the current page rather than from
            // restored view state.
            isSaveEnabled = false
            // Without this movement method the link spans in the description would not react to
            // taps.
            movementMethod = LinkMovementMethod.getInstance()
        }

        // Observing with the view lifecycle drops updates once the view is destroyed, so the
        // binding is only touched while it exists.
        viewModel.screenState.observe(viewLifecycleOwner, ::onPageChanged)
    }

    /**
     * Click on primary button
     */
    private fun onCloseClicked(v: View) {
        // The view named cancelButton carries the page's primary button text, and its click
        // accepts.
        viewModel.onAcceptClick()
    }

    /**
     * When consent page changed
     */
    private fun onPageChanged(page: ConsentPage) {
        showPage(page)
    }

    /**
     * Click on secondary button
     */
    private fun onButtonClicked(v: View) {
        viewModel.onMessageActionClick()
    }

    /**
     * On scrollable content scroll
     */
    private fun onScrollChanged(
        v: NestedScrollView,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int,
    ) {
        updateScrollIndicators()
    }

    /**
     * When scrollable content layout is ready
     */
    private fun onLayoutReady() {
        updateScrollIndicators()
    }

    /**
     * Show specified page
     */
    private fun showPage(page: ConsentPage) {
        val binding = binding

        binding.content.apply {
            // A page without a title shows empty text instead of failing.
            message.text = page.titleRes?.let(::getString).orEmpty()

            cancelButton.text = getString(page.primaryButtonTextRes)

            title.apply {
                // Wrapping in a SpannableStringBuilder keeps the link spans from the resource so
                // the link listener can act on them.
                text = SpannableStringBuilder(getText(page.descriptionRes))
                setLinkClickListener { viewModel.onLinkClick(it) }
            }

            okButton.apply {
                // INVISIBLE rather than GONE keeps the button's space, so the layout does not
                // shift between pages.
                visibility = if (page.hasSecondaryButton) View.VISIBLE else View.INVISIBLE
                text = page.secondaryButtonTextRes?.let { getString(it) }.orEmpty()
                setOnClickListener(::onButtonClicked)
            }

            // Update scroll indicators once the layout is ready
            linear.run {
                // When a layout is still pending, scroll extents are not final yet; the one-shot
                // listener removes itself and updates the indicators once.
                if (!ViewCompat.isLaidOut(this) || isLayoutRequested) {
                    addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                        override fun onLayoutChange(
                            v: View,
                            left: Int,
                            top: Int,
                            right: Int,
                            bottom: Int,
                            oldLeft: Int,
                            oldTop: Int,
                            oldRight: Int,
                            oldBottom: Int,
                        ) {
                            v.removeOnLayoutChangeListener(this)
                            onLayoutReady()
                        }
                    })
                } else {
                    onLayoutReady()
                }
            }
        }

        // The first page this fragment instance shows appears without animation; every later page
        // animates.
        if (skipAnimation) {
            skipAnimation = false
        } else {
            animatePageTransition(page)
        }
    }

    /**
     * Animate page transition
     */
    private fun animatePageTransition(page: ConsentPage) {
        // AdsPage and TermsOptionsPage use the forward animation and TermsPage the backward one;
        // the same animation runs on both title and container.
        AnimationUtils.loadAnimation(
            requireContext(),
            when (page) {
                is ConsentPage.AdsPage,
                is ConsentPage.TermsOptionsPage -> AnimIds.ANIMATION_FORWARD
                is ConsentPage.TermsPage -> AnimIds.ANIMATION_BACKWARD
            }
        ).also { anim ->
            binding.content.title.startAnimation(anim)
            binding.content.linear.startAnimation(anim)
        }
    }

    /**
     * Update scroll indicators visibility based on current scroll status
     */
    private fun updateScrollIndicators() {
        binding.content.apply {
            // Up (-1) is true when content lies above; down (1) when content lies below.
            val scrollable = scroll.canScrollVertically(-1)
            val scrollableMore = scroll.canScrollVertically(1)

            separator3.visibility = if (scrollable) View.VISIBLE else View.GONE
            separator2.visibility = if (scrollableMore) View.VISIBLE else View.GONE
            // At the top with more below: separator3 gone, separator2 and separator1 visible; when
            // content fits entirely, all three are gone.
            separator1.visibility = if (!scrollable && !scrollableMore) View.GONE else View.VISIBLE
        }
    }
}
