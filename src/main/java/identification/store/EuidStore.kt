/*
 * Keeps the EUID in the identity settings. Reads go straight to the preference, while writes
 * ignore empty strings and skip both storing and logging when the value is unchanged.
 */
package identification.store

import identification.module.IdentificationModule
import identification.settings.IdentitySettings

class EuidStore(
    private val settings: IdentitySettings
) : EuidProvider {

    override var euid: String
        get() = settings.euid.get()
        set(value) {
            if (!isValid(value)) {
                return
            }
            // The lock makes compare-then-write atomic among setters on this instance, so
            // concurrent writes of one new value store and log it once.
            synchronized(this) {
                if (value != settings.euid.get()) {
                    settings.euid.set(value)
                    IdentificationModule.logFine("[EUID] euid updated, value = $value")
                }
            }
        }

    private fun isValid(value: String): Boolean = value.isNotEmpty()
}
