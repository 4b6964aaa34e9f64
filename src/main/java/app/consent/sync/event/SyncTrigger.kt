/*
 * One-method hook; ConsentSentReporter implements it by sending an analytics event.
 */
package app.consent.sync.event

interface SyncTrigger {

    fun trigger()
}
