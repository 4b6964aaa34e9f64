/*
 * Checks ConsentDataImpl.hasConsent across LAT, region, CCPA and GDPR states. It uses a builder
 * whose defaults describe an EU user with no regulation flag and empty partner maps, and it passes
 * null for the same two arguments in every case.
 */
package app.consent

import app.consent.ccpa.CcpaState
import consent.migration.ConsentState
import org.junit.Assert.assertEquals
import org.junit.Test
import region.applies.Region

class ConsentDataImplTest {

    private fun data(
        lat: Boolean = false,
        region: Region = Region.EU,
        ccpa: Boolean = false,
        ccpaState: CcpaState = CcpaState.UNKNOWN,
        gdpr: Boolean = false,
        gdprState: ConsentState = ConsentState.UNKNOWN,
        bool: Map<String, Boolean> = emptyMap(),
        iab: Map<String, Boolean> = emptyMap()
    ) = ConsentDataImpl(lat, region, ccpa, ccpaState, null, gdpr, gdprState, null, bool, iab)

    @Test
    fun hasConsentFollowsTheRules() {
        // LAT denies even where no regulation applies
        assertEquals(false, data(lat = true, region = Region.OTHER).hasConsent("a"))
        // CCPA: consent unless opted out
        assertEquals(true, data(region = Region.US_CA, ccpa = true, ccpaState = CcpaState.ACCEPTED).hasConsent("a"))
        assertEquals(false, data(region = Region.US_CA, ccpa = true, ccpaState = CcpaState.REJECTED).hasConsent("a"))
        // GDPR rejected denies whatever the maps say
        assertEquals(false, data(gdpr = true, gdprState = ConsentState.REJECTED, bool = mapOf("a" to true)).hasConsent("a"))
        // GDPR: bool partner map first, then the IAB map, then no
        val accepted = data(gdpr = true, gdprState = ConsentState.PARTIAL, bool = mapOf("a" to false), iab = mapOf("a" to true, "b" to true))
        assertEquals(false, accepted.hasConsent("a"))
        assertEquals(true, accepted.hasConsent("b"))
        assertEquals(false, accepted.hasConsent("c"))
        // no regulation: yes; unknown region: no
        assertEquals(true, data(region = Region.OTHER).hasConsent("a"))
        assertEquals(false, data(region = Region.UNKNOWN).hasConsent("a"))
    }
}
