// Stand-in for the Smaato SDK (the README names it): only the members the project calls.
package com.smaato.sdk.ub.errorreporter;

import com.smaato.sdk.core.datacollector.DataCollector;

/** One key=value parameter of an error report. */
public abstract class Param {
    public final String key;
    public final String value;

    Param(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public String toString() {
        return key + "=" + value;
    }

    public static final class PublisherId extends Param {
        public PublisherId(String publisherId) {
            super("publisher", publisherId);
        }
    }

    public static final class Timestamp extends Param {
        public Timestamp(long timestamp) {
            super("ts", String.valueOf(timestamp));
        }
    }

    public static final class SdkVersion extends Param {
        public SdkVersion() {
            super("sdkversion", "stand-in");
        }
    }

    public static final class ConnectionType extends Param {
        public ConnectionType(DataCollector dataCollector) {
            super("connection", dataCollector.getConnectionType());
        }
    }

    public static final class SampleRate extends Param {
        public SampleRate(int sampleRate) {
            super("sample", String.valueOf(sampleRate));
        }
    }

    public static final class ErrorType extends Param {
        public ErrorType(String errorType) {
            super("type", errorType);
        }
    }

    public static final class AdSpaceId extends Param {
        public AdSpaceId(String adSpaceId) {
            super("adspace", adSpaceId);
        }
    }

    public static final class SessionId extends Param {
        public SessionId(String sessionId) {
            super("session", sessionId);
        }
    }

    public static final class Sci extends Param {
        public Sci(String creativeId) {
            super("sci", creativeId);
        }
    }

    public static final class FormatOfAd extends Param {
        public FormatOfAd(String adFormat) {
            super("format", adFormat);
        }
    }
}
