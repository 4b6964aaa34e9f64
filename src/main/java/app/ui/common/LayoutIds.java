/*
 * Copies five consent layout resource ids into static fields; the private constructor means the
 * class only holds these values.
 */
package app.ui.common;

import com.lorrafen.ads.R;

/**
 * The consent screens' layout ids, as the view bindings in app.ui.binding look them up.
 */
public final class LayoutIds {
    public static final int checkBoxText = R.layout.consent_check_box_text;
    public static final int listItem = R.layout.consent_list_item;
    public static final int listItemSwitch = R.layout.consent_list_item_switch;
    public static final int simpleText = R.layout.consent_simple_text;
    public static final int simpleTextAlt = R.layout.consent_simple_text_alt;

    private LayoutIds() {
    }
}
