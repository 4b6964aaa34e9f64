/*
 * Watches stored A/B groups and reports changes to analytics. observeGroups subscribes on the
 * computation scheduler. Each emitted map is compared with the saved groups, an event is sent for
 * every differing test, and the merged map is saved back.
 */
package abtest.group

import app.abtest.module.AbTestLog
import app.abtest.storage.AbTestStorage
import analytics.event.Event
import io.reactivex.schedulers.Schedulers

internal class GroupTracker(
    private val settings: AbTestStorage
) {

    private fun applyNewGroups(
        newGroups: Map<String, String>
    ) {
        val oldGroups = settings.allAbGroups

        newGroups.forEach { (test, group) ->
            if (oldGroups[test] != group) {
                logGroupChange(test, group, oldGroups[test])
            }
        }

        // On duplicate keys the new group wins; saved tests absent from the update are kept.
        settings.saveAllAbGroups(oldGroups + newGroups)
    }

    fun logGroupChange(test: String, group: String, oldGroup: String?) {
        AbTestLog.i("Group changed in $test: $oldGroup->$group")
        Event.SimpleEventBuilder(EventCategory.ab_group.name)
            .putEnumValue(EventParam.test, test)
            .putEnumValue(EventParam.group, group)
            .build()
            .send()
    }

    fun observeGroups() {
        settings.observeCurrentAbGroups()
            .subscribeOn(Schedulers.computation())
            .observeOn(Schedulers.computation())
            .doOnNext { applyNewGroups(it) }
            .subscribe()
    }
}
