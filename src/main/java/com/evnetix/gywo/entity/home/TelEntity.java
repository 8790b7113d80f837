/*
 * Contact entry with module, group name and group code; each getter returns "" in place of null or
 * empty text, so callers can display values without null checks.
 */
package com.evnetix.gywo.entity.home;

import com.nortalin.sdk.util.ProveUtil;

/**
 * 联系方式
 */

public class TelEntity {


    /**
     * module : 服务类型
     * groupName : 团队名称
     * groupCode : 客服电话
     */

    private String module;
    private String groupName;
    private String groupCode;

    public String getModule() {
        return ProveUtil.isTextEmpty(module) ? "" : module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getGroupName() {
        return ProveUtil.isTextEmpty(groupName) ? "" : groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * Held as text, not a number, so a value such as "0123" keeps its leading zero.
     */
    public String getGroupCode() {
        return ProveUtil.isTextEmpty(groupCode) ? "" : groupCode;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }
}
