/*
 * Stand-in for the ad SDK: the result a DJ supplies.
 */
package com.google.android.gms.internal.ads;

public class hm<S> {
}
