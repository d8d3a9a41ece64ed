// Stand-in for the Google Mobile Ads SDK: an error code and message (never raised by the stand-ins).
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;

    /**
     * Drops domain, which the SDK keeps for getDomain.
     */
    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "AdError " + code + ": " + message;
    }
}
