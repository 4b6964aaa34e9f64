/*
 * Links EtsEvent storage and upload. save converts events into rows through the mapper, send pulls
 * a batch from the DAO and passes it to the EventSender, and sendImmediate uploads a single row by
 * id. Rows are deleted only after a send returns 0.
 */
package ets.events

import app.analytics.connection.EventSender
import app.event.convert.EventConverter
import app.event.batch.CountingEventDao
import app.logging.BaseLogger
import io.reactivex.Observable

/**
 * Stores, sends and deletes [EtsEvent]s through a [CountingEventDao].
 *
 * @property dao Base Events Dao interface.
 * @property mapper Object to convert [EtsEvent] into [EventDbo]
 */
internal class EtsEventRepository(
    private val dao: CountingEventDao,
    private val mapper: EventConverter,
    private val requestManager: EventSender,
    private val logger: BaseLogger
) : EtsEventStore, EtsEventDeleter, EtsImmediateSender, EtsEventQueue {

    override fun clear() {
        dao.clear()
    }

    override fun flush() {
        dao.deleteAll()
    }

    override fun deleteBefore(timestamp: Long): Int {
        return dao.deleteOlderThan(timestamp)
    }

    override fun send(count: Int, isAd: Boolean): Int {
        val batch = dao.getBatch(count, isAd)

        // 0 means the batch was sent; 5 means no further events are stored
        if (batch.isEmpty()) {
            return 5
        }

        val code = requestManager.sendBatch(batch)
        if (code == 0) {
            dao.deleteBatch(batch)
        }

        // Example: with count 50, a successful send of 30 rows deletes them and returns 5, since a
        // short batch shows the store is drained. A full batch of 50 returns 0 so the caller can
        // ask for more. A nonzero code keeps the rows and is returned unchanged.
        return if (code == 0 && batch.size < count) {
            5
        } else {
            code
        }
    }

    override fun sendImmediate(id: Long): Int {
        val event = dao.getById(id)
        // Only rows flagged immediate go through this path, and any other row returns -1 without a
        // send.
        if (!event.isImmediate) {
            logger.logSevere("triggerImmediateSend: Can't send non immediate event")
            return -1
        }

        val code = requestManager.sendSingle(event)
        if (code == 0) {
            dao.delete(event)
        } else {
            // On failure this code does not delete the row. It inserts a copy marked
            // non-immediate, which a later batch send can pick up.
            dao.insertCopy(event.copy(isImmediate = false))
        }

        return code
    }

    override fun save(event: EtsEvent): Long {
        val dbo = mapper.convert(event)
        return dao.insert(dbo)
    }

    override fun observeEventCount(isAd: Boolean): Observable<Long> {
        return dao.countEvents(isAd)
    }
}
