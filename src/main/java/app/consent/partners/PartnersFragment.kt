/*
 * Shows the partners list: sets up the toolbar, attaches the adapter and mirrors the view model's
 * item list into it. The view model is scoped to this fragment and built by the injected factory,
 * and toolbar back taps are passed to it.
 */
package app.consent.partners

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.consent.StringIds
import app.extensions.viewBinding
import app.ui.binding.RecyclerScreenBinding
import app.ui.text.applySystemBars
import com.lorrafen.ads.R
import consent.ui.base.BaseFragment

/**
 * Partners: the rows of [PartnersAdapter] (select all, the IAB vendors the user may choose and
 * the other ad partners) from [PartnersViewModel]; the choices edit the pending ads preferences
 * and are stored when the ads preferences are saved.
 */
internal class PartnersFragment(
    private val viewModelFactory: ViewModelProvider.Factory
) : BaseFragment<PartnersViewModel>(R.layout.consent_recycler_screen) {

    private val binding by viewBinding(RecyclerScreenBinding::bind)

    override val viewModel: PartnersViewModel by viewModels { viewModelFactory }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().applySystemBars(isDark = false)
        binding.toolbar.setTitle(StringIds.PARTNERS_TITLE)
        // The toolbar arrow goes to the view model, not the fragment manager, so the view model
        // decides where back leads.
        binding.toolbar.setNavigationOnClickListener { viewModel.onBackClicked() }
        val adapter = PartnersAdapter(viewModel)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        // Bound to the view lifecycle, so updates stop once the view is destroyed.
        viewModel.items.observe(viewLifecycleOwner) { adapter.items = it }
    }
}
