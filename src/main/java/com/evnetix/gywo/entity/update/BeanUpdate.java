/*
 * Holds an app update's version string and download URL and carries them between Android
 * components as a Parcelable. Both getters return "" instead of null or an empty field, so callers
 * can use the values without a null check.
 */
package com.evnetix.gywo.entity.update;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class BeanUpdate implements Parcelable {
    private String updateversion;
    private String updateurl;

    public BeanUpdate() {

    }

    public String getUpdateversion() {
        return TextUtils.isEmpty(updateversion) ? "" : updateversion;
    }

    public void setUpdateversion(String updateversion) {
        this.updateversion = updateversion;
    }

    public String getUpdateurl() {
        return TextUtils.isEmpty(updateurl) ? "" : updateurl;
    }

    public void setUpdateurl(String updateurl) {
        this.updateurl = updateurl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(updateurl);
        dest.writeString(updateversion);

    }

    public BeanUpdate(Parcel parcel) {
        this.updateurl = parcel.readString();
        this.updateversion = parcel.readString();

    }

    /**
     * Android finds this static CREATOR field by name to rebuild instances. Each record is read
     * back through the Parcel constructor.
     */
    public static final Creator<BeanUpdate> CREATOR = new Creator<BeanUpdate>() {
        public BeanUpdate createFromParcel(Parcel parcel) {
            return new BeanUpdate(parcel);
        }

        public BeanUpdate[] newArray(int size) {
            return new BeanUpdate[size];
        }
    };
}
