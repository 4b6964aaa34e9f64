/*
 * Turns a waterfall's attempt list into a JSON string with Gson, using a custom serializer
 * registered for attempt items.
 */
package app.ads.impression.waterfall

import app.waterfall.WaterfallAttemptData
import app.waterfall.WaterfallData
import com.lorrafen.ads.analytics.waterfall.WaterfallAttemptSerializer
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

internal object WaterfallSerializer {

    /**
     * Gson is built lazily on first use and reused afterwards.
     */
    private val gson by lazy {
        GsonBuilder()
            .registerTypeAdapter(WaterfallAttemptData::class.java, WaterfallAttemptSerializer())
            .create()
    }

    /**
     * [Type] of the list of waterfall attempts.
     */
    private val attemptsType: Type = object : TypeToken<List<WaterfallAttemptData>>() {}.type

    fun toJson2(waterfallData: WaterfallData): String {
        // Passing the explicit list type lets Gson apply the attempt adapter to the elements
        // despite generic type erasure.
        return gson.toJson(waterfallData.attempts, attemptsType)
    }
}
