package ad.mapper.bidding

import ads.manager.AdType

/**
 * Post-bid mapping bound to rewarded; all logic is in DalvaVelMapper.
 */
class DalvaVelRewardedMapper : DalvaVelMapper(AdType.REWARDED)
