/*
 * Product image record that can travel through Android Parcels. writeToParcel and the Parcel
 * constructor handle the same four fields in the same order, and CREATOR rebuilds instances and
 * arrays. String getters return "" for empty values.
 */
package com.evnetix.gywo.entity.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.nortalin.sdk.util.ProveUtil;

/**
 * 商品图片集合
 */

public class CommodityImgEntity implements Parcelable{

    private String id;
    private String imageUrl;
    private String partnerId;
    private long productId;

    public String getId() {
        return  ProveUtil.isTextEmpty(id)?"":id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImageUrl() {
        return  ProveUtil.isTextEmpty(imageUrl)?"":imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getPartnerId() {
        return  ProveUtil.isTextEmpty(partnerId)?"":partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }
    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order id, imageUrl, partnerId, productId must match the read order in the
        // Parcel constructor; swapping any pair mixes up the values.
        dest.writeString(this.id);
        dest.writeString(this.imageUrl);
        dest.writeString(this.partnerId);
        dest.writeLong(this.productId);
    }

    /**
     * Public no-arg constructor for creating instances outside CREATOR, since the Parcel
     * constructor is protected.
     */
    public CommodityImgEntity() {
    }

    protected CommodityImgEntity(Parcel in) {
        this.id = in.readString();
        this.imageUrl = in.readString();
        this.partnerId = in.readString();
        this.productId = in.readLong();
    }

    public static final Parcelable.Creator<CommodityImgEntity> CREATOR = new Parcelable.Creator<CommodityImgEntity>() {
        @Override
        public CommodityImgEntity createFromParcel(Parcel source) {
            return new CommodityImgEntity(source);
        }

        @Override
        public CommodityImgEntity[] newArray(int size) {
            // Returns an array of nulls of the requested size.
            return new CommodityImgEntity[size];
        }
    };
}
