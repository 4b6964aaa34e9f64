/*
 * Eight static callbacks each take an ur listener, an int index and a uq.a_2 period id, and all
 * have empty bodies. None reads its arguments, so call order and null inputs make no difference.
 */
package app.media.events;

import com.yandex.mobile.ads.impl.uq;
import com.yandex.mobile.ads.impl.ur;

public final class RendererEventHandler {
    public static void onDisabled(ur listener, int index, uq.a_2 periodId) {
    }

    public static void onEnabled(ur listener, int index, uq.a_2 periodId) {
    }

    public static void onIdle(ur listener, int index, uq.a_2 periodId) {
    }

    public static void onPositionReset(ur listener, int index, uq.a_2 periodId) {
    }

    public static void onSkipped(ur listener, int index, uq.a_2 periodId) {
    }

    public static void onStarted(ur listener, int index, uq.a_2 periodId) {
    }

    public static void onStopped(ur listener, int index, uq.a_2 periodId) {
    }

    public static void onStreamChanged(ur listener, int index, uq.a_2 periodId) {
    }
}
