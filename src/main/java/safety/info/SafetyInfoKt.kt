/*
 * Converts impression data to SafetyInfo, turning a null creative id into an empty string.
 */
package safety.info

import app.ads.impression.ImpressionData

internal fun ImpressionData.toSafetyInfo(): SafetyInfo {
    return SafetyInfoImpl(
        id = id,
        adType = adType,
        creativeId = creativeId.orEmpty(),
        adNetwork = network
    )
}
