/*
 * Parcelable holder for a single string, showNumber, so it can travel in a fragment's argument
 * Bundle.
 */
package com.renvelio.View.activity.Fragment;

import android.os.Parcel;
import android.os.Parcelable;

public class InfoEntity implements Parcelable {
    private String showNumber;

    public String getShowNumber() {
        return showNumber;
    }

    public void setShowNumber(String showNumber) {
        this.showNumber = showNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the only field; the Parcel constructor must read fields back in this same order.
        dest.writeString(this.showNumber);
    }

    public InfoEntity() {
    }

    public InfoEntity(String showNumber) {
        this.showNumber = showNumber;
    }

    protected InfoEntity(Parcel in) {
        this.showNumber = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild instances from a Parcel, delegating to the protected Parcel
     * constructor.
     */
    public static final Creator<InfoEntity> CREATOR = new Creator<InfoEntity>() {
        @Override
        public InfoEntity createFromParcel(Parcel source) {
            return new InfoEntity(source);
        }

        @Override
        public InfoEntity[] newArray(int size) {
            return new InfoEntity[size];
        }
    };
}
