/*
 * Static helpers that read PackageInfo through PackageManager, mostly for this app and in one case
 * for any named package. Lookups swallow their failures and return fallbacks instead: an empty
 * string for names and versions, and -1 for install and update times.
 */
package app.anr2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PackageUtils {
    /**
     * Flags 0 asks for basic info only; NameNotFoundException is left to callers, which here print
     * it and fall back.
     */
    public static PackageInfo getPackageInfo(Context context) throws NameNotFoundException {
        PackageManager packageManager = context.getPackageManager();
        return packageManager.getPackageInfo(getPackageName(context), 0);
    }

    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            PackageInfo packageInfo = getPackageInfo(context);
            return packageInfo.versionName;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
            return versionName;
        }
    }

    public static long getFirstInstallTime(Context context) {
        long firstInstallTime = -1;
        try {
            PackageInfo packageInfo = getPackageInfo(context);
            return packageInfo.firstInstallTime;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
            return firstInstallTime;
        }
    }

    /**
     * Every Throwable is swallowed, and a null or empty installer is returned as an empty string.
     */
    public static String getInstallerPackageName3(Context context) {
        String installerPackageName = null;
        try {
            installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        } catch (Throwable th) {
        }
        return TextUtils.isEmpty(installerPackageName) ? "" : installerPackageName;
    }

    public static long getLastUpdateTime(Context context) {
        long lastUpdateTime = -1;
        try {
            PackageInfo packageInfo = getPackageInfo(context);
            return packageInfo.lastUpdateTime;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
            return lastUpdateTime;
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Maps permission names to Granted, Rejected or notFoundInManifest by reading the
     * GET_PERMISSIONS flags; below API 16 the object stays empty. For example, asking about a
     * permission the manifest never lists yields that name mapped to notFoundInManifest. Any
     * exception is printed, and the entries added before it are returned.
     */
    public static JSONObject getPermissionStates(Context context, JSONArray permissions) {
        JSONObject states = new JSONObject();
        if (Build.VERSION.SDK_INT >= 16) {
            try {
				PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
                // An empty list means: report every permission the manifest requests
                if (permissions.length() == 0) {
                    for (int i = 0; i < packageInfo.requestedPermissions.length; i++) {
                        // requestedPermissionsFlags runs parallel to requestedPermissions, so
                        // index i holds the grant bit for permission i.
                        String state = (packageInfo.requestedPermissionsFlags[i] & PackageInfo.REQUESTED_PERMISSION_GRANTED) != 0 ? "Granted" : "Rejected";
                        states.put(packageInfo.requestedPermissions[i], state);
                    }
                } else {
                    List<String> deviceRequestedPermissions = Arrays.asList(packageInfo.requestedPermissions);
                    for (int i = 0; i < permissions.length(); i++) {
                        String permissionName = permissions.getString(i);
                        if (deviceRequestedPermissions.indexOf(permissionName) != -1) {
                            // The index found in the permission list is reused to read the
                            // matching flag entry.
                            String state = (packageInfo.requestedPermissionsFlags[deviceRequestedPermissions.indexOf(permissionName)] & PackageInfo.REQUESTED_PERMISSION_GRANTED) != 0 ? "Granted" : "Rejected";
                            states.put(permissionName, state);
                        } else {
                            states.put(permissionName, "notFoundInManifest");
                        }
                    }
                }
          
            } catch (Exception e) {
			
				e.printStackTrace();
			}
        }

        return states;
    }

    /**
     * Works for any installed package name; the version stays an empty string if the lookup
     * throws.
     */
    public static String getVersionNameFor(Context context, String packageName) {
        String version = "";
        try {
            PackageInfo contextPackageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            version = contextPackageInfo.versionName;
        } catch (Exception exc) {
            // do nothing
        }

        return version;
    }

    /**
     * checkCallingOrSelfPermission grants if either the calling process or this app holds the
     * permission.
     */
    public static boolean hasPermission(Context context, String permissionName) {
        boolean hasPermission = true;

        if (context.checkCallingOrSelfPermission(permissionName) != PackageManager.PERMISSION_GRANTED) {
            hasPermission = false;
        }

        return hasPermission;
    }

    /**
     * Checks only that the manifest requests the permission, not that it is granted; an empty name
     * or a package requesting no permissions gives false.
     */
    public static boolean isPermissionDeclared(Context context, String permissionName) {
        if (TextUtils.isEmpty(permissionName)) {
            return false;
        }
        boolean permissionDeclared = false;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions == null) {
                return false;
            }
            // The loop stops at the first matching entry.
            for (int i = 0; i < info.requestedPermissions.length && permissionDeclared == false; i++) {
                permissionDeclared = permissionName.equals(info.requestedPermissions[i]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return permissionDeclared;
    }
}
