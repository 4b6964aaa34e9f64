package bidmachine.dalvavel.config

import app.platform.ads.sdk.config.DalvaVelConfig

/**
 * Marker type so BidMachine post-bid settings can be told apart from other networks' configs.
 */
interface BidMachineDalvaVelConfig : DalvaVelConfig
