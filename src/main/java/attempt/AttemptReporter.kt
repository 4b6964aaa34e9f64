/*
 * Receives each finished controller attempt; report is called once per completed attempt.
 */
package attempt

import attempt.data.ControllerAttemptData

internal interface AttemptReporter {
    fun report(data: ControllerAttemptData)
}
