// Stand-in for the Google Mobile Ads SDK: initialization result, carries nothing.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
