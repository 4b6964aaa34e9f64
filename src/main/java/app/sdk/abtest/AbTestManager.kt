/*
 * Merges two writers into the stored group maps: game calls through applyAbGroup or the AbTestApi
 * methods, and server configs from the stream subscribed in the constructor. Both writers are
 * synchronized on the instance, so one read-modify-write of the maps finishes before the other
 * starts; reads go straight to storage.
 */
package app.sdk.abtest

import app.abtest.model.AbTestConfig
import app.abtest.module.AbTestLog
import app.abtest.storage.AbTestStorage
import com.sdk.abtest.AbTestApi
import io.reactivex.Observable

/**
 * Keeps the A/B groups of this install in [AbTestStorage]:
 * - groups the game (or the auto-distributor) applies are stored as applied and become current at once;
 * - groups from the server config (`ab_groups`) become current over the applied ones, their custom
 *   events are sent, and applied groups the server answers differently are kept as divergent.
 * One instance per process, created by [init] and read through [getInstance].
 */
class AbTestManager(
    private val storage: AbTestStorage,
    serverConfigs: Observable<AbTestConfig>
) : AbTestApi {

    init {
        // Subscribing here starts handling during construction; an error is logged and swapped for
        // an empty stream, so it ends processing and later configs are ignored.
        serverConfigs
            .doOnNext { onServerConfig(it) }
            .doOnError { AbTestLog.logSevereError("Error on processing A/B config", it) }
            .onErrorResumeNext(Observable.empty())
            .subscribe()
    }

    /**
     * Current groups, the stored value on subscribe and again on every change.
     */
    fun observeAbTestGroups(): Observable<Map<String, String>> = storage.observeCurrentAbGroups()

    @Synchronized
    fun applyAbGroup(groupId: String, groupValue: String) {
        AbTestLog.d("Apply group $groupId=$groupValue")
        // Applied is saved before current; a later server config that disagrees overrides current
        // and keeps this value in the divergent map.
        storage.saveAppliedAbGroups(storage.appliedAbGroups + (groupId to groupValue))
        storage.saveCurrentAbGroups(storage.currentAbGroups + (groupId to groupValue))
    }

    fun getAbTestGroup(groupId: String): String? = storage.currentAbGroups[groupId]

    override fun getAbConfig(): Observable<Map<String, String>> = observeAbTestGroups()

    override fun getGroups(test: String): String? = getAbTestGroup(test)

    override fun setGroup(test: String, group: String) = applyAbGroup(test, group)

    @Synchronized
    private fun onServerConfig(config: AbTestConfig) {
        val serverGroups = config.abTests.mapValues { it.value.group }
        AbTestLog.d("Server groups: $serverGroups")
        val applied = storage.appliedAbGroups
        // Example: applied {a=x, b=y}, server {a=z, b=y, c=w}: divergent becomes {a=x}, as b
        // agrees and c was never applied; the map is replaced, not merged, on each config.
        storage.saveDivergentAbGroups(applied.filter { (test, group) ->
            serverGroups[test] != null && serverGroups[test] != group
        })
        // On duplicate keys the right-hand map wins, so in the example current a becomes z.
        storage.saveCurrentAbGroups(storage.currentAbGroups + serverGroups)
        // Events go out on every config received, repeats included.
        config.abTests.values.flatMap { it.events }.forEach { it.toAnalyticsEvent().send() }
    }

    companion object {
        @Volatile
        private var instance: AbTestManager? = null

        /**
         * The instance [init] created; throws before that.
         */
        @JvmStatic
        fun getInstance(): AbTestManager =
            checkNotNull(instance) { "AbTestManager is not initialized" }

        /**
         * Creates the instance on the first call; later calls return it unchanged.
         */
        @JvmStatic
        @Synchronized
        fun init(storage: AbTestStorage, serverConfigs: Observable<AbTestConfig>): AbTestManager =
            instance ?: AbTestManager(storage, serverConfigs).also { instance = it }
    }
}
