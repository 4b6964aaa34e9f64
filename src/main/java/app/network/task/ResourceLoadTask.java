/*
 * Builds a network task that fetches one resource and turns its response stream into a typed
 * result. The constructor gives NetworkTask the executor and a factory. For each task, that
 * factory builds a runnable from the network actions, request and API context, a connection
 * function and the standard result handler. The connection function treats any status other than
 * 200 as an error. Otherwise it prepares the body stream, runs the creation strategy over it and
 * closes the stream afterwards.
 */
package app.network.task;

import com.smaato.sdk.core.Task;
import com.smaato.sdk.core.framework.SomaApiContext;
import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.core.network.NetworkRequest;
import com.smaato.sdk.core.network.execution.ErrorMapper;
import com.smaato.sdk.core.network.execution.IoFunction;
import com.smaato.sdk.core.network.execution.NetworkActions;
import com.smaato.sdk.core.network.execution.NetworkLayerException;
import com.smaato.sdk.core.network.execution.NetworkTask;
import com.smaato.sdk.core.network.execution.TaskStepResult;
import com.smaato.sdk.core.resourceloader.NetworkResourceStreamPreparationStrategy;
import com.smaato.sdk.core.util.Objects;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.ExecutorService;

public class ResourceLoadTask<OutputResourceType> extends NetworkTask<OutputResourceType> {

    /**
     * The listener is typed to OutputResourceType and NetworkLayerException, which match the
     * task's output and the errorMapper's type.
     */
    public ResourceLoadTask(
            final Logger logger,
            final NetworkActions networkActions,
            final NetworkRequest networkRequest,
            final SomaApiContext somaApiContext,
            final ErrorMapper<NetworkLayerException> errorMapper,
            final ExecutorService executorService,
            final NetworkResourceStreamPreparationStrategy streamPreparationStrategy,
            final IoFunction<InputStream, TaskStepResult<OutputResourceType, Exception>> resourceCreationStrategy,
            final Task.Listener<OutputResourceType, NetworkLayerException> listener) {
        // Only the executor is checked at construction. The other requireNonNull calls sit inside
        // lambdas, so a null argument is detected only when the runnable is built or the
        // connection is handled.
        super(
                Objects.requireNonNull(executorService),
                task -> createRunnable(
                        Objects.requireNonNull(task),
                        Objects.requireNonNull(networkActions),
                        Objects.requireNonNull(networkRequest),
                        Objects.requireNonNull(somaApiContext),
                        urlConnection -> {
                            // Any status other than 200 yields an error result with a bare
                            // IOException, and the body is never read. This includes other 2xx
                            // codes: a 204 response, for example, becomes an error.
                            int responseCode = urlConnection.getResponseCode();
                            if (responseCode != HttpURLConnection.HTTP_OK) {
                                return TaskStepResult.error(new IOException());
                            }
                            // prepare may return null, which the null checks below tolerate, and
                            // the creation strategy then receives that null.
                            final InputStream inputStream = Objects.requireNonNull(streamPreparationStrategy).prepare(urlConnection);
                            final TaskStepResult<OutputResourceType, Exception> taskStepResult;
                            // The catch covers Throwable, so runtime exceptions and errors from
                            // the strategy also close the stream before the original is rethrown.
                            try {
                                taskStepResult = Objects.requireNonNull(resourceCreationStrategy).apply(inputStream);
                            } catch (Throwable th) {
                                // Close the stream before rethrowing, keeping a close failure as suppressed.
                                if (inputStream != null) {
                                    try {
                                        inputStream.close();
                                    } catch (Throwable closeError) {
                                        th.addSuppressed(closeError);
                                    }
                                }
                                throw th;
                            }
                            // On success the stream is closed before returning. An IOException
                            // from this close propagates out of the connection function, and the
                            // strategy's result is lost.
                            if (inputStream != null) {
                                inputStream.close();
                            }
                            // The strategy's result, whether success or error step, goes back to
                            // the runnable unchanged.
                            return taskStepResult;
                        },
                        standardResultHandler(
                                Objects.requireNonNull(logger),
                                Objects.requireNonNull(errorMapper),
                                task,
                                Objects.requireNonNull(listener)))
        );
    }
}
