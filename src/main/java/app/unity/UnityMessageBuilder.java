/*
 * Collects named parameters into a map, and on send serializes them as one JSON object and hands
 * it to UnityMessenger under the message name. addParam returns the builder for chaining, and a
 * repeated key replaces the earlier value.
 */
package app.unity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public class UnityMessageBuilder {
    public final String messageName;
    public final Map<String, Object> params;

    public UnityMessageBuilder(@NonNull String messageName) {
        this.messageName = messageName;
        this.params = new HashMap<>();
    }

    @NonNull
    public UnityMessageBuilder addParam(@NonNull String key, @Nullable Object value) {
        params.put(key, value);
        return this;
    }

    public void send() {
        final JsonParams jsonParams = new JsonParams(params);
        UnityMessenger.sendToUnity(messageName, jsonParams.toString());
    }
}
