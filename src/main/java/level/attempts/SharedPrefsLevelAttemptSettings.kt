package level.attempts

import android.content.Context
import app.extensions.getNamedPreferences
import com.f2prateek.rx.preferences2.Preference
import com.f2prateek.rx.preferences2.RxSharedPreferences

/**
 * Keeps the level attempt counter in the SDK settings file; it reads 0 until the game sets one.
 */
internal class SharedPrefsLevelAttemptSettings(context: Context) : LevelAttemptSettings {

    override val levelAttempt: Preference<Int> =
        RxSharedPreferences.create(context.getNamedPreferences("com.lorrafen.ads.SETTINGS"))
            .getInteger("level_attempt", 0)
}
