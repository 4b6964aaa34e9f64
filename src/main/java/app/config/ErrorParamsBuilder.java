/*
 * Builds the parameter list for a configuration-level error report: publisher id, the caller's
 * timestamp, SDK version, connection type through the DataCollector, sample rate and error type.
 */
package app.config;

import androidx.annotation.NonNull;

import com.smaato.sdk.core.datacollector.DataCollector;
import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.collections.Lists;
import com.smaato.sdk.ub.errorreporter.Param;

import java.util.List;

public final class ErrorParamsBuilder {
    /**
     * Fixed rate for these reports, unlike ErrorReporterImpl, which reads its rate from the
     * publisher configuration.
     */
    static final int SAMPLE_RATE = 100;

    @NonNull
    public final Logger logger;
    @NonNull
    public final DataCollector dataCollector;

    public ErrorParamsBuilder(@NonNull Logger logger, @NonNull DataCollector dataCollector) {
        this.logger = Objects.requireNonNull(logger);
        this.dataCollector = Objects.requireNonNull(dataCollector);
    }

    @NonNull
    public List<Param> buildParams(@NonNull String errorType, @NonNull String publisherId, long timestamp) {
        return Lists.of(
                new Param.PublisherId(publisherId),
                new Param.Timestamp(timestamp),
                new Param.SdkVersion(),
                new Param.ConnectionType(dataCollector),
                new Param.SampleRate(SAMPLE_RATE),
                new Param.ErrorType(errorType));
    }
}
