/*
 * Collects IAB vendor ids by reflection, with no compile-time link to the enum it reads.
 */
package consent.vendorlist

/**
 * Vendor ids of the SDK's IAB ad partners (the consentable IAB values of
 * `com.lorrafen.ads.AdNetwork`, read by reflection like the partner list itself).
 */
object VendorListIds {

    /**
     * Keeps only the constants for which both isConsentable and isIabPartner return true. The
     * LinkedHashSet keeps enum order and drops repeated ids. Any failure, such as a missing class
     * or method, yields an empty set.
     */
    fun requiredVendorIds(): Set<Int> = runCatching {
        val networks = Class.forName("com.lorrafen.ads.AdNetwork")
        val isConsentable = networks.getMethod("isConsentable")
        val isIabPartner = networks.getMethod("isIabPartner")
        val getIabId = networks.getMethod("getIabVendorId")
        networks.enumConstants
            .filter { isConsentable.invoke(it) as Boolean && isIabPartner.invoke(it) as Boolean }
            .mapTo(LinkedHashSet()) { getIabId.invoke(it) as Int }
    }.getOrDefault(emptySet())
}
