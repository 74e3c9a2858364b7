/*
 * Holds one report as a list entry: the report fields without the date tags, plus a state. Type
 * and state have setters, so an entry can switch between its state codes in place. The id,
 * content, dates and level stay fixed.
 */
package com.lorrono.glubuddy.po;

public class ReportListItem {
    public static final int TYPE_WEEK_REPORT = 1;
    public static final int TYPE_MONTH_REPORT = 2;

    /**
     * State codes 1 and 2; setState accepts any int, so values outside these are kept.
     */
    public static final int STATE_NOT_SHOW_CONTENT = 1;
    public static final int STATE_SHOW_CONTENT = 2;

    private int _id;
    private int type;
    private String content;
    private long startDate;
    private long endDate;
    private int level;
    private int state;

    public ReportListItem(int _id, int type, String content, long startDate, long endDate, int level, int state) {
        this._id = _id;
        this.type = type;
        this.content = content;
        this.startDate = startDate;
        this.endDate = endDate;
        this.level = level;
        this.state = state;
    }

    public int get_id() {
        return _id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {

        return content;
    }

    public long getStartDate() {
        return startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public int getLevel() {
        return level;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
