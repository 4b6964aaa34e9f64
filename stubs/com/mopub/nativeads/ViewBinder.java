// Stand-in for the MoPub SDK (com.mopub.nativeads.ViewBinder); the README names it.
package com.mopub.nativeads;

/** The layout of a native ad and the ids of the views its texts go into. */
public class ViewBinder {
    final int layoutId;
    final int titleId;
    final int textId;
    final int callToActionId;

    ViewBinder(int layoutId, int titleId, int textId, int callToActionId) {
        this.layoutId = layoutId;
        this.titleId = titleId;
        this.textId = textId;
        this.callToActionId = callToActionId;
    }

    public static class Builder {
        private final int layoutId;
        private int titleId;
        private int textId;
        private int callToActionId;

        public Builder(int layoutId) {
            this.layoutId = layoutId;
        }

        public Builder titleId(int id) {
            titleId = id;
            return this;
        }

        public Builder textId(int id) {
            textId = id;
            return this;
        }

        public Builder callToActionId(int id) {
            callToActionId = id;
            return this;
        }

        /**
         * These image and media setters ignore their id here, where the SDK's binders keep it for
         * rendering.
         */
        public Builder mainImageId(int id) {
            return this;
        }

        public Builder iconImageId(int id) {
            return this;
        }

        public Builder privacyInformationIconImageId(int id) {
            return this;
        }

        public Builder mediaLayoutId(int id) {
            return this;
        }

        public Builder advertiserNameId(int id) {
            return titleId(id);
        }

        public Builder mediaViewId(int id) {
            return this;
        }

        public Builder adIconViewId(int id) {
            return this;
        }

        public Builder adChoicesRelativeLayoutId(int id) {
            return this;
        }

        public ViewBinder build() {
            return new ViewBinder(layoutId, titleId, textId, callToActionId);
        }
    }
}
