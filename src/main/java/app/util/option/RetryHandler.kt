/*
 * Produces the delay stream for Flowable.retryWhen. Each error waits for the next retryRule entry
 * in seconds, which is first passed to the overridable willScheduleRetry. After the last entry,
 * the handler repeats that delay if shouldRetryLast is set, and otherwise re-emits the error to
 * stop retrying.
 */
package app.util.option

import io.reactivex.Flowable
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

open class RetryHandler(
    private val retryRule: IntArray = intArrayOf(3, 7, 15),
    private val shouldRetryLast: Boolean = false
) : Function<Flowable<Throwable>, Flowable<*>> {

    /**
     * This is never reset, so one instance keeps counting across subscriptions.
     */
    private var retryCount = 0

    override fun apply(attempts: Flowable<Throwable>): Flowable<*> {
        return attempts.flatMap { throwable ->

            val secToRetry = when {
                retryCount < retryRule.size -> {
                    retryRule[retryCount++]
                }
                shouldRetryLast -> {
                    retryRule.last()
                }
                else -> return@flatMap Flowable.error<Long>(throwable)
            }

            willScheduleRetry(secToRetry)

            return@flatMap Flowable.timer(
                secToRetry.toLong(),
                TimeUnit.SECONDS
            )
        }
    }

    open fun willScheduleRetry(secToRetry: Int) = Unit
}
