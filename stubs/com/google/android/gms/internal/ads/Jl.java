/*
 * Stand-in for the ad SDK: reads back an Il that Il.writeToParcel wrote.
 */
package com.google.android.gms.internal.ads;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Rebuilds an Il by reading headers up to the object's end; ids 2 to 6 fill constructor arguments,
 * unknown ids are skipped, absent fields keep defaults.
 */
public class Jl implements Parcelable.Creator<Il> {

    @Override
    public Il createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String versionName = null;
        int major = 0;
        int minor = 0;
        boolean development = false;
        boolean secure = false;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 2:
                    versionName = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    major = SafeParcelReader.readInt(parcel, header);
                    break;
                case 4:
                    minor = SafeParcelReader.readInt(parcel, header);
                    break;
                case 5:
                    development = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 6:
                    secure = SafeParcelReader.readBoolean(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        return new Il(versionName, major, minor, development, secure);
    }

    @Override
    public Il[] newArray(int size) {
        return new Il[size];
    }
}
