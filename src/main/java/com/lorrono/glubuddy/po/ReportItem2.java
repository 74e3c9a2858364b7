/*
 * Holds one immutable report: a type, content text, start and end dates both as longs and as
 * String tags, and a level. The long dates and the tags are stored independently, so nothing keeps
 * them consistent.
 */
package com.lorrono.glubuddy.po;

public class ReportItem2 {
    /**
     * Codes for type: 1 week, 2 month, the same numbers as the report types in ReportListItem.
     */
    public static final int TYPE_WEEK = 1;
    public static final int TYPE_MONTH = 2;

    private int _id;
    private int type;
    private String content;
    private long startDate;
    private long endDate;
    private String startDateTag;
    private String endDateTag;
    private int level;

    /**
     * Does not check that startDate comes before endDate.
     */
    public ReportItem2(int _id, int type, String content, long startDate, long endDate, String startDateTag, String endDateTag, int level) {
        this._id = _id;
        this.type = type;
        this.content = content;
        this.startDate = startDate;
        this.endDate = endDate;
        this.startDateTag = startDateTag;
        this.endDateTag = endDateTag;
        this.level = level;
    }

    public int get_id() {

        return _id;
    }

    public int getType() {
        return type;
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

    public String getStartDateTag() {
        return startDateTag;
    }

    public String getEndDateTag() {
        return endDateTag;
    }

    public int getLevel() {
        return level;
    }
}
