/*
 * Callback that the monitor invokes when a render is judged broken.
 */
package app.telrotec

internal interface TelroTecListener {
    fun onTelroTec()
}
