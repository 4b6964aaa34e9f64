// Stand-in for the MoPub SDK (com.mopub.common.SdkInitializationListener); the README names it.
package com.mopub.common;

public interface SdkInitializationListener {
    void onInitializationFinished();
}
