package org.sylavik.diancifawork.base;

/**
 * The server's wrapper: code 0 means success, msg is the message, entity the payload.
 */
public class BaseResponse<T> {
    private int code;
    private String msg;
    private T entity;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getEntity() {
        return entity;
    }

    public void setEntity(T entity) {
        this.entity = entity;
    }
}
