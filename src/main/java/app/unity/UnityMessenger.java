/*
 * Relays named JSON payloads to a single static JavaMessageHandler through a Handler.
 * setMessageHandler must run first, on a thread with a Looper, because the no-argument Handler
 * binds to the calling thread's Looper. Until then, post drops every runnable, and later calls
 * only replace the receiver.
 */
package app.unity;

import android.os.Handler;

import com.lorrafen.unity.JavaMessageHandler;

public class UnityMessenger {
    public static JavaMessageHandler messageHandler;
    public static Handler mainHandler;

    public static void setMessageHandler(JavaMessageHandler handler) {
        messageHandler = handler;
        if (mainHandler == null) {
            mainHandler = new Handler();
        }
    }

    public static void post(Runnable runnable) {
        if (mainHandler != null) {
            mainHandler.post(runnable);
        }
    }

    public static void sendToUnity(final String name, final String payload) {
        post(() -> {
            // The receiver is read when the runnable runs, not when it was posted, so a handler
            // swapped in meanwhile gets the message.
            if (messageHandler != null) {
                messageHandler.onMessage(name, payload);
            }
        });
    }
}
