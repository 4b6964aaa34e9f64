// Stand-in for the HyprMX SDK (an outside ad network SDK); the README names it.
// Its power-save watcher, in the package the first commit's parameter controller names.
package app.power

import android.content.Context
import android.os.PowerManager

/** Tells whether the device is in power-save mode. */
class PowerSaveModeMonitor(private val context: Context) {
    fun isLowPowerModeEnabled(): Boolean =
        (context.getSystemService(Context.POWER_SERVICE) as PowerManager).isPowerSaveMode
}
