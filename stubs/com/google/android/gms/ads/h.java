// Stand-in for the ad SDK's banner view (com.google.android.gms.ads.h): a plain, empty View.
// It shows no ad and requests none.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class h extends View {

    public h(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(g size) {
    }

    public void a(c request) {
    }
}
