/*
 * Exception that carries a non-null Error category alongside its message, so handlers can branch
 * on the category; ConfigLoader builds it for HTTP, connection and parse failures.
 */
package app.config;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.ub.config.Error;

public final class ConfigException extends Exception {

    @NonNull
    public final Error error;

    public ConfigException(@NonNull Error error, @NonNull String message) {
        super(message);
        this.error = Objects.requireNonNull(error);
    }

    public ConfigException(@NonNull Error error, @NonNull String message, @Nullable Throwable cause) {
        super(message, cause);
        this.error = Objects.requireNonNull(error);
    }
}
