/*
 * Describes the sender, the mine part of BaseChatInfo: id is the only field with a getter, and
 * avatar, username, content and the mine flag are only set here.
 */
package org.sylavik.diancifawork.home.contact.perfectCouple.model;

public class MineInfo {
    private String id;
    private String avatar;
    private String username;
    private String content;
    private boolean mine;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMine(boolean mine) {
        this.mine = mine;
    }
}
