package safety.info

import app.ads.ImpressionData2

/**
 * A null creative id becomes an empty string.
 */
internal fun ImpressionData2.toSafetyInfo(): SafetyInfo {
    return SafetyInfoImpl(
        id = id,
        adType = adType,
        creativeId = creativeId.orEmpty(),
        adNetwork = adNetwork
    )
}
