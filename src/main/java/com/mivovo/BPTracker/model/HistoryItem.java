/*
 * A plain mutable holder for one reading. LocalDBManager copies each field to and from a column of
 * the same meaning, and the tests build items through the setters.
 */
package com.mivovo.BPTracker.model;

/**
 * One blood pressure reading; id is its row in LocalDBManager's table.
 */
public class HistoryItem {

    /**
     * Zero until LocalDBManager.addNewHistoryItem stores the item and sets it; update and remove
     * find the row by this value.
     */
    private long id;
    /**
     * Milliseconds since the epoch, as the tests read it back with Calendar.setTimeInMillis; the
     * history query sorts on it.
     */
    private long timeCreated;
    private int systolic;
    private int diastolic;
    private int pulse;
    /**
     * Holds the category that Utility.BPRangeMatch gives and is stored, not recomputed on read, so
     * it must be set again when the values change: 135/85 is 2, and editing systolic to 185 makes
     * it 4.
     */
    private int status;
    private String site;
    private String posture;
    private String notes;
    private String tag;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getTimeCreated() {
        return timeCreated;
    }

    public void setTimeCreated(long timeCreated) {
        this.timeCreated = timeCreated;
    }

    public int getSystolic() {
        return systolic;
    }

    public void setSystolic(int systolic) {
        this.systolic = systolic;
    }

    public int getDiastolic() {
        return diastolic;
    }

    public void setDiastolic(int diastolic) {
        this.diastolic = diastolic;
    }

    public int getPulse() {
        return pulse;
    }

    public void setPulse(int pulse) {
        this.pulse = pulse;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getPosture() {
        return posture;
    }

    public void setPosture(String posture) {
        this.posture = posture;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
