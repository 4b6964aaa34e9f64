/*
 * Shows consent pages emitted by the view model's screenState, cross-fading between two
 * DialogButtonsBinding containers, first and second, inside one layout. onViewCreated wires both
 * containers, and each registers a screenState observer that calls switchContent. switchContent
 * binds the page into whichever container is hidden and, after layout, fades it in while fading
 * the other out. Button presses and back go straight to the view model: primary to onAcceptClick,
 * secondary to onMessageActionClick, back to onOptionsClick. Between onStart and onStop a scroll
 * listener on the first container's scroll view toggles its top and bottom dividers.
 */
package consent.request.ui

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.core.view.doOnLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.consent.AnimIds
import app.consent.LayoutIds
import app.consent.ConsentThemes
import app.ui.binding.DialogButtonsBinding
import app.ui.binding.GuidelinesBinding
import app.ui.text.applySystemBars
import app.ui.text.setLinkClickListener
import app.extensions.inflateView
import app.extensions.viewBinding

/**
 * The factory producer is called with this fragment only when viewModel is first accessed.
 */
internal class ConsentRequestFragment2(private val viewModelFactoryProducer: (Fragment) -> ViewModelProvider.Factory) : ConsentBaseFragment() {

    private val binding by viewBinding(GuidelinesBinding::bind)
    override val viewModel: ConsentRequestViewModel by viewModels { viewModelFactoryProducer(this) }
    /**
     * Held in a field so the same instance is attached in onStart and detached in onStop.
     */
    private val scrollListener = NestedScrollView.OnScrollChangeListener(::onContentScrolled)

    /**
     * Back does not leave the screen here; it is handed to the view model's options action.
     */
    override fun onBackPressed() {
        viewModel.onOptionsClick()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflating through a ContextThemeWrapper gives the layout ConsentThemes.consentTheme
        // whatever theme the host activity uses.
        val contextWrapper = ContextThemeWrapper(context, ConsentThemes.consentTheme)
        return contextWrapper.inflateView(
            resource = LayoutIds.consentRequest
        )
    }

    override fun onResume() {
        super.onResume()
        // Reapplied on every resume, not only in onViewCreated, so the bar styling is restored
        // when the fragment comes back to the foreground.
        requireActivity().applySystemBars()
    }

    override fun onStart() {
        super.onStart()
        binding.first.scroll.setOnScrollChangeListener(scrollListener)
    }

    override fun onStop() {
        binding.first.scroll.stopNestedScroll()
        // The cast picks NestedScrollView's own setOnScrollChangeListener overload, since a bare
        // null would be ambiguous with View's.
        binding.first.scroll.setOnScrollChangeListener(null as NestedScrollView.OnScrollChangeListener?)
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().applySystemBars()

        setupContent(binding.first)
        setupContent(binding.second)
    }

    /**
     * View names do not match roles: the page title goes into message, the description into title,
     * the primary text into negativeButton and the secondary text into positiveButton. orEmpty
     * leaves hidden views with empty text instead of stale text from an earlier page.
     */
    private fun bindPage(page: ConsentPage, binding: DialogButtonsBinding) {
        binding.message.isVisible = page.hasTitle
        binding.message.text = page.titleRes?.let(::getString).orEmpty()

        binding.negativeButton.text = getString(page.primaryButtonTextRes)

        // The builder keeps the spans from getText, such as links, in a mutable copy.
        binding.title.text = SpannableStringBuilder(getText(page.descriptionRes))
        binding.title.setLinkClickListener {
            viewModel.onLinkClick(url = it)
        }

        binding.positiveButton.isVisible = page.hasSecondaryButton
        binding.positiveButton.text = page.secondaryButtonTextRes?.let(::getString).orEmpty()
        binding.positiveButton.setOnClickListener(::onDeclineClicked)
    }

    /**
     * Whichever container is visible becomes the outgoing one. For example, if first is visible,
     * the page is bound into second, second is raised above first, and first fades out.
     */
    public fun switchContent(page: ConsentPage) {
        val mainContentVisible = binding.first.root.isVisible
        val nextContent = if (mainContentVisible) binding.second else binding.first
        val prevContent = if (mainContentVisible) binding.first else binding.second

        binding.root.bringChildToFront(nextContent.root)
        // INVISIBLE rather than GONE keeps the view measured and laid out, so doOnLayout can fire
        // before it is shown.
        nextContent.root.isInvisible = true

        bindPage(page, nextContent)

        // Animations start only once the new container has been laid out with the new text.
        nextContent.root.doOnLayout {
            val hideAnimation = AnimationUtils.loadAnimation(requireContext(), AnimIds.fadeOut)
            val showAnimation = AnimationUtils.loadAnimation(requireContext(), AnimIds.fadeIn)

            // The listeners set the final visibilities when each fade ends: the previous container
            // becomes GONE and the next becomes VISIBLE.
            hideAnimation.setAnimationListener(PreviousContentAnimationListener(prevContent))
            showAnimation.setAnimationListener(NextContentAnimationListener(nextContent))

            prevContent.root.startAnimation(hideAnimation)
            nextContent.root.startAnimation(showAnimation)
        }
    }

    private fun setupContent(content: DialogButtonsBinding) {
        content.negativeButton.setOnClickListener(::onContinueClicked)
        // Disabling state saving stops the text view from restoring its own saved text over the
        // page that is bound from screenState.
        content.title.isSaveEnabled = false
        // Without LinkMovementMethod, link spans in the description would not react to taps.
        content.title.movementMethod = LinkMovementMethod.getInstance()
        // Observing with viewLifecycleOwner detaches the observer when the view is destroyed.
        viewModel.screenState.observe(viewLifecycleOwner) { page ->
            switchContent(page)
            content.scroll.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // Removed on its first callback, so the check runs once per emitted page.
                    view.removeOnLayoutChangeListener(this)
                    // The text does not fit into the scroll area, so hint that there is more below.
                    if (view.height < binding.first.title.height) {
                        binding.first.divider2.isVisible = true
                    }
                }

            })
        }
    }

    /**
     * A direction of -1 asks whether the view can scroll up and 1 whether it can scroll down. At
     * the top of overflowing text, divider1 is hidden and divider2 is shown.
     */
    private fun onContentScrolled(
        v: NestedScrollView,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        binding.first.divider1.isVisible = binding.first.scroll.canScrollVertically(-1)
        binding.first.divider2.isVisible = binding.first.scroll.canScrollVertically(1)
    }

    private fun onContinueClicked(v: View) {
        viewModel.onAcceptClick()
    }

    private fun onDeclineClicked(v: View) {
        viewModel.onMessageActionClick()
    }

    /**
     * Turns start and repeat into no-ops so subclasses only implement onAnimationEnd.
     */
    public abstract class SimpleAnimationListener : Animation.AnimationListener {
        override fun onAnimationRepeat(animation: Animation?) = Unit
        override fun onAnimationStart(animation: Animation?) = Unit
    }

    private class PreviousContentAnimationListener(
        private val prevContent: DialogButtonsBinding,
    ) : SimpleAnimationListener() {

        override fun onAnimationEnd(animation: Animation?) {
            // GONE, not INVISIBLE, so switchContent later sees this container as not visible and
            // picks it as the next target.
            prevContent.root.isVisible = false
        }

    }

    private class NextContentAnimationListener(
        private val nextContent: DialogButtonsBinding,
    ) : SimpleAnimationListener() {

        override fun onAnimationEnd(animation: Animation?) {
            nextContent.root.isVisible = true
        }

    }
}
