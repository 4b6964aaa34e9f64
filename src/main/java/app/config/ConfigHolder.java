/*
 * Groups the configuration store, a map of configurations by key, and a fallback default
 * configuration. The map is wrapped once in a synchronized view, so single calls on configs lock
 * the map, but iterating over it still needs a manual lock on configs. Writes made through the
 * caller's original map reference skip that lock.
 */
package app.config;

import androidx.annotation.NonNull;

import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.ub.config.Configuration;

import java.util.Collections;
import java.util.Map;

public final class ConfigHolder {

    @NonNull
    public final Map<String, Configuration> configs;
    @NonNull
    public final ConfigStore store;
    @NonNull
    public final Configuration defaultConfig;

    public ConfigHolder(@NonNull ConfigStore store,
                        @NonNull Map<String, Configuration> configs,
                        @NonNull Configuration defaultConfig) {
        // wrap the map so that access to it is synchronized
        this.configs = Collections.synchronizedMap(Objects.requireNonNull(configs));
        this.store = Objects.requireNonNull(store);
        this.defaultConfig = Objects.requireNonNull(defaultConfig);
    }
}
