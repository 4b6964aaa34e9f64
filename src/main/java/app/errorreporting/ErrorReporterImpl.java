/*
 * Maps AdLoader errors onto four ad error categories and sends a report only for mapped errors.
 * The sample rate is the creative error-logging rate from the publisher's configuration, fetched
 * through the params factory's provider. Each report combines commonParams with the category's own
 * list.
 */
package app.errorreporting;

import androidx.annotation.NonNull;

import com.smaato.sdk.core.UbErrorReporting;
import com.smaato.sdk.core.ad.AdLoader;
import com.smaato.sdk.core.log.LogDomain;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.collections.Lists;
import com.smaato.sdk.ub.ad.Error;
import com.smaato.sdk.ub.errorreporter.ErrorReporter;
import com.smaato.sdk.ub.errorreporter.Report;

public final class ErrorReporterImpl implements UbErrorReporting {

    @NonNull
    public final ErrorParamsFactory paramsFactory;
    @NonNull
    public final com.smaato.sdk.ub.errorreporter.ErrorReporter reporter;

    public ErrorReporterImpl(@NonNull com.smaato.sdk.ub.errorreporter.ErrorReporter reporter, @NonNull ErrorParamsFactory paramsFactory) {
        this.reporter = Objects.requireNonNull(reporter);
        this.paramsFactory = Objects.requireNonNull(paramsFactory);
    }

    @Override
    public void report(@NonNull AdLoader.Error error, @NonNull Param param) {
        final Error hbError;
        // NO_AD and NO_MANDATORY_CACHE map to failed cache access; PRESENTER_BUILDER_GENERIC,
        // INVALID_RESPONSE and API to damaged creative; BAD_REQUEST and CONFIGURATION_ERROR to
        // wrong type; TTL_EXPIRED and CREATIVE_RESOURCE_EXPIRED to expired cache.
        switch (error) {
            case NO_AD:
            case NO_MANDATORY_CACHE:
                hbError = Error.AD_FAILED_CACHE_ACCESS;
                break;
            case PRESENTER_BUILDER_GENERIC:
            case INVALID_RESPONSE:
            case API:
                hbError = Error.AD_DAMAGED_CREATIVE;
                break;
            case BAD_REQUEST:
            case CONFIGURATION_ERROR:
                hbError = Error.AD_WRONG_TYPE;
                break;
            case TTL_EXPIRED:
            case CREATIVE_RESOURCE_EXPIRED:
                hbError = Error.AD_EXPIRED_CACHE;
                break;
            // Returning here also skips the configuration lookup below.
            default:
                // do not report other errors
                return;
        }
        // Looked up only for mapped errors; the same rate goes into the parameter list and into
        // the Report constructor.
        final int sampleRate = this.paramsFactory.configProvider.getConfiguration(param.publisherId()).getErrorLoggingRate().getCreative();
        final Report report;
        switch (hbError) {
            case AD_DAMAGED_CREATIVE:
                report = new Report(Lists.of(this.paramsFactory.commonParams(param), ErrorParamsFactory.damagedCreativeParams(sampleRate)), sampleRate);
                break;

            case AD_FAILED_CACHE_ACCESS:
                report = new Report(Lists.of(this.paramsFactory.commonParams(param), ErrorParamsFactory.failedCacheAccessParams(sampleRate)), sampleRate);
                break;

            case AD_WRONG_TYPE:
                report = new Report(Lists.of(this.paramsFactory.commonParams(param), ErrorParamsFactory.wrongTypeParams(sampleRate)), sampleRate);
                break;

            case AD_EXPIRED_CACHE:
                report = new Report(Lists.of(this.paramsFactory.commonParams(param), ErrorParamsFactory.expiredCacheParams(sampleRate)), sampleRate);
                break;

            // The first switch assigns only the four values handled above, so this logs and sends
            // Report.EMPTY only if hbError holds some other value.
            default:
                this.paramsFactory.logger.error(LogDomain.UNIFIED_BIDDING, String.format("Cannot create error report: unexpected %s: %s", Error.class.getSimpleName(), hbError));
                report = Report.EMPTY;
                break;
        }
        // Called once per mapped error, with Report.EMPTY when the default branch was taken.
        this.reporter.report(report);
    }
}
