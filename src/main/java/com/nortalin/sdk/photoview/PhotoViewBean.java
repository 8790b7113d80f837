/*
 * Carries a single image address, writing it to and reading it back from a Parcel, so it can
 * travel in an Intent or Bundle.
 */
package com.nortalin.sdk.photoview;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 大图浏览的一张图片（图片地址），可放入 Intent 传给浏览页
 */
public class PhotoViewBean implements Parcelable {

    private String imagesUrl;

    public PhotoViewBean() {
    }

    /**
     * Reads fields in the order writeToParcel writes them; any added field needs the same position
     * in both.
     */
    protected PhotoViewBean(Parcel in) {
        imagesUrl = in.readString();
    }

    public String getImagesUrl() {
        return imagesUrl;
    }

    public void setImagesUrl(String imagesUrl) {
        this.imagesUrl = imagesUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imagesUrl);
    }

    public static final Creator<PhotoViewBean> CREATOR = new Creator<PhotoViewBean>() {
        @Override
        public PhotoViewBean createFromParcel(Parcel in) {
            return new PhotoViewBean(in);
        }

        @Override
        public PhotoViewBean[] newArray(int size) {
            return new PhotoViewBean[size];
        }
    };
}
