package ads.admob.config

import app.ads.manager.sdk.admob.config.DalvaVelConfig
import e.h.b.sdk.AdSdk

/**
 * AdMob config source typed to DalvaVelConfig through the AdSdk contract.
 */
internal interface AdMobConfigSource : AdSdk<DalvaVelConfig>
