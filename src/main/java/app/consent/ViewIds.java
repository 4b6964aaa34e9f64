/*
 * Re-exposes the consent views' R.id values under the same names.
 */
package app.consent;

import com.lorrafen.ads.R;

/**
 * The consent screens' view ids, as the view bindings in app.ui.binding look them up.
 */
public final class ViewIds {
    /**
     * Each constant is the R.id field of the same name, so an id removed from every layout stops
     * compilation here first; renaming an id needs the same change here.
     */
    public static final int actionButton = R.id.actionButton;
    public static final int contentPanel = R.id.contentPanel;
    /**
     * consent_toolbar and toolbar, like web_view and webView, are separate ids; use the one the
     * layout actually declares.
     */
    public static final int consent_toolbar = R.id.consent_toolbar;
    public static final int loading_bar = R.id.loading_bar;
    public static final int web_view = R.id.web_view;
    public static final int captionView = R.id.captionView;
    public static final int checkBox = R.id.checkBox;
    public static final int contentHolder = R.id.contentHolder;
    public static final int detailView = R.id.detailView;
    public static final int detailsLayout = R.id.detailsLayout;
    public static final int extraLabel = R.id.extraLabel;
    public static final int footerView = R.id.footerView;
    public static final int guideline = R.id.guideline;
    public static final int headerHolder = R.id.headerHolder;
    public static final int headerLabelView = R.id.headerLabelView;
    public static final int hintView = R.id.hintView;
    public static final int iconView = R.id.iconView;
    public static final int imageView = R.id.imageView;
    public static final int leftLabel = R.id.leftLabel;
    public static final int progressBar = R.id.progressBar;
    public static final int recyclerView = R.id.recyclerView;
    public static final int rightLabel = R.id.rightLabel;
    public static final int rowFooterView = R.id.rowFooterView;
    public static final int rowSubtitleView = R.id.rowSubtitleView;
    public static final int rowTitleView = R.id.rowTitleView;
    public static final int rowValueView = R.id.rowValueView;
    public static final int statusHolder = R.id.statusHolder;
    public static final int subtitleText = R.id.subtitleText;
    public static final int subtitleView = R.id.subtitleView;
    public static final int switchView = R.id.switchView;
    public static final int titleText = R.id.titleText;
    public static final int titleView = R.id.titleView;
    public static final int toggleLayout = R.id.toggleLayout;
    public static final int toolbar = R.id.toolbar;
    public static final int valueView = R.id.valueView;
    public static final int webHolder = R.id.webHolder;
    public static final int webTitleView = R.id.webTitleView;
    public static final int webView = R.id.webView;

    /**
     * Private constructor: the class only holds constants.
     */
    private ViewIds() {
    }
}
