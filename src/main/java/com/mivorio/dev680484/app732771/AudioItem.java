/*
 * A Parcelable with no fields: writeToParcel writes nothing and CREATOR builds a new instance
 * without reading, so any instance round-trips as an empty object. The private constructor leaves
 * CREATOR as the only source of instances.
 */
package com.mivorio.dev680484.app732771;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {
    private AudioItem() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<AudioItem> CREATOR
            = new Creator<AudioItem>() {
        @Override
        public AudioItem createFromParcel(Parcel in) {
            return new AudioItem();
        }

        @Override
        public AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };
}
