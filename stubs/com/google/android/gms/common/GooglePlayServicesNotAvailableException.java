// Stand-in for Google Play services (com.google.android.gms.common); the README names it.
package com.google.android.gms.common;

/** Thrown when Play services are missing on the device; carries the {@link ConnectionResult} code. */
public final class GooglePlayServicesNotAvailableException extends Exception {
    public final int errorCode;

    public GooglePlayServicesNotAvailableException(int errorCode) {
        this.errorCode = errorCode;
    }
}
