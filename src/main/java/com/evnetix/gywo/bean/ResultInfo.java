/*
 * Generic server reply with a state string, a message and a typed payload; isSuccess is true only
 * when state is exactly "success".
 */
package com.evnetix.gywo.bean;

/**
 * 服务端返回结果: state ("success" 为成功), messageContent 与 data.
 */
public class ResultInfo<T> {
    private String state;
    private String messageContent;
    private T data;

    public boolean isSuccess() {
        // The comparison is case sensitive, and a null state counts as failure.
        return "success".equals(state);
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
