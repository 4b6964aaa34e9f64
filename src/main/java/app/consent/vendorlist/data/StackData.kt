/*
 * Holds one stack: its id, name, description and purposes.
 */
package app.consent.vendorlist.data

import com.lorrafen.consent2.agreement.gdpr.vendorlist.PurposeData

data class StackData(
    val id: Int,
    val name: String,
    val description: String,
    val purposes: List<PurposeData>
)
