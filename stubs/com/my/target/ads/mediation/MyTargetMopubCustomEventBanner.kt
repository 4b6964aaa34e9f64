// Stand-in for the myTarget MoPub adapter's class name (MyTargetMopubCustomEventBanner); the README names it.
package com.my.target.ads.mediation

class MyTargetMopubCustomEventBanner
