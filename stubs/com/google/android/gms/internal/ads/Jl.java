/*
 * Stand-in for the ad SDK: reads back an Il that Il.writeToParcel wrote.
 */
package com.google.android.gms.internal.ads;

import android.os.Parcel;
import android.os.Parcelable;

public class Jl implements Parcelable.Creator<Il> {

    @Override
    public Il createFromParcel(Parcel parcel) {
        int end = parcel.readInt() + parcel.dataPosition();
        String versionName = null;
        int[] values = new int[7];
        while (parcel.dataPosition() < end) {
            int id = parcel.readInt();
            if (id == 2) {
                versionName = parcel.readString();
            } else {
                values[id] = parcel.readInt();
            }
        }
        return new Il(versionName, values[3], values[4], values[5] != 0, values[6] != 0);
    }

    @Override
    public Il[] newArray(int size) {
        return new Il[size];
    }
}
