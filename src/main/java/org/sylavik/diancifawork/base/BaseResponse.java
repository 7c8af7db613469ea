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

    public String getMsg() {
        return msg;
    }

    public T getEntity() {
        return entity;
    }
}
