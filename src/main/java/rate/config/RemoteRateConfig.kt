/*
 * Gson fills the fields from the keys in SerializedName. Keys missing from the JSON keep the
 * initial values shown, so a partial remote config still has usable texts and limits.
 */
package rate.config

import com.google.gson.annotations.SerializedName

/**
 * Remote rate config model.
 */
internal class RemoteRateConfig : RateConfig {

    @SerializedName("enabled")
    private var enabled = 0

    @SerializedName("start")
    override val start = 1

    @SerializedName("interval")
    override val interval = 10

    @SerializedName("limit")
    override val limit = 3

    @SerializedName("ver")
    override val version = 1

    @SerializedName("title")
    override val title = "Hello"

    @SerializedName("message")
    override val message = "Do you like our app?"

    @SerializedName("ok")
    override val okText = "Yes, Rate it!"

    @SerializedName("cancel")
    override val cancelText = "Cancel"

    /**
     * Only the exact value 1 enables prompting; 0, 2 or any other number disables it.
     */
    override val isEnabled: Boolean
        get() = enabled == 1

    override fun toString(): String {
        return "RateConfigImpl(enabled=$enabled, start=$start, interval=$interval, limit=$limit, version=$version, title='$title', message='$message', ok='$okText', cancel='$cancelText')"
    }
}
