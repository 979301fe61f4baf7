/*
 * Plain holder for one settings row: its title and info text, whether it has a switch or a
 * progress bar, and a click type number. Every field has a setter; all but titleId also have a
 * getter.
 */
package com.valsadex.uirelated.otherabout.bean;

/**
 * One row of the settings list.
 */
public class WSBean {
    private int titleId;
    private String WSTitle;
    private String WSInfo;
    private boolean hasOnOff;
    private boolean showProcessbar;
    /**
     * Like the other fields, stays at its default (0, null or false) until set.
     */
    private int clickType;

    public void setTitleId(int titleId) {
        this.titleId = titleId;
    }

    public String getWSTitle() {
        return WSTitle;
    }

    public void setWSTitle(String WSTitle) {
        this.WSTitle = WSTitle;
    }

    public String getWSInfo() {
        return WSInfo;
    }

    public void setWSInfo(String WSInfo) {
        this.WSInfo = WSInfo;
    }

    public boolean isHasOnOff() {
        return hasOnOff;
    }

    public void setHasOnOff(boolean hasOnOff) {
        this.hasOnOff = hasOnOff;
    }

    public boolean isShowProcessbar() {
        return showProcessbar;
    }

    public void setShowProcessbar(boolean showProcessbar) {
        this.showProcessbar = showProcessbar;
    }

    public int getClickType() {
        return clickType;
    }

    public void setClickType(int clickType) {
        this.clickType = clickType;
    }
}
