// Stand-in for the ad SDK's banner sizes (com.google.android.gms.ads.g): the one size the app asks for.
package com.google.android.gms.ads;

public class g {

    public static final g g = new g();
}
