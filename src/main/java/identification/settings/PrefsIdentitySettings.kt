/*
 * Backs the EUID setting with a named SharedPreferences file wrapped in RxSharedPreferences,
 * building the preference once when the object is constructed.
 */
package identification.settings

import android.content.Context
import app.extensions.getNamedPreferences
import com.f2prateek.rx.preferences2.Preference
import com.f2prateek.rx.preferences2.RxSharedPreferences

class PrefsIdentitySettings(
    context: Context
) : IdentitySettings {

    private val prefs: RxSharedPreferences = RxSharedPreferences.create(context.getNamedPreferences("com.lorrafen.identification.IDENTIFICATION_SETTINGS"))

    /**
     * The private setter keeps this handle fixed, so the stored string changes only through its
     * set().
     */
    override var euid: Preference<String> = prefs.getString("EUID")
        private set
}
