/*
 * Describes a message recipient with avatar, name, type and username, for the to part of
 * BaseChatInfo; only id can be read back.
 */
package org.sylavik.diancifawork.home.contact.perfectCouple.model;

public class ToOneInfo {
    private String avatar;
    private String id;
    private String name;
    private String type;
    private String username;

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
