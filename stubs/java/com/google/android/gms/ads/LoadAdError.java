// Stand-in for Google Mobile Ads (com.google.android.gms.ads): the error every load ends with here
// (no fill, code 3).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
