/*
 * Sign-in data: today's status, per-day SignDetails entries, record lists nested as SignBean, and
 * integral counts.
 */
package com.evnetix.gywo.entity;

import java.io.Serializable;
import java.util.List;

public class SignBean implements Serializable {

    public String description;
    public boolean currentDaySign;
    public List<SignDetails> detail;
    public List<SignBean> data;
    public List<SignBean> records;
    public String integralRule;
    public String type;
    public int totalIntegral;

    public int integral;
    public String createTime;

    /**
     * Non-static inner class, so creating one in code needs a SignBean instance.
     */
    public class SignDetails {
        public String date;
        public int value;
    }
}
