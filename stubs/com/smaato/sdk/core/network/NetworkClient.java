// Stand-in for the Smaato SDK (the README names it): only the members the project calls.
package com.smaato.sdk.core.network;

import com.smaato.sdk.core.Task;
import com.smaato.sdk.core.framework.SomaApiContext;
import com.smaato.sdk.core.network.execution.NetworkLayerException;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/** Runs {@link NetworkRequest}s over HttpURLConnection on a background thread and tells its {@link Listener}. */
public class NetworkClient {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private volatile Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public Task performNetworkRequest(NetworkRequest request, SomaApiContext apiContext) {
        return new Task() {
            private Future<?> future;

            @Override
            public synchronized void start() {
                if (future == null) future = executor.submit(() -> execute(this, request));
            }

            @Override
            public synchronized void cancel() {
                if (future != null) future.cancel(true);
            }
        };
    }

    private void execute(Task task, NetworkRequest request) {
        final NetworkResponse response;
        try {
            StringBuilder url = new StringBuilder(request.getUrl());
            char separator = url.indexOf("?") < 0 ? '?' : '&';
            for (Map.Entry<String, String> item : request.getQueryItems().entrySet()) {
                url.append(separator).append(URLEncoder.encode(item.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(item.getValue(), "UTF-8"));
                separator = '&';
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
            try {
                connection.setRequestMethod(request.getMethod().name());
                int code = connection.getResponseCode();
                InputStream stream = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                if (stream != null) {
                    try (InputStream in = stream) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
                    }
                }
                response = new NetworkResponse(code, body.toByteArray());
            } finally {
                connection.disconnect();
            }
        } catch (IOException | RuntimeException e) {
            Listener current = listener;
            if (current != null) current.onRequestError(this, task, new NetworkLayerException(String.valueOf(e), e));
            return;
        }
        Listener current = listener;
        if (current != null) current.onRequestSuccess(this, task, response);
    }

    public interface Listener {
        void onRequestSuccess(NetworkClient client, Task task, NetworkResponse response);

        void onRequestError(NetworkClient client, Task task, NetworkLayerException exception);
    }
}
