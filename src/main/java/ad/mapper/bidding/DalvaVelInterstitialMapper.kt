package ad.mapper.bidding

import ads.manager.AdType

/**
 * Post-bid mapping bound to interstitial; all logic is in DalvaVelMapper.
 */
class DalvaVelInterstitialMapper : DalvaVelMapper(AdType.INTERSTITIAL)
