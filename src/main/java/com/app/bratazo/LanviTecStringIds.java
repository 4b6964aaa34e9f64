/*
 * Declares one compile-time int constant, resId, inlined wherever it is referenced.
 */
package com.app.bratazo;

public final class LanviTecStringIds {
    public static final int resId = 2131887001;
}
