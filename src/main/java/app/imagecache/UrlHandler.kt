/*
 * A single callback, called once per tapped link with its URL.
 */
package app.imagecache

/**
 * Receives the URL of a link the user tapped in a text view (see [UrlLinkMovementMethod]).
 */
interface UrlHandler {

    fun onLinkedClicked(url: String)
}
