// Stand-in for the ad SDK's overlay listener (com.google.android.gms.ads.internal.overlay.t),
// which ya implements and wraps.
package com.google.android.gms.ads.internal.overlay;

public interface t {

    void d_();

    void e_();

    void f_();

    void g();
}
