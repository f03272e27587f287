// Stand-in for the ad SDK's request builder (com.google.android.gms.ads.f): a() builds a request.
package com.google.android.gms.ads;

public class f {

    public c a() {
        return new c();
    }
}
