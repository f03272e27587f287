package com.google.android.gms.b;

/**
 * Overlay listener that passes calls on to a wrapped listener and then
 * notifies the associated {@link xu}.
 */
class ya implements com.google.android.gms.ads.internal.overlay.t {
    
    private xu a;
    private com.google.android.gms.ads.internal.overlay.t b;

    public ya(xu a, com.google.android.gms.ads.internal.overlay.t b) {
        this.a = a;
        this.b = b;
    }
    
    @Override
    public void d_() {
        b.d_();
        a.c();
    }
    
    @Override
    public void e_() {
        b.e_();
        a.d();
    }

    @Override
    public void f_() {
        // no-op
    }

    @Override
    public void g() {
        // no-op
    }    

}
