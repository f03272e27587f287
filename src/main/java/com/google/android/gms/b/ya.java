package com.google.android.gms.b;

/**
 * Overlay listener that passes calls on to a wrapped listener and then
 * notifies the associated {@link xu}.
 */
class ya implements com.google.android.gms.ads.internal.overlay.t {
    
    private xu owner;
    private com.google.android.gms.ads.internal.overlay.t listener;

    public ya(xu owner, com.google.android.gms.ads.internal.overlay.t listener) {
        this.owner = owner;
        this.listener = listener;
    }
    
    @Override
    public void d_() {
        // The wrapped listener is called before the owner; if it throws, the owner call is
        // skipped.
        listener.d_();
        owner.c();
    }
    
    @Override
    public void e_() {
        listener.e_();
        owner.d();
    }

    /**
     * f_ and g reach neither the wrapped listener nor the owner.
     */
    @Override
    public void f_() {
        // no-op
    }

    @Override
    public void g() {
        // no-op
    }    

}
