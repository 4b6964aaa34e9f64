package identification.settings

import e.j.a.a.f_2

/**
 * Exposes the persisted euid as a preference wrapper.
 */
interface IdentitySettings {
    val euid: f_2<String>
}
