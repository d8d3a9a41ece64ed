// Stand-in for the Google Mobile Ads SDK: a failed load (never raised by the stand-ins).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
