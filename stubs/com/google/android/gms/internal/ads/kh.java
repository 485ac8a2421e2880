/*
 * Stand-in for the ad SDK: marks its internal classes.
 */
package com.google.android.gms.internal.ads;

public @interface kh {
}
