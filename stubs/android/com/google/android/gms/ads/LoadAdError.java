// Stand-in for the Google Mobile Ads SDK: why no ad was loaded.
package com.google.android.gms.ads;

public class LoadAdError {
    public static final int ERROR_CODE_NO_FILL = 3;
    public static final String NO_FILL = "No ad: this build serves none.";

    public final int code;
    public final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
