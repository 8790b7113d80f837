/*
 * Pairs a product id with a stock quantity. It can be filled from JSON through its setters and
 * passed between Android components as a Parcelable that writes the id and then the quantity.
 */
package com.evnetix.gywo.entity.shopcart;

import android.os.Parcel;
import android.os.Parcelable;

import com.nortalin.sdk.util.ProveUtil;

/**
 * 库存不足详情
 */

public class InventoryError implements Parcelable {

    private String productId;
    private double storageQty;

    public static final Creator<InventoryError> CREATOR = new Creator<InventoryError>() {
        @Override
        public InventoryError createFromParcel(Parcel in) {
            return new InventoryError(in);
        }

        @Override
        public InventoryError[] newArray(int size) {
            return new InventoryError[size];
        }
    };

    public InventoryError() {
    }

    public String getProductId() {
        // A value that ProveUtil.isTextEmpty judges empty comes back as "".
        return ProveUtil.isTextEmpty(productId) ? "" : productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public double getStorageQty() {
        return storageQty;
    }

    public void setStorageQty(double storageQty) {
        this.storageQty = storageQty;
    }

    /**
     * Reads the string before the double to match writeToParcel; reading them in the other order
     * would misread both values.
     */
    protected InventoryError(Parcel in) {
        productId = in.readString();
        storageQty = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productId);
        dest.writeDouble(storageQty);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
