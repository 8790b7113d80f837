/*
 * Holds one message record. It has no parser of its own and is filled as an element of
 * NewsListEntity's data list. Every getter turns text that ProveUtil.isTextEmpty reports empty
 * into "", so absent JSON keys read as blank strings.
 */
package com.evnetix.gywo.entity.news;

import com.nortalin.sdk.util.ProveUtil;

/**
 * 消息
 */
public class NewsEntity {
    private String id;// id
    private String content;// 内容
    /**
     * Compared as text, with "0" for unread and "1" for read; a missing value comes back from
     * getReadState as "", which matches neither.
     */
    private String readState;// 读取状态0未读，1已读
    /**
     * Stored as received; no date parsing happens here.
     */
    private String createTime;// 时间
    private String category; //信息类型
    private String title; //信息标题
    private String partnerId; //客户id

    public String getContent() {
        return ProveUtil.isTextEmpty(content) ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getId() {
        return ProveUtil.isTextEmpty(id) ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReadState() {
        return ProveUtil.isTextEmpty(readState) ? "" : readState;
    }

    public void setReadState(String readState) {
        this.readState = readState;
    }

    public String getCreateTime() {
        return ProveUtil.isTextEmpty(createTime) ? "" : createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCategory() {
        return ProveUtil.isTextEmpty(category) ? "" : category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getTitle() {
        return ProveUtil.isTextEmpty(title) ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPartnerId() {
        return ProveUtil.isTextEmpty(partnerId) ? "" : partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }
}
