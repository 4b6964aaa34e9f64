// Stand-in for the Smaato SDK (the README names it): only the members the project calls.
package com.smaato.sdk.core.framework;

/** The ad request a network call belongs to. */
public final class SomaApiContext {
    public final String adSpaceId;

    public SomaApiContext(String adSpaceId) {
        this.adSpaceId = adSpaceId;
    }
}
