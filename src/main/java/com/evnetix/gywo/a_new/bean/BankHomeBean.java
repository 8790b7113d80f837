/*
 * Serializable holder of bank, account, contact, identity-card, business-licence and wallet
 * fields. It has no logic, and every field is public and set directly. The data field holds
 * another instance of the same class, so one object can carry a nested record of the same shape.
 */
package com.evnetix.gywo.a_new.bean;

import java.io.Serializable;

public class BankHomeBean implements Serializable {
    public String address;
    public String autoDraw;
    public String bankName;
    public String accountName;
    public BankHomeBean data;
    public String customerCertexpiry;
    public String customerCertexpiryEnd;
    /**
     * This is a primitive int, so it reads 0 when it is never set, unlike the String fields beside
     * it, which stay null.
     */
    public int debitFlag;
    public String client;
    public String contactName;
    public String contactAddress;
    public String mobilePhone;
    public String emailAddress;
    public String idCardFrontImg;
    public String idCardBackImg;
    public String businessLicenseNo;
    public String businessLicenseImg;
    public String bank;
    public String bankAccount;
    public String accountType;
    public String authCode;
    public String idcardName;
    public String idcardNo;
    public String stayPaymentCount;
    public String walletStatus;
    public String walletAccountName;
    public String walletBank;
    public String walletBankAccount;
    public String userName;
    // 充值时使用
    public MoneyChild rechargeAmount;
}
