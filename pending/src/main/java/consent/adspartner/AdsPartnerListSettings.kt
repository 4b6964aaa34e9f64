package consent.adspartner

import e.j.a.a.f_2

interface AdsPartnerListSettings {
    /**
     * Last partner list version seen, compared against the current one.
     */
    val adsPartnerListVersion: f_2<Int>
}
