/*
 * Declares two compile-time int constants, resId and secondaryResId, inlined where referenced.
 */
package com.app.bratazo;

public final class LanviTecViewIds {
    public static final int resId = 2131296451;

    public static final int secondaryResId = 2131297364;
}
