/*
 * Base class for LanviTecCache implementations. It holds the Android context and cache storage,
 * and keeps the placement config that setConfig replaces.
 */
package lanvitec.cache2

import android.content.Context
import lanvitec.config.PlacementConfig
import app.lanvitec.settings.CacheStorage

internal abstract class AbstractLanviTecCache(
    val context: Context,
    val settings: CacheStorage
) : LanviTecCache {

    /**
     * Starts disabled with no campaigns until setConfig runs; subclasses can read it, but only
     * this class writes it.
     */
    protected var config: PlacementConfig = PlacementConfig.createEmpty()
        private set

    override fun setConfig(config: PlacementConfig) {
        this.config = config
    }

}
