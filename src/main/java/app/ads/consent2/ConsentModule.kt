/*
 * Marker interface with no members; AdConsentManager implements it.
 */
package app.ads.consent2

interface ConsentModule
