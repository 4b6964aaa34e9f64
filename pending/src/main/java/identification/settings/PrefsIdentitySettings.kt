package identification.settings

import android.content.Context
import app.extensions.prefs
import e.j.a.a.f_2
import e.j.a.a.h_2

class PrefsIdentitySettings(
    context: Context
) : IdentitySettings {

    /**
     * All identity values live in one dedicated preferences file.
     */
    private val prefs: h_2 = h_2.a(context.prefs("com.lorrafen.identification.IDENTIFICATION_SETTINGS"))

    /**
     * The preference key is fixed; renaming it loses stored values.
     */
    override var euid: f_2<String> = prefs.i("EUID")
        private set
}
