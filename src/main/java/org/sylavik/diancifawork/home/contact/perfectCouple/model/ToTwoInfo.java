/*
 * Describes a recipient that carries a groupname, for the to part of BaseChatInfo; like ToOneInfo,
 * id is its only readable field.
 */
package org.sylavik.diancifawork.home.contact.perfectCouple.model;

public class ToTwoInfo {
    private String avatar;
    private String groupname;
    private String id;
    private String name;
    private String type;

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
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
}
