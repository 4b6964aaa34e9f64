/*
 * Supplies parameter lists for ad error reports. commonParams builds the per-ad context from a
 * UbErrorReporting.Param, and four static methods each pair one error-type string with a sample
 * rate. ErrorReporterImpl combines commonParams with one of those lists, and also reads
 * configProvider and logger through this object.
 */
package app.errorreporting;

import androidx.annotation.NonNull;

import com.smaato.sdk.core.UbErrorReporting;
import com.smaato.sdk.core.datacollector.DataCollector;
import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.collections.Lists;
import com.smaato.sdk.ub.config.ConfigurationProvider;
import com.smaato.sdk.ub.errorreporter.Param;

import java.util.List;

public final class ErrorParamsFactory {

    @NonNull
    public final ConfigurationProvider configProvider;
    @NonNull
    public final DataCollector dataCollector;
    @NonNull
    public final Logger logger;

    public ErrorParamsFactory(@NonNull Logger logger, @NonNull DataCollector dataCollector, @NonNull ConfigurationProvider configProvider) {
        this.logger = Objects.requireNonNull(logger);
        this.dataCollector = Objects.requireNonNull(dataCollector);
        this.configProvider = Objects.requireNonNull(configProvider);
    }

    /**
     * Used for AD_DAMAGED_CREATIVE. The caller passes the same sampleRate to the Report itself.
     */
    @NonNull
    public static List<Param> damagedCreativeParams(int sampleRate) {
        return Lists.of(new Param.ErrorType("HB_AD_DAMAGED_CREATIVE"), new Param.SampleRate(sampleRate));
    }

    @NonNull
    public List<Param> commonParams(@NonNull UbErrorReporting.Param param) {
        return Lists.of(
                new Param.PublisherId(param.publisherId()),
                new Param.Timestamp(param.requestTimestamp()),
                new Param.SdkVersion(),
                new Param.ConnectionType(this.dataCollector),
                new Param.AdSpaceId(param.adSpaceId()),
                new Param.SessionId(param.sessionId()),
                new Param.Sci(param.creativeId()),
                new Param.FormatOfAd(param.adFormat()));
    }

    /**
     * Used for AD_EXPIRED_CACHE.
     */
    @NonNull
    public static List<Param> expiredCacheParams(int sampleRate) {
        return Lists.of(new Param.ErrorType("HB_AD_EXPIRED_CACHE"), new Param.SampleRate(sampleRate));
    }

    /**
     * Used for AD_FAILED_CACHE_ACCESS.
     */
    @NonNull
    public static List<Param> failedCacheAccessParams(int sampleRate) {
        return Lists.of(new Param.ErrorType("HB_AD_FAILED_CACHE_ACCESS"), new Param.SampleRate(sampleRate));
    }

    /**
     * Used for AD_WRONG_TYPE.
     */
    @NonNull
    public static List<Param> wrongTypeParams(int sampleRate) {
        return Lists.of(new Param.ErrorType("HB_AD_WRONG_TYPE"), new Param.SampleRate(sampleRate));
    }
}
