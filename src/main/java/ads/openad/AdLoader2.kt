/*
 * One call per load: the returned Single emits a result whose type callers must check, and
 * OpenAdManagerImpl also maps stream errors into a Failure.
 */
package ads.openad

import app.ads.impression.ImpressionId
import io.reactivex.Single

/**
 * Loads one open ad for an ad unit; a failed load is a [OpenAdResult.Failure] value, not an error.
 */
internal interface AdLoader2 {

    fun load(impressionId: ImpressionId, adUnitId: String): Single<OpenAdResult>
}
