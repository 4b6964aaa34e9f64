// Stand-in for the Smaato SDK (the README names it): only the members the project calls.
package com.smaato.sdk.ub.config;

/** Gives the configuration of a publisher. */
public interface ConfigurationProvider {
    Configuration getConfiguration(String publisherId);
}
