/*
 * A single type that exposes both the mediator and the rewarded-wrapper members.
 */
package ads.rewarded.mopub

import ads.provider.mopub.MoPubMediator
import app.ads.mediation.MoPubRewardedWrapper

internal interface MoPubRewardedMediator : MoPubMediator, MoPubRewardedWrapper
