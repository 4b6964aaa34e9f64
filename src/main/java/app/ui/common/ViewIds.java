/*
 * Copies the consent screens' view resource ids into public static fields, one per id under the
 * same name, which the bindings read when they find views. The values are taken from the resource
 * class when this class loads, and the private constructor keeps it a pure holder with no
 * instances.
 */
package app.ui.common;

import com.lorrafen.ads.R;

/**
 * The consent screens' view ids, as the view bindings in app.ui.binding look them up.
 */
public final class ViewIds {
    /**
     * Each field must match an id that exists in the resources; if one is removed or renamed, this
     * class no longer compiles, so the mismatch shows before a binding looks up a missing view.
     */
    public static final int barrier = R.id.barrier;
    public static final int buttonBar = R.id.buttonBar;
    public static final int caption = R.id.caption;
    public static final int checkBox = R.id.checkBox;
    public static final int childRecyclerView = R.id.childRecyclerView;
    public static final int customFrame = R.id.customFrame;
    public static final int detail = R.id.detail;
    public static final int dialog = R.id.dialog;
    public static final int dialogTitle = R.id.dialogTitle;
    public static final int divider = R.id.divider;
    public static final int extraDivider = R.id.extraDivider;
    public static final int firstButton = R.id.firstButton;
    public static final int groupRow = R.id.groupRow;
    public static final int guideline1 = R.id.guideline1;
    public static final int guideline2 = R.id.guideline2;
    public static final int guideline3 = R.id.guideline3;
    public static final int guideline4 = R.id.guideline4;
    public static final int icon = R.id.icon;
    public static final int linearContent = R.id.linearContent;
    public static final int negativeButton = R.id.negativeButton;
    public static final int positiveButton = R.id.positiveButton;
    public static final int recyclerView = R.id.recyclerView;
    public static final int screenRecyclerView = R.id.screenRecyclerView;
    public static final int scrollView = R.id.scrollView;
    public static final int secondButton = R.id.secondButton;
    public static final int secondDialog = R.id.secondDialog;
    public static final int secondDivider = R.id.secondDivider;
    public static final int spacer = R.id.spacer;
    public static final int subtitle = R.id.subtitle;
    public static final int switchRow = R.id.switchRow;
    public static final int text = R.id.text;
    public static final int title = R.id.title;
    public static final int toggle = R.id.toggle;
    public static final int toolbar = R.id.toolbar;

    private ViewIds() {
    }
}
