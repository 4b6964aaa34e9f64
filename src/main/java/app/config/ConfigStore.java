/*
 * Reads the Configuration saved for a publisher id from key-value persistence by delegating to
 * Configuration.create with the current-time provider. The result is nullable, so callers must
 * handle the case where no usable configuration is stored.
 */
package app.config;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smaato.sdk.core.util.CurrentTimeProvider;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.ub.config.Configuration;
import com.smaato.sdk.ub.config.KeyValuePersistence;

public final class ConfigStore {

    @NonNull
    public final CurrentTimeProvider timeProvider;
    @NonNull
    public final KeyValuePersistence persistence;

    public ConfigStore(@NonNull CurrentTimeProvider timeProvider, @NonNull KeyValuePersistence persistence) {
        this.timeProvider = Objects.requireNonNull(timeProvider);
        this.persistence = Objects.requireNonNull(persistence);
    }

    @Nullable
    public Configuration loadConfiguration(@NonNull String publisherId) {
        return Configuration.create(timeProvider, this.persistence, publisherId);
    }
}
