/*
 * Holds a version description (a name string, two numbers and two flags) that writes itself to a
 * Parcel as a safe-parcelable object. The public constructors build the name from the numbers and
 * the development flag and always pass false for the last flag; only the package-private
 * constructor takes that flag directly.
 */
package com.google.android.gms.internal.ads;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

@kh
public final class Il extends AbstractSafeParcelable {
    public static final Parcelable.Creator<Il> CREATOR = new Jl();
    public String a;
    public int b;
    public int c;
    public boolean d;
    private boolean e;
    public Il(int major, int minor, boolean development) {
        this(major, minor, development, false, false);
    }
    public Il(int major, int minor, boolean development, boolean extra) {
        // The extra flag is not used for the version name.
        this(major, minor, development, false, false);
    }
    private Il(int major, int minor, boolean development, boolean extra1, boolean extra2) {
        // The name is "afma-sdk-a-v" + major + "." + minor + "." + "0" for development or "1"
        // otherwise, so Il(12, 3, true) gives "afma-sdk-a-v12.3.0". Both extra flags are ignored.
        this(new StringBuilder(36 + (development?"0":"1").length()).append("afma-sdk-a-v").append(major).append(".").append(minor).append(".").append(development?"0":"1").toString(), major, minor, development, false);
    }
    Il(String versionName, int major, int minor, boolean development, boolean secure) {
        this.a = versionName;
        this.b = major;
        this.c = minor;
        this.d = development;
        this.e = secure;
    }

    public static Il a() {
        return new Il(12451009, 12451009, true);
    }
    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Fields are written with ids 2 to 6 inside a length-prefixed object header, so whatever
        // reads this object back must use the same ids and types.
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 2, this.a, false);
        SafeParcelWriter.writeInt(parcel, 3, b);
        SafeParcelWriter.writeInt(parcel, 4, c);
        SafeParcelWriter.writeBoolean(parcel, 5, d);
        SafeParcelWriter.writeBoolean(parcel, 6, e);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}
