// Stand-in for the Smaato SDK's Unified Bidding (the README names it): only the members the project calls.
package com.smaato.sdk.ub;

public enum UBBannerSize { XX_LARGE_320x50, MEDIUM_RECTANGLE_300x250, LEADERBOARD_728x90 }
