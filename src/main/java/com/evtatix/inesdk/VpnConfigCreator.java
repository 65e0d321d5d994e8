/*
 * Parcelable.Creator for VpnConfig. createFromParcel builds an instance through VpnConfig's Parcel
 * constructor, and newArray returns an array of the given size with null slots. Each delegates to
 * a createRecord helper.
 */
package com.evtatix.inesdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * VpnConfig 的 Parcelable.Creator
 */
final class VpnConfigCreator implements Parcelable.Creator<VpnConfig> {

    public VpnConfig createRecord(Parcel parcel) {
        return new VpnConfig(parcel);
    }

    public VpnConfig[] createRecordArray(int size) {
        return new VpnConfig[size];
    }

    @Override
    public VpnConfig createFromParcel(Parcel parcel) {
        return createRecord(parcel);
    }

    @Override
    public VpnConfig[] newArray(int size) {
        return createRecordArray(size);
    }
}
