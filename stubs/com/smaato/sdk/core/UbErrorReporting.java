// Stand-in for the Smaato SDK (the README names it): only the members the project calls.
package com.smaato.sdk.core;

import com.smaato.sdk.core.ad.AdLoader;

/** Reports ad loading errors of Unified Bidding ads. */
public interface UbErrorReporting {
    void report(AdLoader.Error error, Param param);

    /** What the failed ad request was. */
    interface Param {
        String publisherId();

        long requestTimestamp();

        String adSpaceId();

        String sessionId();

        String creativeId();

        String adFormat();
    }
}
