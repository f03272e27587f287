// Stand-in for the ad SDK's ad request (com.google.android.gms.ads.c): an empty request.
package com.google.android.gms.ads;

public class c {
}
