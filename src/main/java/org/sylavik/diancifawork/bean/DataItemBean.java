/*
 * A record of id, name, image address, description, an integer state and a file address. Each
 * field has a getter, and none has a setter.
 */
package org.sylavik.diancifawork.bean;

public class DataItemBean {
    private String id;
    private String name;
    private String imgurl;
    private String describe;
    private int state;
    private String fileurl;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getDescribe() {
        return describe;
    }

    public int getState() {
        return state;
    }

    public String getFileurl() {
        return fileurl;
    }
}
