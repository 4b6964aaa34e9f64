/*
 * Wraps an EventDao so that writes also keep the ad and non-ad batch counters current, while reads
 * go straight to the wrapped dao. Inserts and batch deletes change the matching controller by a
 * delta. clear and deleteOlderThan resync both controllers from the store, and deleteAll resets
 * both to zero. countEvents hands out the controllers' streams instead of querying the database.
 */
package app.event.batch

import app.event.model.EventDbo
import io.reactivex.Observable

/**
 * Dao with batching support functions
 */
internal class BatchingEventDao(
    private val dao: EventDao,
    private val adBatchCountController: BatchCountController,
    private val generalBatchCountController: BatchCountController
) : CountingEventDao {

    override fun getById(eventId: Long): EventDbo {
        return dao.getById(eventId)
    }

    override fun getBatch(limit: Int, isAdEvent: Boolean): List<EventDbo> {
        return dao.getBatch(limit, isAdEvent)
    }

    override fun countByType(isAd: Boolean): Long {
        return dao.countByType(isAd)
    }

    /**
     * Answers from the in-memory controller stream, not the database; countByType is the method
     * that queries.
     */
    override fun countEvents(isAd: Boolean): Observable<Long> {
        return if (isAd) {
            adBatchCountController.getCount()
        } else {
            generalBatchCountController.getCount()
        }
    }

    override fun insert(eventDbo: EventDbo): Long {
        val id = dao.insert(eventDbo)

        // Immediate events are left out of batching, so they never change the counter.
        if (!eventDbo.isImmediate) {
            updateCounters(delta = 1, isAd = eventDbo.isAdEvent)
        }

        return id
    }

    override fun insertCopy(eventDbo: EventDbo) {
        // Copy is stored as non-immediate, so it is counted for batching
        dao.insertCopy(eventDbo.copy(isImmediate = false))

        updateCounters(delta = 1, isAd = eventDbo.isAdEvent)
    }

    override fun delete(eventDbo: EventDbo) {
        dao.delete(eventDbo)
    }

    override fun deleteBatch(events: List<EventDbo>) {
        // The whole batch is credited to the type of its first event, so the list must be
        // non-empty (first() throws NoSuchElementException) and all of one type. Only
        // non-immediate events count: 5 events with 2 immediate give a delta of -3.
        val isAd = events.first().isAdEvent

        dao.deleteBatch(events).also {
            updateCounters(delta = -events.count { !it.isImmediate }, isAd = isAd)
        }
    }

    override fun clear() {
        dao.clear()

        // The number of rows removed per type is unknown here, so each counter is re-read from the
        // database.
        adBatchCountController.sync()
        generalBatchCountController.sync()
    }

    override fun deleteAll() {
        dao.deleteAll()

        // After deleteAll both counts are known to be zero, so they are reset without a query.
        adBatchCountController.reset()
        generalBatchCountController.reset()
    }

    override fun deleteOlderThan(timestamp: Long): Int {
        return dao.deleteOlderThan(timestamp).also {
            adBatchCountController.sync()
            generalBatchCountController.sync()
        }
    }

    private fun updateCounters(delta: Int, isAd: Boolean) {
        if (isAd) {
            adBatchCountController.onEventCountChanged(delta)
        } else {
            generalBatchCountController.onEventCountChanged(delta)
        }
    }

}
