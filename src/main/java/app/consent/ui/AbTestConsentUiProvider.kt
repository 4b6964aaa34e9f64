/*
 * Reads or assigns the user's consent UI group through the A/B test API.
 */
package app.consent.ui

import com.sdk.abtest.AbTestApi
import io.reactivex.Maybe
import io.reactivex.Single

/**
 * The consent UI group from the A/B test "consent_ui" (group names are the [ConsentUiGroup]
 * names, any case). A user without a group is put in NATIVE; without an A/B test module everyone
 * is NATIVE.
 */
class AbTestConsentUiProvider(private val abTestApi: AbTestApi?) : ConsentUiTestProvider {

    override val groupMaybe: Maybe<ConsentUiGroup>
        get() = Maybe.fromCallable {
            // A name matching no group, or a null API, makes the callable return null, which
            // completes the Maybe empty.
            abTestApi?.getGroups(TEST_NAME)?.let { group ->
                ConsentUiGroup.values().firstOrNull { it.name.equals(group, ignoreCase = true) }
            }
        }

    override fun distribute(): Single<ConsentUiGroup> =
        groupMaybe.switchIfEmpty(Single.fromCallable {
            // Records NATIVE so that a later groupMaybe finds it; with no API nothing is stored
            // and NATIVE is returned each time.
            abTestApi?.setGroup(TEST_NAME, ConsentUiGroup.NATIVE.name)
            ConsentUiGroup.NATIVE
        })

    companion object {
        const val TEST_NAME = "consent_ui"
    }
}
