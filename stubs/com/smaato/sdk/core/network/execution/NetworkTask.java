// Stand-in for the Smaato SDK (the README names it): only the members the project calls.
package com.smaato.sdk.core.network.execution;

import com.smaato.sdk.core.Task;
import com.smaato.sdk.core.framework.SomaApiContext;
import com.smaato.sdk.core.log.LogDomain;
import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.core.network.NetworkRequest;
import java.net.HttpURLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/** A task that runs one network request on an executor: connect, one step on the connection, then a result handler. */
public class NetworkTask<T> implements Task {
    private final ExecutorService executorService;
    private final Runnable runnable;
    private Future<?> future;

    protected NetworkTask(ExecutorService executorService, RunnableFactory<T> runnableFactory) {
        this.executorService = executorService;
        this.runnable = runnableFactory.create(this);
    }

    @Override
    public synchronized void start() {
        if (future == null) future = executorService.submit(runnable);
    }

    @Override
    public synchronized void cancel() {
        if (future != null) future.cancel(true);
    }

    protected static <T> Runnable createRunnable(NetworkTask<T> task, NetworkActions networkActions, NetworkRequest request,
            SomaApiContext apiContext, IoFunction<HttpURLConnection, TaskStepResult<T, Exception>> connectionStep,
            ResultHandler<T> resultHandler) {
        return () -> {
            TaskStepResult<T, Exception> result;
            try {
                HttpURLConnection connection = networkActions.openConnection(request, apiContext);
                try {
                    result = connectionStep.apply(connection);
                } finally {
                    connection.disconnect();
                }
            } catch (Exception e) {
                result = TaskStepResult.error(e);
            }
            resultHandler.handle(result);
        };
    }

    protected static <T> ResultHandler<T> standardResultHandler(Logger logger, ErrorMapper<NetworkLayerException> errorMapper,
            Task task, Task.Listener<T, NetworkLayerException> listener) {
        return result -> {
            if (result.error == null) {
                listener.onSuccess(task, result.result);
            } else {
                logger.error(LogDomain.NETWORK, result.error, "Network task failed");
                listener.onFailure(task, errorMapper.map(result.error));
            }
        };
    }

    public interface RunnableFactory<T> {
        Runnable create(NetworkTask<T> task);
    }

    public interface ResultHandler<T> {
        void handle(TaskStepResult<T, Exception> result);
    }
}
