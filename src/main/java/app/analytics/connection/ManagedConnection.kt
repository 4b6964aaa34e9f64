/*
 * Joins state monitoring and request sending into one connection type.
 */
package app.analytics.connection

internal interface ManagedConnection : ConnectionStateManager, RequestSender
