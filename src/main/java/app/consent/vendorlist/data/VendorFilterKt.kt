/*
 * Fixed purpose id sets, plus List<VendorData> helpers that select vendor ids by which purpose or
 * feature lists they fill. LinkedHashSet keeps the ids in list order, and the max-id helpers
 * return 0 for an empty list.
 */
package app.consent.vendorlist.data

import com.lorrafen.consent2.agreement.gdpr.vendorlist.PurposeData

internal val allIds = setOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 10)
internal val purposeIds = setOf(2, 3, 4, 5, 6, 7, 8, 9, 10)
internal val basicIds = setOf(1, 2)
internal val specialIds = setOf(1, 2, 3)

/**
 * Selects vendors with no consent purposes but a legitimate interest purpose of id 1 or 2. For
 * example, legitimate interest [2, 7] qualifies and [7] alone does not.
 */
internal fun List<VendorData>.vendorIdsWithLegIntPurposes(): Set<Int> =
    filter { it.purposes.isEmpty() && it.legitimateInterestPurposes.isNotEmpty() && it.legitimateInterestPurposes.any { basicIds.contains(it.id) } }
        .mapTo(LinkedHashSet<Int>()) { it.id }

/**
 * Selects the vendors from vendorIdsWithLegIntPurposes together with every vendor that has any
 * consent purpose.
 */
internal fun List<VendorData>.vendorIdsWithConsentPurposes(): Set<Int> =
    filter { it.purposes.isNotEmpty() || (it.legitimateInterestPurposes.isNotEmpty() && it.legitimateInterestPurposes.any { basicIds.contains(it.id) }) }
        .mapTo(LinkedHashSet<Int>()) { it.id }

internal fun List<VendorData>.vendorIdsWithPurposes(): Set<Int> =
    filter { it.purposes.isNotEmpty() }
        .mapTo(LinkedHashSet<Int>()) { it.id }

internal fun List<VendorData>.vendorIdsWithFeatures(): Set<Int> =
    filter { it.features.isNotEmpty() }
        .mapTo(LinkedHashSet<Int>()) { it.id }

internal fun List<VendorData>.maxVendorId(): Int =
    maxOfOrNull { it.id } ?: 0

internal fun List<PurposeData>.maxPurposeId(): Int =
    maxOfOrNull { it.id } ?: 0
