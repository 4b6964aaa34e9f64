// Stand-in for the MoPub native adapters' class names (MoPub, AdMob, Facebook); the README names it.
package com.mopub.nativeads

class MoPubCustomEventNative
class GooglePlayServicesNative
class FacebookNative
