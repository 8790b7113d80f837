/*
 * Holds one page of point records parsed from JSON with fastjson. Each record is an
 * IntegralDetailEntity with a description, time, amount and an int type.
 */
package com.evnetix.gywo.entity.personal;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.evnetix.gywo.entity.base.BaseEntityHttpResult;

import java.util.ArrayList;

/**
 * 积分明细 (one page in records)
 */
public class IntegralListEntity extends BaseEntityHttpResult {
    /**
     * Stays null when the JSON has no records key.
     */
    private ArrayList<IntegralDetailEntity> records;

    public ArrayList<IntegralDetailEntity> getRecords() {
        return records;
    }

    public void setRecords(ArrayList<IntegralDetailEntity> records) {
        this.records = records;
    }

    public static IntegralListEntity paramsJson(String json) throws JSONException {
        return JSONObject.parseObject(json, IntegralListEntity.class);
    }

    /**
     * One change of points: type 0 = gained, 1 = spent.
     */
    public static class IntegralDetailEntity {
        private String description;
        private String createTime;
        private String integral;
        /**
         * The type reads 0 until set, so a record missing this key counts as type 0.
         */
        private int type;

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getIntegral() {
            return integral;
        }

        public void setIntegral(String integral) {
            this.integral = integral;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
