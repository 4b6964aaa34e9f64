/*
 * Turns a key-value map, such as the one DnsConfigFetcher returns, into a timestamp in epoch
 * milliseconds plus a flag saying whether configuration is enabled. fromMap parses the "timestamp"
 * entry with a shared static UTC pattern and returns null when that entry is missing, empty or
 * unparsable.
 */
package app.config;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smaato.sdk.core.util.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public final class ConfigTimestamp {

    @NonNull
    public static final SimpleDateFormat TIMESTAMP_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);

    static {
        TIMESTAMP_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public final long timestamp;
    public final boolean configEnabled;

    public ConfigTimestamp(long timestamp, boolean configEnabled) {
        this.timestamp = timestamp;
        this.configEnabled = configEnabled;
    }

    @Nullable
    public static ConfigTimestamp fromMap(@NonNull Map<String, String> map) {
        final Long timestamp = parseTimestamp(map.get("timestamp"));
        if (timestamp == null) {
            return null;
        } else {
            // The mere presence of "noconf" disables configuration, whatever its value, even null,
            // which DnsConfigFetcher stores for a key written without "=".
            final boolean configEnabled = !map.containsKey("noconf");
            return new ConfigTimestamp(timestamp, configEnabled);
        }
    }

    /**
     * Returns null for empty or unparsable input; the format parses in UTC, matching the literal Z
     * at the end of the pattern.
     */
    @Nullable
    public static Long parseTimestamp(@Nullable String timestamp) {
        if (TextUtils.isEmpty(timestamp)) {
            return null;
        }
        Long value;
        try {
            // DateFormat.parse throws ParseException when the start of the text does not match the
            // pattern; it may accept input with extra trailing text.
            value = TIMESTAMP_FORMAT.parse(timestamp).getTime();
        } catch (ParseException e) {
            value = null;
        }
        return value;
    }
}
