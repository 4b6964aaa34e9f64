package app.consent.ui

import io.reactivex.Maybe
import io.reactivex.Single

/**
 * Tells which [ConsentUiGroup] the user belongs to.
 */
interface ConsentUiTestProvider {

    /** The group already known, empty when the user was never distributed. */
    val groupMaybe: Maybe<ConsentUiGroup>

    /** Distributes the user to a group (or gives the known one). */
    fun distribute(): Single<ConsentUiGroup>
}
