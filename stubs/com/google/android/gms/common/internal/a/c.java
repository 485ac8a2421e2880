/*
 * Stand-in for the ad SDK: writes a parcelable as a length header followed by fields, each field
 * being its id and then its value.
 */
package com.google.android.gms.common.internal.a;

import android.os.Parcel;

public class c {

    /**
     * Writes a header whose length a(parcel, header) fills in later, and returns its position.
     */
    public static int a(Parcel parcel) {
        int header = parcel.dataPosition();
        parcel.writeInt(0);
        return header;
    }

    /**
     * Writes the length of everything after the header into the header.
     */
    public static void a(Parcel parcel, int header) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(header);
        parcel.writeInt(end - header - 4);
        parcel.setDataPosition(end);
    }

    /**
     * Writes a text field; a null value is left out unless writeNull is set.
     */
    public static void a(Parcel parcel, int id, String value, boolean writeNull) {
        if (value != null || writeNull) {
            parcel.writeInt(id);
            parcel.writeString(value);
        }
    }

    public static void a(Parcel parcel, int id, int value) {
        parcel.writeInt(id);
        parcel.writeInt(value);
    }

    public static void a(Parcel parcel, int id, boolean value) {
        a(parcel, id, value ? 1 : 0);
    }
}
