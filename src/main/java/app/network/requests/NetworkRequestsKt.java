/*
 * Bridges for calls that omit trailing Kotlin default arguments. Bit n of the mask i marks
 * parameter n of the NetworkController method, counting the URL as 0, as omitted, and each set bit
 * swaps in that parameter's default before the call is forwarded. A non-null last argument makes
 * each bridge throw UnsupportedOperationException.
 */
package app.network.requests;

import com.hyprmx.android.sdk.network.ConnectionConfiguration;
import com.hyprmx.android.sdk.network.NetworkController;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class NetworkRequestsKt {

    /**
     * The configuration is the third parameter, so a mask with bit 4 set replaces it with a new
     * ConnectionConfiguration; otherwise the caller's value passes through.
     */
    public static Object putRequest$default(NetworkController networkController, String url, String body, ConnectionConfiguration connectionConfiguration, Continuation continuation, int i, Object obj) {
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: putRequest");
        }
        if ((i & 4) != 0) {
            connectionConfiguration = new ConnectionConfiguration();
        }
        return networkController.putRequest(url, body, connectionConfiguration, continuation);
    }

    public static Object postRequest$default(NetworkController networkController, String url, String body, ConnectionConfiguration connectionConfiguration, Continuation continuation, int i, Object obj) {
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: postRequest");
        }
        if ((i & 4) != 0) {
            connectionConfiguration = new ConnectionConfiguration();
        }
        return networkController.postRequest(url, body, connectionConfiguration, continuation);
    }

    /**
     * Here the configuration is the second parameter, so its bit is 2 rather than 4.
     */
    public static Object getRequest$default(NetworkController networkController, String url, ConnectionConfiguration connectionConfiguration, Continuation continuation, int i, Object obj) {
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getRequest");
        }
        if ((i & 2) != 0) {
            connectionConfiguration = new ConnectionConfiguration();
        }
        return networkController.getRequest(url, connectionConfiguration, continuation);
    }

    /**
     * Bits 2, 4 and 8 default the body to null, the method to GET and the configuration to a new
     * one. For example, mask 6 sends a GET with no body but keeps the caller's configuration.
     */
    public static Object request$default(NetworkController networkController, String url, String body, String method, ConnectionConfiguration connectionConfiguration, Function2 responseHandler, Continuation continuation, int i, Object obj) {
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: request");
        }
        if ((i & 2) != 0) {
            body = null;
        }
        if ((i & 4) != 0) {
            method = "GET";
        }
        if ((i & 8) != 0) {
            connectionConfiguration = new ConnectionConfiguration();
        }
        return networkController.request(url, body, method, connectionConfiguration, responseHandler, continuation);
    }
}
