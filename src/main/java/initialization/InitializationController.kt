/*
 * Runs SDK startup through a JavaScript engine. initialize or reportUpgradeFailure stores one
 * pending continuation and evaluates a script. The engine answers through the "HYPRInitListener"
 * methods, and each final answer goes to completeInitialization as Success, Failure, Expired or
 * Upgrade, which resumes the waiting caller. The other callbacks pass endpoints and OMSDK settings
 * to the delegator that initialize stores, so initialize must run before them.
 */
package initialization

import android.annotation.SuppressLint
import android.content.Context
import android.webkit.JavascriptInterface
import app.imagecache.ErrorCollectionType
import app.jsengine.InitializationDelegatorImpl
import app.jsengine.JsBridgeListener
import app.jsengine.JsEngine
import app.platform.PlatformData
import com.hyprmx.android.sdk.analytics.ClientErrorControllerIf
import com.hyprmx.android.sdk.assert_.ThreadAssert
import com.hyprmx.android.sdk.model.ParameterCollectorIf
import com.hyprmx.android.sdk.utility.HyprMXLog
import com.hyprmx.android.sdk.utility.HyprMXProperties
import java.net.URL
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * InitializationController listens for feedback from the JavaScript engine initialization process.
 *
 * Note: This is a JavaScript interface class registered as "HYPRInitListener"; its function names
 * are called from JavaScript.
 */
@SuppressLint("AddJavascriptInterface")
internal class InitializationController(
    private val jsEngine: JsEngine,
    private val platformData: PlatformData,
    private val errorCaptureController: ClientErrorControllerIf,
    private val context: Context,
    scope: CoroutineScope,
    ta: ThreadAssert
) : InitializationControllerIf, JsBridgeListener, CoroutineScope {

    /**
     * Every launch in this class runs in this scope through coroutineContext: the caller's context
     * plus a coroutine name.
     */
    private val scope = CoroutineScope(scope.coroutineContext + CoroutineName("InitializationController"))

    /**
     * Holds the suspended caller until a result arrives. Null means nothing is pending, so a late
     * result is reported as a client error instead of resuming the caller a second time.
     */
    private var continuation: Continuation<InitializationResult>? = null
    /**
     * Set by initialize. Callbacks that use it before then throw
     * UninitializedPropertyAccessException.
     */
    lateinit var initializationDelegator: InitializationDelegator

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    init {
        // The interface is registered at construction, so the script can call back as soon as it
        // runs.
        jsEngine.addJsInterface(this, "HYPRInitListener")
    }

    @JavascriptInterface
    fun initializationSuccessWithPlacements(placementsJsonString: String, placementsCount: Int) {
        // The count is stored before the caller resumes, so the caller already sees it.
        platformData.placementsCount = placementsCount

        completeInitialization(InitializationResult.Success(placementsJsonString))
    }

    override suspend fun reportUpgradeFailure(error: String): InitializationResult {
        return suspendCoroutine { cont ->
            HyprMXLog.e(error)

            // The engine's reply to javascriptUpgradeFailed resumes this through
            // completeInitialization.
            continuation = cont
            errorCaptureController.sendClientError(
                ErrorCollectionType.HYPRErrorTypeSDKInternalError,
                error, 4
            )
            // evaluate is launched because the suspendCoroutine block cannot call suspending
            // functions itself.
            launch {
                // The error is passed as a quoted JavaScript string literal
                jsEngine.evaluate("HYPRInitializationController.javascriptUpgradeFailed(${JSONObject.quote(error)});")
            }
        }
    }

    /**
     * This listener callback is active only between addListener in initialize and removeListener
     * in completeInitialization. It ends the pending call as a Failure.
     */
    override fun onInitializationError(error: String) {
        completeInitialization(InitializationResult.Failure(error))
    }

    /**
     * Kicks off the initialization process.
     */
    override suspend fun initialize(initializationDelegator: InitializationDelegator, parameterCollector: ParameterCollectorIf): InitializationResult {
        return suspendCoroutine { cont ->

            this.initializationDelegator = initializationDelegator
            continuation = cont
            // Strip the url inputted to pass domain + port to hyprInitializationController
            val baseUrl = URL(HyprMXProperties.baseUrl)
            // URL.port is -1 when the base URL gives no port. Host h alone yields "h", and h with
            // port 8080 yields "h:8080".
            val coreUrl = if (baseUrl.port == -1) {
                baseUrl.host
            } else {
                "${baseUrl.host}:${baseUrl.port}"
            }

            // Registering here lets onInitializationError fail the pending call while the script
            // runs.
            jsEngine.addListener(this)

            // Initialize javascript engine
            launch {
                // getParameters is inserted into the script as it stands, so it must be valid
                // JavaScript, such as JSON object text.
                val initCmd = StringBuilder().run {
                    append("\n          const HYPRInitializationController = new InitializationController(\"")
                    append(coreUrl)
                    append("\");\n          HYPRInitializationController.initialize(")
                    append(parameterCollector.getParameters())
                    append(");\n          ")
                    toString()
                }
                jsEngine.evaluate(initCmd)
            }
        }
    }

    fun completeInitialization(result: InitializationResult) {
        // The continuation is cleared before resume, so only the first result resumes the caller.
        // A second result reaches the error branch.
        continuation?.let {
            continuation = null
            it.resume(result)
            jsEngine.removeListener(this)
        }
            ?: errorCaptureController.sendClientError(
                ErrorCollectionType.HYPRErrorTypeSDKInternalError,
                "Initialization received complete already. Ignoring ${result::class.java.simpleName}",
                4
            )
    }

    @JavascriptInterface
    fun initializationFailed(error: String) {
        // Any error text containing "406", such as "HTTP 406", becomes Expired. All other text
        // becomes Failure.
        if ("406" in error) {
            completeInitialization(InitializationResult.Expired)
        } else {
            completeInitialization(InitializationResult.Failure(error))
        }
    }

    @JavascriptInterface
    fun initializeOMSDK(omSdkUrl: String, omPartnerName: String, omApiVersion: String) {
        // The delegator call is launched in this scope rather than run on the calling thread. The
        // same holds for the setters below.
        launch { (initializationDelegator as InitializationDelegatorImpl).initializeOMSDK(omSdkUrl, omPartnerName, omApiVersion) }
    }

    @JavascriptInterface
    fun setCompletionEndpoint(completionEndpoint: String) {
        launch { (initializationDelegator as InitializationDelegatorImpl).setCompletionEndpoint(completionEndpoint) }
    }

    @JavascriptInterface
    fun setDurationUpdateEndpoint(durationUpdateEndpoint: String) {
        launch {
            (initializationDelegator as InitializationDelegatorImpl).setDurationUpdateEndpoint(durationUpdateEndpoint)
        }
    }

    @JavascriptInterface
    fun setEnableAllLogs(setEnabled: Boolean) {
        // Logging is switched on or off in the coroutine scope, using the stored Context.
        launch { HyprMXLog.setAllLoggingEnabled(context, setEnabled) }
    }

    @JavascriptInterface
    fun setSharingEndpoint(sharingEndpoint: String) {
        launch { (initializationDelegator as InitializationDelegatorImpl).setSharingEndpoint(sharingEndpoint) }
    }

    @JavascriptInterface
    fun updateJavascript(url: String, major: Int, minor: Int) {
        HyprMXLog.d("updateJavascript to version $major")
        // The Upgrade result gives the caller the script URL and version. The caller may then
        // answer through reportUpgradeFailure.
        completeInitialization(InitializationResult.Upgrade(url, major, minor))
    }
}
