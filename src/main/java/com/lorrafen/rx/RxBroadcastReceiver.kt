/*
 * Turns broadcasts into an RxJava Observable source: each subscription registers its own receiver
 * and emits every non-null intent it receives. Delivery runs on the subscribing thread's looper.
 * The main looper uses the plain registration, other looper threads pass a Handler, and a thread
 * without a looper gets an error. Disposing the subscription unregisters the receiver.
 */
package com.lorrafen.rx

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

public class RxBroadcastReceiver(
    private val context: Context,
    private val intentFilter: IntentFilter
) : ObservableOnSubscribe<Intent> {

    override fun subscribe(emitter: ObservableEmitter<Intent>) {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (intent != null) {
                    emitter.onNext(intent)
                }
            }
        }
        val receiverLooper = Looper.myLooper()
        when {
            // This is reached when subscribing on a thread with no looper, such as an RxJava io
            // scheduler thread; nothing is registered then.
            receiverLooper == null -> {
                emitter.onError(Exception("Check your thread looper"))
            }
            receiverLooper == Looper.getMainLooper() -> {
                context.registerReceiver(receiver, intentFilter)
                emitter.setCancellable { context.unregisterReceiver(receiver) }
            }
            else -> {
                context.registerReceiver(
                    receiver,
                    intentFilter,
                    null,
                    Handler(receiverLooper)
                )
                emitter.setCancellable { context.unregisterReceiver(receiver) }
            }
        }
    }
}
