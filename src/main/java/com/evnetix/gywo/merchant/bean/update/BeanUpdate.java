/*
 * Holds an update's download address and version text and implements Parcelable, so it can be
 * written to and rebuilt from an Android Parcel.
 */
package com.evnetix.gywo.merchant.bean.update;

import android.os.Parcel;
import android.os.Parcelable;

public class BeanUpdate implements Parcelable {
	
	public static final Parcelable.Creator<BeanUpdate> CREATOR = new BeanUpdateCreator();
	private String updateurl, updateversion;
	
	public BeanUpdate(){}
	/**
	 * Reads updateurl then updateversion; this order must match writeToParcel at 310, or the two
	 * strings come back swapped.
	 */
	public BeanUpdate(Parcel in) {
		updateurl = in.readString();
		updateversion = in.readString();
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
	
	public String getUpdateurl() {
		return updateurl;
	}

	public String getUpdateversion() {
		return updateversion;
	}

	public void setUpdateurl(String updateurl) {
		this.updateurl = updateurl;
	}

	public void setUpdateversion(String updateversion) {
		this.updateversion = updateversion;
	}
	
	

}
