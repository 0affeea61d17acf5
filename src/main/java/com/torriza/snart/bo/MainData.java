/*
 * Mutable holder for six status and configuration values, set and read only through plain getters
 * and setters. Nothing is validated or converted: dataversion is a plain int, while the upgrade,
 * ads and status flags are kept as strings. toString lists every field, with the string fields in
 * quotes, for logging.
 */
package com.torriza.snart.bo;

public class MainData {
    private String status;
    /**
     * Starts as the string "false" rather than null, so getLatestapp returns a value even if its
     * setter is never called; the other strings start as null and dataversion starts at 0.
     */
    private String latestapp = "false";
    private String forceappupgrade;
    private String upgrademsg;
    private int dataversion;
    private String showads;

    public String getShowads() {
        return showads;
    }

    public void setShowads(String showads) {
        this.showads = showads;
    }

    public int getDataversion() {
        return dataversion;
    }

    public void setDataversion(int dataversion) {
        this.dataversion = dataversion;
    }

    public String getForceappupgrade() {
        return forceappupgrade;
    }

    public void setForceappupgrade(String forceappupgrade) {
        this.forceappupgrade = forceappupgrade;
    }

    public String getUpgrademsg() {
        return upgrademsg;
    }

    public void setUpgrademsg(String upgrademsg) {
        this.upgrademsg = upgrademsg;
    }

    public String getLatestapp() {
        return latestapp;
    }

    public void setLatestapp(String latestapp) {
        this.latestapp = latestapp;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "MainData{" +
                "status='" + status + '\'' +
                ", latestapp='" + latestapp + '\'' +
                ", forceappupgrade='" + forceappupgrade + '\'' +
                ", upgrademsg='" + upgrademsg + '\'' +
                ", dataversion=" + dataversion +
                ", showads='" + showads + '\'' +
                '}';
    }
}
