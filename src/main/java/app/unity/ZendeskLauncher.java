/*
 * Opens Zendesk help-center or request-list screens with ticket custom fields filled from device
 * data and from a caller-supplied JSON map, and forwards integer results to a Unity object. Each
 * show method parses its JSON string into the static customFieldValues before building the
 * configuration, because getUiConfig reads that field only when the Firebase ID arrives. The
 * configuration is built asynchronously, and the screen opens in doOnSuccess; any failure is only
 * printed. OnError and OnSuccess send to the unityObjectName and unityMethodName instance fields,
 * which must be set beforehand.
 */
package app.unity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.unity3d.player.UnityPlayer;

import app.identification.AdIdRepository;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import zendesk.support.CustomField;
import zendesk.support.guide.HelpCenterActivity;
import zendesk.support.request.RequestConfiguration;
import zendesk.support.requestlist.RequestListActivity;

public final class ZendeskLauncher {

    public static Map<String, String> customFieldValues;
    public String unityObjectName;
    public String unityMethodName;

    @NonNull
    private static String getTypeConnection(@NonNull Context context) {
        // Wi-Fi is checked before mobile data, so when both are up the result is "wifi"; a missing
        // service or no connected network gives "none".
        final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            final NetworkInfo wifi = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifi != null && wifi.isConnectedOrConnecting()) {
                return "wifi";
            }
            final NetworkInfo data = connectivityManager.
                    getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (data != null && data.isConnectedOrConnecting()) {
                return "3g";
            }
        }
        return "none";
    }

    @NonNull
    private static Single<RequestConfiguration> getUiConfig(@NonNull Context context) {
        return AdIdRepository.getInstance()
                .getFirebaseInstanceId()
                .timeout(200, TimeUnit.MILLISECONDS)
                .onErrorReturnItem("")
                .map(firebaseId -> {
                    List<CustomField> list = new ArrayList<>();
                    list.add(new CustomField(360000890111L, firebaseId));
                    list.add(new CustomField(360000836112L, Build.MODEL));
                    list.add(new CustomField(360000890271L, "1.0.0"));
                    list.add(new CustomField(360000836132L, Locale.getDefault().toString()));
                    list.add(new CustomField(360000890431L, getTypeConnection(context)));
                    // Caller keys must be decimal field IDs: a key "123" becomes field 123, while
                    // a non-numeric key makes Long.parseLong throw, the Single fails, and no
                    // screen opens.
                    for (Map.Entry<String, String> entry : customFieldValues.entrySet()) {
                        long fieldId = Long.parseLong(entry.getKey());
                        list.add(new CustomField(fieldId, entry.getValue()));
                    }
                    return new RequestConfiguration.Builder().withCustomFields(list).config();
                });
    }

    public static void showHelpCenterActivity(@NonNull AppCompatActivity activity, @NonNull String values) {
        customFieldValues = new Gson().fromJson(values, new com.google.gson.reflect.TypeToken<HashMap<String, String>>(){}.getType());
        getUiConfig(activity)
                .doOnSuccess(uiConfig -> HelpCenterActivity.builder()
                        .show(activity, uiConfig))
                .subscribe(uiConfig -> { }, Throwable::printStackTrace);
    }

    public static void showRequestListActivity(@NonNull AppCompatActivity activity, @NonNull String values) {
        customFieldValues = new Gson().fromJson(values, new com.google.gson.reflect.TypeToken<HashMap<String, String>>(){}.getType());
        getUiConfig(activity)
                .doOnSuccess(uiConfig -> RequestListActivity.builder()
                        .show(activity, uiConfig))
                .subscribe(uiConfig -> { }, Throwable::printStackTrace);
    }

    public void OnError(String error) {
        // Every error is reported to Unity as the string "-1", whatever the error text.
        UnityPlayer.UnitySendMessage(unityObjectName, unityMethodName, "-1");
    }

    public void OnSuccess(int success) {
        UnityPlayer.UnitySendMessage(unityObjectName, unityMethodName, Integer.toString(success));
    }
}
