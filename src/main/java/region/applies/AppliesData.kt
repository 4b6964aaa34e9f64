/*
 * Holds one parsed server answer, the region and the GDPR vendor list version, which a refresh
 * stores together.
 */
package region.applies

data class AppliesData(
        val region: Region,
        val gdprVendorListVersion: Int
)
