package org.sylavik.diancifawork.home.contact.perfectCouple;

/**
 * Answer of the chat api: code 0 means success, data is the payload.
 */
public class ChatBaseInfo<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
