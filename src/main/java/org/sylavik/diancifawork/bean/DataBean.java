/*
 * An id and a name, readable through getters, with no setters.
 */
package org.sylavik.diancifawork.bean;

public class DataBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
