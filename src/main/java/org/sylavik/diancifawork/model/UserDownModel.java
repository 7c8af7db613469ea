/*
 * Describes one download as a source URL plus a file name and path; each field is freely settable
 * and nothing is checked.
 */
package org.sylavik.diancifawork.model;

public class UserDownModel {
    private String downUrl;
    private String fileName;
    private String filePath;

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
