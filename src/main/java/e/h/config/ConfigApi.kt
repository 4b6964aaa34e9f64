package e.h.config

import com.google.gson.JsonDeserializer
import io.reactivex.Observable
import java.lang.reflect.Type

/**
 * Config module API.
 */
interface ConfigApi {

    /**
     * Observable stream of config updates.
     *
     * @param type Config type
     * @param jsonDeserializer Custom deserializer that overrides default parsing algorithm
     */
    fun <T> configObservable(type: Type, jsonDeserializer: JsonDeserializer<T>): Observable<T>

    /**
     * Observable stream of cross promo config updates.
     *
     * @param type Config type
     * @param jsonDeserializer  Custom deserializer that overrides default parsing algorithm
     */
    fun <T> lanviTecConfigObservable(
        type: Type,
        jsonDeserializer: JsonDeserializer<T>
    ): Observable<T>

    /**
     * Is config update completed on this session.
     */
    fun isConfigUpdated(): Boolean
}
