// Stand-in for Google Mobile Ads (com.google.android.gms.ads): a banner's size in dp.
package com.google.android.gms.ads;

public final class AdSize {
    public static final int FULL_WIDTH = -1;

    public AdSize(int width, int height) {
    }
}
