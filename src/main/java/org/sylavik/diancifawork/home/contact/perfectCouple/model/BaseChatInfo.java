package org.sylavik.diancifawork.home.contact.perfectCouple.model;

/**
 * A chat message as sent over the websocket: mine is the sender, to the friend or the group.
 */
public class BaseChatInfo<T> {
    private MineInfo mine;
    private T to;

    public void setMine(MineInfo mine) {
        this.mine = mine;
    }

    public void setTo(T to) {
        this.to = to;
    }
}
