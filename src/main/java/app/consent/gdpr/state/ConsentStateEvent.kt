/*
 * Two marker events with no data: an empty event and an action event.
 */
package app.consent.gdpr.state

sealed class ConsentStateEvent {
    object EmptyEvent : ConsentStateEvent()
    object ActionEvent : ConsentStateEvent()
}
