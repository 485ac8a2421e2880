/*
 * Stand-in for the ad SDK: the base of its parcelable classes.
 */
package com.google.android.gms.common.internal.a;

import android.os.Parcelable;

public abstract class a_2 implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }
}
