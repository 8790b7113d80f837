/*
 * Models a cart response with its own state field and two lists: activities, each with its
 * threshold rules, and product rows. paramsJson maps the JSON onto these with fastjson, building
 * the nested static classes through their implicit no-argument constructors and setters. Unlike
 * the other response entities it does not extend BaseEntityHttpResult. None of its getters
 * substitute defaults, so a list whose key is absent comes back null.
 */
package com.evnetix.gywo.entity.shopcart;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * 购物车外层活动信息和规则
 */
public class CartEnoughEntity {

    /**
     * The status as sent in the response, kept as a string; this class gives it no meaning.
     */
    private String state;

    /**
     * Null when the JSON has no activityData key, so callers must check it before iterating; the
     * same holds for data.
     */
    private List<ActivityDataBean> activityData;

    private List<DataBean> data;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public List<ActivityDataBean> getActivityData() {
        return activityData;
    }

    public void setActivityData(List<ActivityDataBean> activityData) {
        this.activityData = activityData;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Throws JSONException on malformed text. Keys without a setter are ignored, and primitive
     * fields missing from the JSON stay 0.
     */
    public static CartEnoughEntity paramsJson(String result) throws JSONException {
        return JSONObject.parseObject(result, CartEnoughEntity.class);
    }

    /**
     * Declared static so it can be constructed without an enclosing CartEnoughEntity instance.
     */
    public static class ActivityDataBean {
        /**
         * Int fields default to 0 when their key is absent, so a sent 0 cannot be told apart from
         * a missing value.
         */
        private int activityId;
        private String provision;
        private int activityType;

        /**
         * Null when the activity JSON has no ruleData key.
         */
        private List<RuleDataBean> ruleData;

        public int getActivityId() {
            return activityId;
        }

        public void setActivityId(int activityId) {
            this.activityId = activityId;
        }

        public String getProvision() {
            return provision;
        }

        public void setProvision(String provision) {
            this.provision = provision;
        }

        public int getActivityType() {
            return activityType;
        }

        public void setActivityType(int activityType) {
            this.activityType = activityType;
        }

        public List<RuleDataBean> getRuleData() {
            return ruleData;
        }

        public void setRuleData(List<RuleDataBean> ruleData) {
            this.ruleData = ruleData;
        }

        /**
         * One threshold rule of an activity. A JSON rule with reachAmount 200 and reduction 20
         * becomes the doubles 200.0 and 20.0; this class only stores them and applies neither.
         */
        public static class RuleDataBean {
            private int cashDiscountType;
            /**
             * Parsed as a double, so a JSON number such as 99.9 is held as the nearest binary
             * value rather than exactly.
             */
            private double reduction;
            private double reachAmount;

            public double getReduction() {
                return reduction;
            }

            public void setReduction(double reduction) {
                this.reduction = reduction;
            }

            public int getCashDiscountType() {
                return cashDiscountType;
            }

            public void setCashDiscountType(int cashDiscountType) {
                this.cashDiscountType = cashDiscountType;
            }

            public double getReachAmount() {
                return reachAmount;
            }

            public void setReachAmount(double reachAmount) {
                this.reachAmount = reachAmount;
            }
        }
    }

    /**
     * One product row of the cart. Like the other nested classes it is static and filled through
     * its setters.
     */
    public static class DataBean {
        private int id;
        private String name;
        /**
         * Both prices are doubles and stay 0.0 when their key is missing.
         */
        private double sellingPrice;
        private double partnerMarketPrice;
        /**
         * Whole units only here, while InventoryError keeps its stock quantity as a double.
         */
        private int storageQty;
        private int minimum;
        private String primeImageUrl;
        /**
         * Typed Object, so any JSON value is kept in whatever form fastjson produces. Callers must
         * check the runtime type before casting.
         */
        private Object cashDiscountId;
        private int shelfStatus;
        private String code;
        /**
         * Also Object, unlike the int activityType of ActivityDataBean, so no numeric default
         * applies and an absent key leaves null.
         */
        private Object activityType;
        private String productUnit;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPrimeImageUrl() {
            return primeImageUrl;
        }

        public void setPrimeImageUrl(String primeImageUrl) {
            this.primeImageUrl = primeImageUrl;
        }

        public double getSellingPrice() {
            return sellingPrice;
        }

        public void setSellingPrice(double sellingPrice) {
            this.sellingPrice = sellingPrice;
        }

        public Object getCashDiscountId() {
            return cashDiscountId;
        }

        public void setCashDiscountId(Object cashDiscountId) {
            this.cashDiscountId = cashDiscountId;
        }

        public int getMinimum() {
            return minimum;
        }

        public void setMinimum(int minimum) {
            this.minimum = minimum;
        }

        public double getPartnerMarketPrice() {
            return partnerMarketPrice;
        }

        public void setPartnerMarketPrice(double partnerMarketPrice) {
            this.partnerMarketPrice = partnerMarketPrice;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getStorageQty() {
            return storageQty;
        }

        public void setStorageQty(int storageQty) {
            this.storageQty = storageQty;
        }

        public int getShelfStatus() {
            return shelfStatus;
        }

        public void setShelfStatus(int shelfStatus) {
            this.shelfStatus = shelfStatus;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public Object getActivityType() {
            return activityType;
        }

        public void setActivityType(Object activityType) {
            this.activityType = activityType;
        }

        public String getProductUnit() {
            return productUnit;
        }

        public void setProductUnit(String productUnit) {
            this.productUnit = productUnit;
        }
    }
}
