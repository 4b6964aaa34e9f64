// Stand-in for the Smaato SDK (the README names it): only the members the project calls.
package com.smaato.sdk.ub.config;

/** Why a Unified Bidding configuration could not be had. */
public enum Error { CONFIG_SERVER_UNAVAILABLE, CONFIG_BAD_SERVER_SETTINGS, CONFIG_CANNOT_PARSE }
