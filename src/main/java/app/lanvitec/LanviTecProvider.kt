/*
 * Merges load checking and ad creation into one contract; AdFactory already includes
 * AdLoadChecker.
 */
package app.lanvitec

internal interface LanviTecProvider : AdLoadChecker, AdFactory
