/*
 * Holds an init state that can leave NOT_INITIALIZED only once. The first assignment wins, and any
 * later assignment is refused and logged as a warning.
 */
package ads.manager

import com.lorrafen.ads.logging.AppLog
import java.util.concurrent.atomic.AtomicInteger
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal class InitStateDelegate : ReadWriteProperty<AdsManager, Int> {
  private val state = AtomicInteger(InitState.NOT_INITIALIZED)
  override fun getValue(thisRef: AdsManager, property: KProperty<*>) = state.get()

  override fun setValue(thisRef: AdsManager, property: KProperty<*>, value: Int) {
    val oldState: Int = state.get()
    // compareAndSet makes the one-time transition atomic across the io and main threads. oldState
    // is used only in the log text.
    if (state.compareAndSet(InitState.NOT_INITIALIZED, value)) {
      AppLog.logFine("AdsManager ${property.name} changed: ${InitState.nameOf(oldState)}->${InitState.nameOf(value)}")
    } else {
      AppLog.logWarning("Can't set ${property.name} state=${InitState.nameOf(value)}, current state=${InitState.nameOf(oldState)}")
    }
  }
}
