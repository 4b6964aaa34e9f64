/*
 * Steps of the consent flow; FINISH means no page is left.
 */
package app.consent

enum class ConsentRequestState {
    SHOW_EASY_CONSENT,
    SHOW_ADS_CONSENT,
    FINISH;
}
