/*
 * Holds one profile response, parsed from JSON by fastjson, that can also travel between Android
 * components as a Parcelable. paramsJson fills the twelve string fields through their setters.
 * writeToParcel and the Parcel constructor copy the same twelve strings in one fixed order.
 * getBalance turns an empty value into "0", while every other getter returns its field as stored,
 * possibly null.
 */
package com.evnetix.gywo.entity.personal;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.evnetix.gywo.entity.base.BaseEntityHttpResult;

/**
 * 个人信息
 */
public class PersonInfoEntity extends BaseEntityHttpResult implements Parcelable {
    /**
     * Android uses CREATOR to rebuild instances from a Parcel, and newArray when a Parcel holds an
     * array of profiles.
     */
    public static final Creator<PersonInfoEntity> CREATOR = new Creator<PersonInfoEntity>() {
        @Override
        public PersonInfoEntity createFromParcel(Parcel in) {
            return new PersonInfoEntity(in);
        }

        @Override
        public PersonInfoEntity[] newArray(int size) {
            return new PersonInfoEntity[size];
        }
    };
    private String balance;
    private String contactEmail;
    private String yjfUserId;
    private String id;
    private String zfbUserId;
    private String partnerId;
    private String contactPosition;
    private String image;
    private String contactMobile;
    private String name;
    private String contactName;
    private String addressDetails;

    /**
     * The public no-argument constructor lets fastjson create the object before it calls the
     * setters.
     */
    public PersonInfoEntity() {
    }

    public String getBalance() {
        // TextUtils.isEmpty is true for both null and "", so either one comes back as "0" and
        // callers that parse a number do not receive null.
        return TextUtils.isEmpty(balance) ? "0" : balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public String getYjfUserId() {
        return yjfUserId;
    }

    public void setYjfUserId(String yjfUserId) {
        this.yjfUserId = yjfUserId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getZfbUserId() {
        return zfbUserId;
    }

    public void setZfbUserId(String zfbUserId) {
        this.zfbUserId = zfbUserId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getContactPosition() {
        return contactPosition;
    }

    public void setContactPosition(String contactPosition) {
        this.contactPosition = contactPosition;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getAddressDetails() {
        return addressDetails;
    }

    public void setAddressDetails(String addressDetails) {
        this.addressDetails = addressDetails;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getContactMobile() {
        return contactMobile;
    }

    public void setContactMobile(String contactMobile) {
        this.contactMobile = contactMobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Throws fastjson's JSONException when the text is not valid JSON. Keys without a matching
     * setter are skipped, and fields whose key is absent stay null.
     */
    public static PersonInfoEntity paramsJson(String result) throws JSONException {
        return JSONObject.parseObject(result, PersonInfoEntity.class);
    }

    /**
     * Must read in exactly the order writeToParcel writes, because a Parcel holds values by
     * position, not by name. Here balance comes last although it is declared first.
     */
    protected PersonInfoEntity(Parcel in) {
        contactEmail = in.readString();
        yjfUserId = in.readString();
        id = in.readString();
        zfbUserId = in.readString();
        partnerId = in.readString();
        contactPosition = in.readString();
        image = in.readString();
        contactMobile = in.readString();
        name = in.readString();
        contactName = in.readString();
        addressDetails = in.readString();
        balance = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field added to the class must be written here and read in the constructor at the
        // same position. Otherwise every later string shifts into the wrong field.
        dest.writeString(contactEmail);
        dest.writeString(yjfUserId);
        dest.writeString(id);
        dest.writeString(zfbUserId);
        dest.writeString(partnerId);
        dest.writeString(contactPosition);
        dest.writeString(image);
        dest.writeString(contactMobile);
        dest.writeString(name);
        dest.writeString(contactName);
        dest.writeString(addressDetails);
        dest.writeString(balance);
    }

    @Override
    public int describeContents() {
        // 0 means the Parcel carries no file descriptors or other special objects.
        return 0;
    }
}
