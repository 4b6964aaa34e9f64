/*
 * Shared test helpers: a session and a session manager whose states the test pushes by hand, a
 * polling wait that keeps the Robolectric main looper running, and a fake validated Wi-Fi network.
 * TestSessions.start replaces the current session, publishes it, then moves it to state 101. The
 * manager counts 101 and 103 as active.
 */
package analytics

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import com.lorrafen.lifecycle.session2.Session
import com.lorrafen.lifecycle.session2.SessionManager
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** A session whose states the test drives. */
class TestSession(override val id: Int) : Session {
    val states: BehaviorSubject<Int> = BehaviorSubject.create()
    /**
     * Reads 0 until a state has been pushed.
     */
    override val state: Int get() = states.value ?: 0
    override fun asObservable(): Observable<Int> = states
}

/** Session manager whose sessions the test starts. */
class TestSessions : SessionManager {
    private val sessions = BehaviorSubject.create<Session>()
    private var current = TestSession(0)

    /**
     * Order matters: the session is published before its first state, so switchMap in
     * activeObservable is already following the new session when 101 arrives.
     */
    fun start(id: Int): TestSession = TestSession(id).also {
        current = it
        sessions.onNext(it)
        it.states.onNext(101)
    }

    override val session: Session get() = current
    override fun sessionObservable(): Observable<Session> = sessions
    override fun activeObservable(): Observable<Boolean> =
        sessions.switchMap { it.asObservable() }.map { it == 101 || it == 103 }
    override fun isActive(): Boolean = current.state == 101 || current.state == 103
}

/** Runs the main looper and waits until [done] holds (5 s at most). */
fun waitFor(what: String, millis: Long = 5_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + millis
    while (!done()) {
        // Idles before the time check, so work posted to the main looper can make done true first.
        // On timeout, check throws IllegalStateException naming what was awaited.
        shadowOf(Looper.getMainLooper()).idle()
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        Thread.sleep(10)
    }
}

/** Gives the device a validated Wi-Fi connection. */
fun connectWifi(context: Context) {
    val cm = context.getSystemService(ConnectivityManager::class.java)
    val caps = ShadowNetworkCapabilities.newInstance()
    shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
    shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    // Only the currently active network gets these capabilities.
    shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
}
