package app.imagecache

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import android.util.DisplayMetrics
import androidx.core.content.ContextCompat
import app.core.utility.extensions.getJsonString
import app.resourceids.R
import com.hyprmx.android.sdk.analytics.ClientErrorControllerIf
import com.hyprmx.android.sdk.utility.HyprMXLog
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.net.URISyntaxException
import java.net.URL
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.atomic.AtomicInteger

/**
 * Utility class to handle operations related to the OS and device.
 */
object DeviceUtils {
    private var brightness =
        -1f
    private val idCounter = AtomicInteger(1)

    /**
     * Creates an error message for a connection failure.
     * @param applicationContext the current application context
     * @return a string corresponding to the error message for the current connection state.
     */
    fun getConnectionErrorMessage(applicationContext: Context): String {
        val connectivityManager =
            applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork: NetworkInfo? = connectivityManager.activeNetworkInfo
        // A null active network is treated as disconnected.
        val isConnected: Boolean = activeNetwork?.isConnected == true

        return if (!isConnected) {
            applicationContext.getString(R.string.hyprmx_no_internet_error_message)
        } else {
            applicationContext.getString(R.string.hyprmx_ad_display_error)
        }
    }

    /**
     * Returns whether or not the device supports inserting calendar events.
     * @param context The context of the current activity.
     * @return a boolean denoting whether or not the device can insert a calendar event.
     */
    fun canInsertCalendarEvent(context: Context): Boolean {
        val intent: Intent = Intent(Intent.ACTION_INSERT)
            .setType("vnd.android.cursor.item/event")
        // If the package manager query throws a NullPointerException, calendar insertion is
        // reported as unsupported.
        return try {
            val callable = context.packageManager.queryIntentActivities(intent, 0).isNotEmpty()
            return callable
        } catch (npe: NullPointerException) {
            false
        }
    }

    /**
     * Scans a newly downloaded photo or video so it appears immediately.
     * @param context The current application context
     * @param photoPath the string representing the path to a photo.
     */
    @JvmStatic
    fun scanMediaFile(context: Context, photoPath: String) {
        val scanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        val contentUri: Uri = Uri.fromFile(File(photoPath))
        scanIntent.data = contentUri
        context.sendBroadcast(scanIntent)
    }

    /**
     * Checks whether or not the app has write external storage permission
     * @param context The current application context.
     * @return a boolean denoting whether or not write external storage permission is granted.
     */
    @JvmStatic
    fun hasWriteStoragePermission(context: Context): Boolean =
        hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE")

    /**
     * Returns a list of requested permissions by the application.
     * @param context currently active context, which is used to create a package manager.
     * @return a List<String> of permissions.
     */
    @JvmStatic
    fun getRequestedPermissions(context: Context): List<String> {
        val permissions: MutableList<String> = mutableListOf()

        val packageInfoImportant = context.packageManager.getPackageInfo(
            context.packageName, PackageManager.GET_PERMISSIONS
        )
        // requestedPermissions is null when the app declares none, so the result is then an empty
        // list.
        packageInfoImportant.requestedPermissions?.forEach { permission ->
            permissions.add(permission)
        }

        return permissions
    }

    /**
     * Returns an integer value that denotes the current screen orientation.
     * @param activity an activity subclass instance.
     * @return an integer that denotes the current screen orientation.
     */
    fun getScreenOrientation(activity: Activity): Int {
        val rotation: Int = activity.windowManager.defaultDisplay.rotation
        val dm = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(dm)
        val width: Int = dm.widthPixels
        val height: Int = dm.heightPixels
        // This works out the display's natural orientation. If it is taller than wide at rotation
        // 0 or 180, or wider than tall at 90 or 270, the natural orientation is portrait. For
        // example, a display reporting 1280x800 at rotation 0 is natural landscape, so rotation 1
        // maps to PORTRAIT.
        if ((rotation == 0 || rotation == 2) && height > width ||
            (rotation == 1 || rotation == 3) && width > height
        ) {
            when (rotation) {
                0 -> return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                1 -> return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                2 -> return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                3 -> return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                else -> {
                    HyprMXLog.e("Unknown screen orientation. Defaulting to portrait.")
                    return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
            }
        } else {
            when (rotation) {
                0 -> return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                1 -> return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                2 -> return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                3 -> return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                else -> {
                    HyprMXLog.e("Unknown screen orientation. Defaulting to landscape.")
                    return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                }
            }
        }
    }

    /**
     * Returns the amount of storage space available in bytes.
     * @return total amount of storage available.
     */
    fun getAvailableStorageBytes(): Long {
        val dataDirectory = Environment.getDataDirectory()
        val stat = StatFs(dataDirectory.path)
        // This counts only the blocks available to the app, times the block size. For example,
        // 1000 blocks × 4096 bytes gives 4,096,000 bytes.
        return stat.availableBlocksLong * stat.blockSizeLong
    }

    /**
     * Creates an MD5 hash value for the input string.
     * @param input a string value to generate the hash for.
     * @return a string representing the md5 hash value.
     */
    fun md5Hash(input: String): String {
        val digest = MessageDigest.getInstance("MD5")
        // Kotlin's toByteArray encodes as UTF-8, so the same text hashes the same on every device.
        val bytes = digest.digest(input.toByteArray())
        return toHexString(bytes)
    }

    /**
     * Obtains a URL from a JSON response. Double-checks the JSON for a valid value of the key, and
     * the URL can be constructed from the string. If the key does not exist, or the URL is empty
     * or invalid, the defaultValue will be returned.
     * @param jsonObject a JSONObject to pull the URL from.
     * @param key the key in the JSON that contains the URL.
     * @param defaultValue an optional default String value that is returned if obtaining the URL is
     * unsuccessful.
     * @return a valid URL built from a String. If unsuccessful, the default value will be
     * returned.
     */
    fun getValidUrlOrDefault(
        jsonObject: JSONObject, key: String, defaultValue: String?,
        isReportMissingKeyError: Boolean,
        clientErrorController: ClientErrorControllerIf
    ): String? {
        try {
            // A missing key returns the default silently, even when isReportMissingKeyError is
            // true. Only malformed URLs are reported.
            jsonObject.get(key)
        } catch (jex: JSONException) {
            return defaultValue
        }
        val url: String = jsonObject.getJsonString(key)
        // An empty value is logged at debug level only and never reported as a client error.
        if (TextUtils.isEmpty(url)) {
            val message = "URL for $key is null or empty"
            HyprMXLog.d(message)
            return defaultValue
        }
        try {
            // The URL constructor rejects unknown protocols with MalformedURLException, which is
            // an IOException. toURI then rejects characters URL accepts, such as a space.
            val mURL = URL(url)
            mURL.toURI()
        } catch (e: IOException) {
            // The default is returned either way. The flag controls only logging and the client
            // error report.
            if (isReportMissingKeyError) {
                val message = "URL for $key is invalid"
                HyprMXLog.e(message)
                clientErrorController.sendClientError(
                    ErrorCollectionType.HYPRErrorTypeJSONParsingFailure, message, 3
                )
            }
            return defaultValue
        } catch (e: URISyntaxException) {
            if (isReportMissingKeyError) {
                val message = "URL for $key contains invalid characters"
                HyprMXLog.e(message)
                clientErrorController.sendClientError(
                    ErrorCollectionType.HYPRErrorTypeJSONParsingFailure, message, 3
                )
            }
            return defaultValue
        }
        return url
    }


    /**
     * Returns a lowercase hexadecimal string representation of the byte array.
     * @param bytes a byte array to convert.
     * @return a hex string.
     */
    @Suppress("SpreadOperator")
    fun toHexString(bytes: ByteArray): String = bytes.joinToString(separator = "") {
        // "%02x" writes each byte as two unsigned hex digits, so 0x0f gives "0f" and -1 gives
        // "ff". An MD5 digest of 16 bytes always yields 32 characters.
        String.format("%02x", it)
    }

    /**
     * Returns whether or not a permission request has been granted.
     * @param context - the user's current context.
     * @param permission - the permission to check.
     * @return returns true if the permission was granted, false otherwise.
     */
    fun hasPermission(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(
            context,
            permission
        ) == PackageManager.PERMISSION_GRANTED

    fun fromHtml(spanText: String): Spanned {
        // API 24 and above pass the CSS colors flag. Older versions use the single-argument
        // overload.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            (Html.fromHtml(spanText, Html.FROM_HTML_OPTION_USE_CSS_COLORS));
        } else {
            @Suppress("DEPRECATION") (Html.fromHtml(spanText))
        }
    }

    /**
     * Get ISO8601 gmtTimestamp
     * @return String in format "yyyy-MM-dd'T'HH:mm:ss'Z'"
     */
    fun getGmtTimestamp(): String {
        val df = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
        // The trailing 'Z' in the pattern is literal, so the zone must be UTC for the suffix to be
        // accurate.
        df.timeZone = TimeZone.getTimeZone("UTC")
        return df.format(Date())
    }

    fun getBrightness(): Float {
        return brightness
    }

    fun isPlayableMedia(mediaFilePath: String): Boolean {
        var mediaPlayer: MediaPlayer? = null
        return try {
            // Any failure to create, load or prepare the player returns false. The finally block
            // releases the player in every case, including success.
            mediaPlayer = MediaPlayer()
            mediaPlayer.setDataSource(mediaFilePath)
            mediaPlayer.prepare()
            true
        } catch (e: Exception) {
            false
        } finally {
            mediaPlayer?.release()
        }
    }

    /**
     * Returns whether the SDK is running on version lower than Android 5
     */
    fun isPreLollipop() = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP

    /**
     * Returns whether the scheme in question maps to a web scheme
     */
    fun isWebScheme(scheme: String): Boolean = "http".equals(scheme, ignoreCase = true) ||
            "https".equals(scheme, ignoreCase = true) ||
            "about".equals(scheme, ignoreCase = true) ||
            "javascript".equals(scheme, ignoreCase = true)
}
