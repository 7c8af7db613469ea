/*
 * A record of an id, a name, a header image address and a modify time kept as a string, with
 * getters only.
 */
package org.sylavik.diancifawork.bean;

public class DynamicBean {
    private String id;
    private String name;
    private String headerImage;
    private String modifytime;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHeaderImage() {
        return headerImage;
    }

    public String getModifytime() {
        return modifytime;
    }
}
