// Stand-in for the Google Mobile Ads SDK, which no registry here serves: an ad request, with nothing
// in it, since no ad server is asked.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
