/*
 * Fetches a configuration text with HTTP GET and retries failed requests, waiting for connectivity
 * first when a network-layer failure happens while offline. load resets the retry counter, stores
 * the id and listener, and calls performRequest, which builds the URL and a day-rounded "tv" query
 * value and starts a task on the NetworkClient. The client reports back through clientListener to
 * handleResponse or handleRequestError, and both failure paths go through retryOrFinish. A
 * non-null currentTask marks a fetch in progress; it is cleared only on a 200 response or when
 * retries run out, and load ignores calls until then.
 */
package app.config;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smaato.sdk.core.Task;
import com.smaato.sdk.core.network.NetworkClient;
import com.smaato.sdk.core.network.NetworkHttpRequest;
import com.smaato.sdk.core.network.NetworkRequest;
import com.smaato.sdk.core.network.NetworkResponse;
import com.smaato.sdk.core.network.NetworkStateMonitor;
import com.smaato.sdk.core.network.execution.NetworkLayerException;
import com.smaato.sdk.core.util.CurrentTimeProvider;
import com.smaato.sdk.core.util.Either;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.ub.BuildConfig;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * ConfigClient performs a GET requests to Configuration server
 * <p>
 * Usage:
 * * Create {@link ConfigClient}
 * * Call {@link ConfigClient#load(String, ConfigListener)}
 * * Get callback in {@link ConfigListener#onSuccess(String)}
 * <p>
 * A failed request is retried up to 5 times; after that
 * {@link ConfigListener#onError(Either)} receives the last error.
 */
public final class ConfigClient {

    @NonNull
    public final NetworkClient networkClient;
    @NonNull
    public final NetworkStateMonitor networkMonitor;
    @NonNull
    public final AtomicInteger retryCount = new AtomicInteger();
    /**
     * 86,400,000 ms, used to round the current time down to a whole UTC day.
     */
    public static final long ONE_DAY_MILLIS = TimeUnit.DAYS.toMillis(1);
    @NonNull
    public CurrentTimeProvider timeProvider;
    /**
     * Written from the network callback thread as well as under the lock, hence volatile.
     */
    @Nullable
    public volatile Task currentTask;
    @NonNull
    public String configId;
    @Nullable
    public ConfigListener listener;
    @NonNull
    public final NetworkStateMonitor.Callback networkCallback = new NetworkStateMonitor.Callback() {
        @Override
        public void onNetworkStateChanged(boolean isConnected) {
            if (isConnected) {
                networkMonitor.removeCallback(networkCallback);
                performRequest();
            }
        }
    };

    @NonNull
    public final NetworkClient.Listener clientListener = new NetworkClient.Listener() {
        @Override
        public void onRequestError(NetworkClient client, Task task, NetworkLayerException exception) {
            handleRequestError(exception);
        }

        @Override
        public void onRequestSuccess(NetworkClient client, Task task, NetworkResponse response) {
            handleResponse(response);
        }
    };

    public ConfigClient(@NonNull NetworkClient networkClient,
                        @NonNull NetworkStateMonitor networkMonitor,
                        @NonNull CurrentTimeProvider timeProvider) {
        this.networkClient = Objects.requireNonNull(networkClient);
        this.networkMonitor = Objects.requireNonNull(networkMonitor);
        this.timeProvider = Objects.requireNonNull(timeProvider);
        // Set once here, so every request made through this NetworkClient reports back to this
        // instance.
        networkClient.setListener(clientListener);
    }

    /**
     * Only 200 counts as success; any other code, including other 2xx codes, becomes a left-side
     * HttpErrorException and goes through the retry logic.
     */
    public void handleResponse(NetworkResponse networkResponse) {
        final int responseCode = networkResponse.getResponseCode();
        if (responseCode == 200) {
            this.currentTask = null;
            final byte[] body = networkResponse.getBody();
            // A null body is passed on as an empty string; a body is decoded with the platform
            // default charset. The listener is called only when one is set.
            Objects.onNotNull(this.listener, it -> it.onSuccess(body == null ? "" : new String(body)));
        } else {
            final HttpErrorException exception = new HttpErrorException(
                    "Request failed with responseCode = " + String.valueOf(responseCode),
                    networkResponse
            );
            retryOrFinish(Either.left(exception));
        }
    }

    public void handleRequestError(NetworkLayerException exception) {
        retryOrFinish(Either.right(new NetworkFailureException(exception.getMessage())));
    }

    /**
     * Synchronized with performRequest. A second call during an active fetch keeps the first id
     * and listener, so only the first caller gets a result.
     */
    public synchronized void load(@NonNull String configId, @NonNull ConfigListener listener) {
        if (this.currentTask != null) {
            // If the request is already executing -- do nothing
            return;
        }
        this.retryCount.set(0);
        this.listener = listener;
        this.configId = configId;
        performRequest();
    }

    /**
     * An HTTP error (left) retries at once. A network failure (right) retries at once when online,
     * otherwise it waits for networkCallback. The counter is incremented before each retry, so the
     * sixth failure is the one reported.
     */
    public final void retryOrFinish(Either<HttpErrorException, NetworkFailureException> exception) {
        // give up after 5 retries and report the last error
        if (this.retryCount.get() >= 5) {
            this.currentTask = null;
            Objects.onNotNull(this.listener, it -> it.onError(exception));
            return;
        }
        this.retryCount.incrementAndGet();
        if (exception.right() != null) {
            if (this.networkMonitor.isOnline()) {
                performRequest();
            } else {
                this.networkMonitor.addCallback(this.networkCallback);
            }
        } else {
            this.performRequest();
        }
    }

    public synchronized void performRequest() {
        final NetworkHttpRequest.Builder builder = new NetworkHttpRequest.Builder()
                .setUrl(String.format("%s/%s.cfg1", BuildConfig.CONFIGURATION_URL, this.configId))
                .setMethod(NetworkRequest.Method.GET);
        builder.setQueryItems(new HashMap<String, String>() {{
            long ts = timeProvider.currentMillisUtc();
            // Integer division drops the time within the day, so tv is the start of the current
            // UTC day in seconds. Example: ts = 90,000,000 gives 90,000,000 / 86,400,000 = 1, then
            // 1 × 86,400,000 / 1000 = 86400.
            final String value = String.valueOf(ts / ONE_DAY_MILLIS * ONE_DAY_MILLIS / 1000);
            put("tv", value);
        }});

        final NetworkHttpRequest request = builder.build();
        (this.currentTask = this.networkClient.performNetworkRequest(request, null)).start();
    }

    /**
     * onSuccess receives the body text; onError receives either the HTTP error (left) or the
     * network failure (right) from the last attempt.
     */
    public interface ConfigListener {

        void onSuccess(@NonNull String response);

        void onError(@NonNull Either<HttpErrorException, NetworkFailureException> exception);
    }

    public static final class NetworkFailureException extends Exception {

        public NetworkFailureException(@NonNull String message) {
            super(message);
        }
    }

    /**
     * Keeps the whole response so receivers can read the status code, as ConfigLoader does.
     */
    public static final class HttpErrorException extends Exception {
        public final NetworkResponse response;

        public HttpErrorException(String reason, NetworkResponse networkResponse) {
            super(reason);
            this.response = networkResponse;
        }
    }
}
