/*
 * Turns ConfigClient results into either a parsed Configuration or a categorized ConfigException.
 * fetch passes the publisher id as the config id to ConfigClient.load, together with a new
 * ConfigResponseListener. That listener parses a successful body through Configuration.create,
 * maps each failure to an Error value, and hands exactly one Either to the ConfigCallback.
 */
package app.config;

import androidx.annotation.NonNull;

import app.config.ConfigClient.ConfigListener;
import app.config.ConfigClient.HttpErrorException;
import app.config.ConfigClient.NetworkFailureException;

import com.smaato.sdk.core.util.CurrentTimeProvider;
import com.smaato.sdk.core.util.Either;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.fi.NullableFunction;
import com.smaato.sdk.ub.config.Configuration;
import com.smaato.sdk.ub.config.Error;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigLoader {

    @NonNull
    public final ConfigClient client;
    @NonNull
    public final CurrentTimeProvider timeProvider;
    @NonNull
    public final ConfigStore store;
    @NonNull
    public final NullableFunction<String, ConfigTimestamp> metaProvider;

    public ConfigLoader(@NonNull ConfigClient client,
                        @NonNull CurrentTimeProvider timeProvider,
                        @NonNull ConfigStore store,
                        @NonNull NullableFunction<String, ConfigTimestamp> metaProvider) {
        this.client = Objects.requireNonNull(client);
        this.timeProvider = Objects.requireNonNull(timeProvider);
        this.store = Objects.requireNonNull(store);
        this.metaProvider = Objects.requireNonNull(metaProvider);
    }

    /**
     * ConfigClient.load ignores calls while a fetch is running, so a fetch made during an active
     * one never calls its own callback; only the earlier callback receives the result.
     */
    public void fetch(@NonNull String publisherId, @NonNull ConfigCallback callback) {
        this.client.load(publisherId, new ConfigResponseListener(callback, this.timeProvider));
    }

    public final class ConfigResponseListener implements ConfigListener {

        @NonNull
        public final ConfigCallback callback;
        @NonNull
        public final CurrentTimeProvider timeProvider;

        public ConfigResponseListener(@NonNull ConfigCallback callback, @NonNull CurrentTimeProvider timeProvider) {
            this.timeProvider = Objects.requireNonNull(timeProvider);
            this.callback = Objects.requireNonNull(callback);
        }

        @Override
        public void onError(@NonNull Either<HttpErrorException, NetworkFailureException> exception) {
            final HttpErrorException left = exception.left();
            if (left != null) {
                final int responseCode = left.response.getResponseCode();
                // Status 400–499 means bad server settings; anything else that arrives here is
                // treated as the server being unavailable. Examples: 404 gives
                // CONFIG_BAD_SERVER_SETTINGS, while 503 or 302 give CONFIG_SERVER_UNAVAILABLE.
                final Error error = (responseCode >= 500 || responseCode < 400) ? Error.CONFIG_SERVER_UNAVAILABLE : Error.CONFIG_BAD_SERVER_SETTINGS;
                final ConfigException configException = new ConfigException(error, left.getMessage());
                callback.onResult(Either.right(configException));
            } else {
                // The right side is the network failure from the last attempt; its message is
                // replaced with a fixed text and not kept as the cause.
                final ConfigException configException = new ConfigException(Error.CONFIG_SERVER_UNAVAILABLE, "Failed to fetch a Configuration: problems with connection to the server");
                callback.onResult(Either.right(configException));
            }
        }

        @Override
        public void onSuccess(@NonNull String responseJson) {
            try {
                // The JSONObject constructor throws JSONException on malformed text, including the
                // empty string ConfigClient sends for an empty body. Such failures become
                // CONFIG_CANNOT_PARSE below.
                final Configuration configuration = Configuration.create(this.timeProvider, new JSONObject(responseJson));
                callback.onResult(Either.left(configuration));
            } catch (JSONException exception) {
                final ConfigException configException = new ConfigException(Error.CONFIG_CANNOT_PARSE, "Error while loading Configuration. Unable to parse Configuration response", exception);
                callback.onResult(Either.right(configException));
            }
        }
    }

    /**
     * Left carries the Configuration and right carries the ConfigException.
     */
    public interface ConfigCallback {
        void onResult(@NonNull Either<Configuration, ConfigException> result);
    }
}
