// Stand-in for the Google Mobile Ads SDK, which no registry here serves: the state that
// initialising reports.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
