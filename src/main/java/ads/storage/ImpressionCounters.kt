/*
 * Declares mutable click and impression counts for interstitial and banner ads.
 */
package ads.storage

interface ImpressionCounters {

    var interstitialImpressions: Int
    var interstitialClicks: Int
    var bannerClicks: Int
    var bannerImpressions: Int

}
