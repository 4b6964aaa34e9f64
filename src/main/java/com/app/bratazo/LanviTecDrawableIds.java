/*
 * Declares one compile-time int constant, resId, inlined wherever it is referenced.
 */
package com.app.bratazo;

public final class LanviTecDrawableIds {
    public static final int resId = 2131230930;
}
