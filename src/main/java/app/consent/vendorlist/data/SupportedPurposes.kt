package app.consent.vendorlist.data

/**
 * Purposes the SDK asks consent for: all ten TCF purposes.
 */
internal fun supportedPurposeIds(): Set<Int> = allIds

/**
 * Purposes the SDK accepts on legitimate interest: all but purpose 1 (store and access
 * information), which TCF allows on consent only.
 */
internal fun supportedLegIntPurposeIds(): Set<Int> = purposeIds
