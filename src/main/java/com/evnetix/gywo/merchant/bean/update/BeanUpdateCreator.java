/*
 * Rebuilds BeanUpdate objects through its Parcel constructor and makes typed arrays of the
 * requested size for Parcel array reads.
 */
package com.evnetix.gywo.merchant.bean.update;

import android.os.Parcel;
import android.os.Parcelable;

final class BeanUpdateCreator implements Parcelable.Creator<BeanUpdate>{

	@Override
	public BeanUpdate createFromParcel(Parcel source) {
		return new BeanUpdate(source);
	}

	@Override
	public BeanUpdate[] newArray(int size) {
		return new BeanUpdate[size];
	}

	
	
	
}
