/*
 * Binds the ads preferences list, its two buttons and its dialogs to PurposesViewModel: taps go to
 * the view model, and four LiveData streams drive the rows, the progress bar, the button bar and
 * the dialogs. The view model owns every decision, including what back does; the fragment only
 * renders the results and reports taps.
 */
package app.consent.adspreferences

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.consent.StringIds
import app.consent.adprefs.purposes.PurposesAdapter
import app.consent.adprefs.purposes.PurposesViewModel
import app.consent.gdpr.state.ConsentStateEvent
import app.extensions.viewBinding
import app.ui.binding.ToolbarRecyclerBinding2
import app.ui.text.ConsentBottomSheetDialog
import app.ui.text.applySystemBars
import com.lorrafen.ads.R
import consent.ui.base.BaseFragment
import consent.ui.navigation.BackPressListener

/**
 * Ads preferences: the purposes and vendor rows of [PurposesAdapter], with "Accept all" and
 * "Save" below the list. A vendor list that does not load shows an error dialog; back with unsaved
 * changes asks whether to save them.
 */
internal class AdsPreferencesFragment(
    private val viewModelFactoryProducer: (AdsPreferencesFragment) -> ViewModelProvider.Factory
) : BaseFragment<PurposesViewModel>(R.layout.consent_toolbar_recycler2), BackPressListener {

    private val binding by viewBinding(ToolbarRecyclerBinding2::bind)

    /**
     * Created lazily on first access, from the factory that the constructor's producer builds for
     * this fragment, so the factory can depend on the fragment.
     */
    override val viewModel: PurposesViewModel by viewModels { viewModelFactoryProducer(this) }

    override fun onBackPressed() {
        // Back goes to the view model; a save-or-discard prompt, when needed, comes back through
        // dialogState as ActionEvent.
        viewModel.onBackPressed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().applySystemBars(isDark = false)
        val adapter = PurposesAdapter(viewModel)
        with(binding) {
            toolbar.setTitle(StringIds.adsSecondaryButtonText)
            toolbar.setNavigationOnClickListener { viewModel.onCloseClicked() }
            recyclerView.layoutManager = LinearLayoutManager(requireContext())
            recyclerView.adapter = adapter
            statusHolder.firstButton.setText(StringIds.header)
            statusHolder.firstButton.setOnClickListener { viewModel.onAcceptClicked() }
            statusHolder.secondButton.setText(R.string.consent_save)
            statusHolder.secondButton.setOnClickListener { viewModel.onSaveClicked() }
        }
        // Observers are bound to the view lifecycle, so they stop when the view is destroyed and
        // attach afresh when it is recreated, without duplicates.
        viewModel.items.observe(viewLifecycleOwner) { adapter.items = it }
        viewModel.loading.observe(viewLifecycleOwner) { binding.progressBar.isVisible = it }
        // The Accept all and Save bar stays hidden until the vendor list has loaded, so neither
        // button can be tapped before then.
        viewModel.vendorListLoaded.observe(viewLifecycleOwner) { binding.statusHolder.root.isVisible = it }
        viewModel.dialogState.observe(viewLifecycleOwner) { event ->
            when (event) {
                // Not cancelable, so OK is the only way out and it always reports
                // onDismissClicked.
                ConsentStateEvent.EmptyEvent -> ConsentBottomSheetDialog(requireContext())
                    .setTitle(StringIds.error_title)
                    .setMessage(StringIds.error_message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.ok) { _, _ -> viewModel.onDismissClicked() }
                    .show()
                ConsentStateEvent.ActionEvent -> ConsentBottomSheetDialog(requireContext())
                    .setMessage(R.string.consent_save_changes)
                    .setPositiveButton(R.string.consent_save) { _, _ -> viewModel.onSaveWithDecision() }
                    .setNegativeButton(R.string.consent_discard) { _, _ -> viewModel.onDismissClicked() }
                    .show()
                else -> Unit
            }
        }
    }
}
