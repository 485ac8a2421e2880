/*
 * Stand-in for the ad SDK: the type of value a DJ supplies.
 */
package com.google.android.gms.internal.ads;

public interface BJ {
}
