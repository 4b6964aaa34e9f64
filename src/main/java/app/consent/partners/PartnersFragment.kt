package app.consent.partners

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.consent.StringIds
import app.consent.gdpr.state.ConsentState
import app.consent.navigation.PartnersNavigator
import app.extensions.viewBinding
import app.ui.binding.CheckBoxTextBinding
import app.ui.binding.RecyclerScreenBinding
import app.ui.text.applySystemBars
import com.lorrafen.ads.R
import androidx.fragment.app.Fragment

/**
 * Partners: the IAB vendors the user may choose and the other ad partners, each with a check box
 * that edits the pending ads preferences ([ConsentState]); they are stored when the ads
 * preferences are saved.
 */
internal class PartnersFragment(
    private val state: ConsentState,
    private val navigator: PartnersNavigator
) : Fragment(R.layout.consent_recycler_screen) {

    private val binding by viewBinding(RecyclerScreenBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().applySystemBars(isDark = false)
        binding.toolbar.setTitle(StringIds.PARTNERS_TITLE)
        binding.toolbar.setNavigationOnClickListener { navigator.goBack() }
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = PartnerRowsAdapter(if (state.isInitialized) rows() else emptyList())
    }

    private class Row(val title: String, val checked: () -> Boolean, val toggle: () -> Unit)

    private fun rows(): List<Row> =
        state.vendorList.filter { it.id in state.selectableVendorIds }.map { vendor ->
            Row(vendor.name, { state.vendorsConsent[vendor.id] }) {
                state.vendorsConsent[vendor.id] = !state.vendorsConsent[vendor.id]
            }
        } + state.adsBoolPartnerList.map { partner ->
            Row(getString(partner.titleResId), { state.adsBoolPartnersConsent[partner.name] ?: false }) {
                state.adsBoolPartnersConsent[partner.name] = !(state.adsBoolPartnersConsent[partner.name] ?: false)
            }
        }

    private class PartnerRowsAdapter(private val rows: List<Row>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(CheckBoxTextBinding.inflate(android.view.LayoutInflater.from(parent.context), parent, false).root) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val row = rows[position]
            val binding = CheckBoxTextBinding.bind(holder.itemView)
            binding.text.text = row.title
            binding.checkBox.isChecked = row.checked()
            binding.checkBox.setOnClickListener { row.toggle(); binding.checkBox.isChecked = row.checked() }
        }

        override fun getItemCount(): Int = rows.size
    }
}
