/*
 * Declares one compile-time int constant, resId, inlined wherever it is referenced.
 */
package com.app.bratazo;

public final class LanviTecLayoutIds {
    public static final int resId = 2131492951;
}
