// Stand-in for Google Play services (no Play services here): only the BANNER size the
// app names; no ad is ever drawn, so it carries no dimensions.
package com.google.android.gms.ads;

public class AdSize {

    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
