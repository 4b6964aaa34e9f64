package app.analytics

import android.webkit.URLUtil

import app.imagecache.ErrorCollectionType
import app.jsengine.JsBridge
import app.jsengine.JsEngine

import com.hyprmx.android.sdk.analytics.ClientErrorControllerIf
import com.hyprmx.android.sdk.assert_.ThreadAssert
import com.hyprmx.android.sdk.model.ParameterCollectorIf
import com.hyprmx.android.sdk.network.NetworkController
import com.hyprmx.android.sdk.network.NetworkResponse
import com.hyprmx.android.sdk.utility.HyprMXLog
import com.hyprmx.android.sdk.utility.HyprMXProperties

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import org.json.JSONException
import org.json.JSONObject

import kotlin.coroutines.CoroutineContext

internal class DefaultEventController(
    private val jsEngine: JsEngine,
    private val distributorId: String,
    private val userId: String,
    private val baseParameters: ParameterCollectorIf,
    private val clientErrorController: ClientErrorControllerIf,
    private val networkController: NetworkController,
    private val threadAssert: ThreadAssert
) : CoroutineScope, EventController {

    /**
     * A SupervisorJob keeps one failed launch from cancelling the scope, so later events still get
     * sent.
     */
    private val job = SupervisorJob()

    /**
     * Launches run on the main dispatcher, which the JS engine calls need; network calls made here
     * are suspend calls.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    /**
     * The bridge name is what the JS side uses to reach this object, so renaming it breaks the JS
     * callers. The cast fails if the engine is not also a JsBridge.
     */
    init {
        (jsEngine as JsBridge).addJsInterface(this, "HYPRRequestParamListener")
    }

    private var completionEndpoint = "${HyprMXProperties.baseUrl}/offer_completion/complete"

    /**
     * Setter for the completionEndpoint of the [EventController]
     *
     * @param completionEndpoint the endpoint that a POST is called on to send completion data
     */
    fun setCompletionEndpoint(completionEndpoint: String) {
        // An invalid URL is reported and ignored, so the previous endpoint, initially the default,
        // stays in use.
        if (URLUtil.isValidUrl(completionEndpoint)) {
            this.completionEndpoint = completionEndpoint
        } else {
            reportInvalidEndpoint(completionEndpoint)
        }
    }

    private var durationUpdateEndpoint = "${HyprMXProperties.baseUrl}/viewings"

    /**
     * Setter for the durationUpdateEndpoint of the [EventController]
     *
     * @param durationUpdateEndpoint the endpoint that a PUT is called on to send duration update events
     */
    fun setDurationUpdateEndpoint(durationUpdateEndpoint: String) {
        if (URLUtil.isValidUrl(durationUpdateEndpoint)) {
            this.durationUpdateEndpoint = durationUpdateEndpoint
        } else {
            reportInvalidEndpoint(durationUpdateEndpoint)
        }
    }

    private var sharingEndpoint = "${HyprMXProperties.baseUrl}/sharings"

    /**
     * Setter for the [sharingEndpoint] of the [EventController]
     *
     * @param sharingEndpoint the url for sharing requests
     */
    fun setSharingEndpoint(sharingEndpoint: String) {
        if (URLUtil.isValidUrl(sharingEndpoint)) {
            this.sharingEndpoint = sharingEndpoint
        } else {
            reportInvalidEndpoint(sharingEndpoint)
        }
    }

    /**
     * This method will send a POST request with the completion data to the completion endpoint
     *
     * @param uid The sdk userId
     * @param rewardToken The token of the user's reward
     * @param token The verification token of the reward
     * @param viewingId The id for the offer viewing
     */
    suspend fun sendOfferCompletionRequest(
        uid: String,
        rewardToken: String,
        token: String,
        viewingId: String
    ): OfferCompletionResult {
        var errorCode = 0
        var errorMessage = "Error sending completion request"
        try {
            val body = baseParameters.getParameters()
            body.put("uid", uid)
            body.put("reward_token", rewardToken)
            body.put("token", token)
            body.put("viewing_id", viewingId)

            // Any exception thrown while building the body or making the request is caught below,
            // so this method always returns a result instead of throwing.
            when (val response = networkController.postRequest(completionEndpoint, body.toString())) {
                is NetworkResponse.Success -> {
                    // A Success whose code is outside the successful range is not returned here;
                    // it falls through to the Error result with errorCode 0 and the default
                    // message.
                    if (response.isResponseCodeSuccessful) {
                        // A 202 still counts as a completed offer; the client error is only
                        // reported, and Success is returned right after.
                        if (response.code == 202) {
                            // A 202 response code indicates post offer questions, which are not supported
                            clientErrorController.sendClientError(
                                ErrorCollectionType.HYPRErrorTypePostOfferQuestionsNotSupported,
                                "202 response from offer completion request.",
                                5
                            )
                        }
                        return OfferCompletionResult.Success
                    }
                }
                is NetworkResponse.Failure -> {
                    errorMessage = "Failed to make http request. response: ${response.errorMessage}"
                    errorCode = response.code
                }
            }
        } catch (e: Exception) {
            errorMessage = "Error sending completion request: ${e.message}"
        }
        HyprMXLog.d(errorMessage)
        return OfferCompletionResult.Error(code = errorCode, message = errorMessage)
    }

    /**
     * The parameter name is reused by every setter; it holds whichever endpoint was rejected.
     */
    fun reportInvalidEndpoint(completionEndpoint: String) {
        clientErrorController.sendClientError(ErrorCollectionType.HYPRErrorInvalidEndpoint, "Invalid Endpoint: $completionEndpoint", 4)
    }

    /**
     * This method will send off the web traffic visit event, it will be handled by the JS layer
     *
     * NOTE: Needs to be run on main thread (JS)
     *
     * @param url The url that was hit
     * @param viewingId The viewingId of the web traffic visit event
     */
    fun sendTrackWebViewImpression(url: String, viewingId: String) {
            launch {
                // JSONObject.quote wraps each value as a quoted, escaped JS string literal, so
                // quotes or backslashes in the url cannot break out of the evaluated script.
                jsEngine.evaluate("HYPREventController.sendWebTrafficVisitEvent(${JSONObject.quote(url)}, ${JSONObject.quote(viewingId)})")
            }
    }

    /**
     * This method will send a PUT request with the duration of the offer viewing time
     *
     * @param token The token for this offer
     * @param viewingId The viewingId of the offerViewing
     * @param duration The duration of the offerViewing
     */
    fun sendDurationUpdateTracking(token: String, viewingId: String, duration: String) {
        threadAssert.runningOnMainThread()
        val json = JSONObject()
        try {
            json.put("duration", duration)
            json.put("distributorid", distributorId)
            json.put("uid", userId)
            json.put("token", token)
            // The body is built synchronously on the main thread, and only the PUT runs in the
            // coroutine. The endpoint is read when the coroutine runs, so a later setter call can
            // change where this request goes.
            launch {
                // The viewingId is appended as a path segment without encoding. For example, with
                // the default endpoint and viewingId "42", the URL becomes baseUrl +
                // "/viewings/42".
                networkController.putRequest("$durationUpdateEndpoint/$viewingId", json.toString())
            }
        } catch (jsonException: JSONException) {
            // JSONException here could only come from put(); these puts take String values, so
            // this branch is treated as unreachable.
            threadAssert.shouldNeverBeCalled(jsonException.message)
        } catch (exception: IllegalArgumentException) {
            HyprMXLog.e("Error sending duration updates: ${exception.message}")
        }
    }

    /**
     * Sends a POST request with the given sharing data to the sharing endpoint
     *
     * @param json The sharing data
     */
    fun sendSharingTracking(json: JSONObject) {
            launch {
                networkController.postRequest(sharingEndpoint, json.toString())
            }
    }

    /**
     * This method will send off the web traffic time spent event, it will be handled by the JS layer
     *
     * NOTE: Needs to be run on main thread (JS)
     *
     * @param url The url that was hit
     * @param data The data for the webview visit event
     */
    fun sendWebTrafficTimeSpentWithData(url: String, data: JSONObject) {
            launch {
                // The data object is serialized and then quoted, so the JS side receives a JSON
                // string, not an object literal.
                jsEngine.evaluate("HYPREventController.sendWebTrafficTimeSpent(${JSONObject.quote(url)}, ${JSONObject.quote(data.toString())})")
            }
    }

    /**
     * This method will send off all pixel tracking events, it will be handled by the JS layer
     *
     * NOTE: Needs to be run on main thread (JS)
     *
     * @param imageTagsToFire The image tags that will be sent
     */
    fun sendPixelTrackingEvents(imageTagsToFire: String) {
            launch {
                jsEngine.evaluate("HYPREventController.sendPixelTrackingEvents(${JSONObject.quote(imageTagsToFire)})")
            }
    }
}
