/*
 * Wraps a MofunshowRole so it can travel in an Android Parcel, handing all field encoding to
 * MofunshowRoleParcelableConverter. writeToParcel and the Parcel constructor, which CREATOR calls,
 * both depend on that converter, so its read and write orders must stay matched.
 */
package com.gallabex.me.dao;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class MofunshowRole$$Parcelable implements Parcelable, ParcelWrapper<com.gallabex.me.dao.MofunshowRole> {

    private com.gallabex.me.dao.MofunshowRole role;

    public MofunshowRole$$Parcelable(com.gallabex.me.dao.MofunshowRole role) {
        this.role = role;
    }

    @SuppressWarnings("UnusedDeclaration")
    public static final Parcelable.Creator<MofunshowRole$$Parcelable> CREATOR = new Parcelable.Creator<MofunshowRole$$Parcelable>() {
        @Override
        public MofunshowRole$$Parcelable createFromParcel(Parcel parcel) {
            return new MofunshowRole$$Parcelable(parcel);
        }

        @Override
        public MofunshowRole$$Parcelable[] newArray(int size) {
            return new MofunshowRole$$Parcelable[size];
        }

    };
    /**
     * Each wrapper creates one converter instance for reading and a separate one for writing.
     */
    private MofunshowRole.MofunshowRoleParcelableConverter readConverter = new com.gallabex.me.dao.MofunshowRole.MofunshowRoleParcelableConverter();
    private MofunshowRole.MofunshowRoleParcelableConverter writeConverter = new com.gallabex.me.dao.MofunshowRole.MofunshowRoleParcelableConverter();

    public MofunshowRole$$Parcelable(Parcel parcel) {
        role = readConverter.fromParcel(parcel);
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        writeConverter.toParcel(role, parcel);
    }

    @Override
    public int describeContents() {
        // Returning 0 reports that the written data holds no file descriptors.
        return 0;
    }

    /**
     * Returns the wrapped role: the one passed to the constructor, or the one rebuilt from the
     * Parcel.
     */
    @Override
    public com.gallabex.me.dao.MofunshowRole getParcel() {
        return role;
    }

}
