// Stand-in for the Fyber Marketplace (Inneractive) SDK (OnFyberMarketplaceInitializedListener); the README names it.
package com.fyber.inneractive.sdk.external;

public interface OnFyberMarketplaceInitializedListener {
    enum FyberInitStatus { SUCCESSFULLY, INVALID_APP_ID }

    void onFyberMarketplaceInitialized(FyberInitStatus status);
}
