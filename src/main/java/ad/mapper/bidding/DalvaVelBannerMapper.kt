package ad.mapper.bidding

import ads.manager.AdType

/**
 * Post-bid mapping bound to banner; all logic is in DalvaVelMapper.
 */
class DalvaVelBannerMapper : DalvaVelMapper(AdType.BANNER)
