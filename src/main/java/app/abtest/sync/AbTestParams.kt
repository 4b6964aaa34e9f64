package app.abtest.sync

import android.annotation.SuppressLint
import io.reactivex.Observable
import io.reactivex.rxkotlin.subscribeBy
import app.network.ParamsProvider

/**
 * [ParamsProvider] that adds the latest ab groups to request params with the "ab_" prefix.
 */
@SuppressLint("CheckResult")
class AbTestParams(
    abGroupsObservable: Observable<Map<String, String>>
) : ParamsProvider {
    private var abGroups: Map<String, String> = emptyMap()

    init {
        // Holds only the latest emission; before the first one, getParams returns an empty map.
        abGroupsObservable.subscribeBy { abGroups = it }
    }

    override fun getParams(): Map<String, String> {
        // For example, {"color":"red"} becomes {"ab_color":"red"}.
        return abGroups.mapKeys { "ab_${it.key}" }
    }
}
