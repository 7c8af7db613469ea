/*
 * Holds one good read from a server answer: id, name, image URL and money, all strings with
 * getters only.
 */
package org.sylavik.diancifawork.model;

public class GoodInfo {
    private String id;
    private String name;
    private String imgurl;
    private String money;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getMoney() {
        return money;
    }
}
