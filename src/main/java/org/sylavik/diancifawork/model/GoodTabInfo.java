/*
 * Holds one goods category tab as a read-only id and name.
 */
package org.sylavik.diancifawork.model;

public class GoodTabInfo {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
