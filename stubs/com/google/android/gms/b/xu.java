// Stand-in for the ad SDK's overlay owner (com.google.android.gms.b.xu), which ya notifies.
package com.google.android.gms.b;

public interface xu {

    void c();

    void d();
}
