/*
 * Exposes the stored EUID as a preference that callers read and write.
 */
package identification.settings

import com.f2prateek.rx.preferences2.Preference

interface IdentitySettings {
    val euid: Preference<String>
}
