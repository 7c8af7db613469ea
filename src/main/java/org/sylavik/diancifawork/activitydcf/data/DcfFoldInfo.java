package org.sylavik.diancifawork.activitydcf.data;

/**
 * One choice of a DcfFoldView: its text and whether it is the selected one.
 */
public class DcfFoldInfo {
    private boolean select;
    private Object data;

    public DcfFoldInfo(boolean select, Object data) {
        this.select = select;
        this.data = data;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public Object getData() {
        return data;
    }
}
