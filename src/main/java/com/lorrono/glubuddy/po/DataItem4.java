/*
 * Holds one immutable data record with the same first twelve fields as DataItem3, plus updateTime,
 * modifyTime and modifyType. Values go in once through the constructor and come out only through
 * getters. The class does not check the codes below and does not derive any field from another.
 */
package com.lorrono.glubuddy.po;

public class DataItem4 {
    /**
     * Only 0 is defined for type here, unlike DataItem3's codes 1 to 3.
     */
    public static final int TYPE_NONE = 0;
    public static final int TIME_TAG_MORNING = 1;
    public static final int TIME_TAG_AFTERNOON = 2;
    public static final int TIME_TAG_EVENING = 3;
    public static final int TIME_TAG_NIGHT = 4;

    /**
     * Codes for modifyType: 1 add, 2 modify, 3 delete; any other int is stored as given.
     */
    public static final int MODIFY_TYPE_ADD = 1;
    public static final int MODIFY_TYPE_MODIFY = 2;
    public static final int MODIFY_TYPE_DELETE = 3;

    private int _id;
    private String sid;
    private int weatherId;
    private int locationId;
    private int userId;
    private int leibie;
    private int subclass;
    private double value;
    private String note;
    private int timeTag;
    private int type;
    private long date;
    private long updateTime;
    private long modifyTime;
    private int modifyType;

    /**
     * Takes fifteen positional arguments, and many neighbours share a type. weatherId, locationId,
     * userId, leibie, subclass, timeTag and type are all ints, and date, updateTime and modifyTime
     * are all longs, so a swapped pair is stored silently.
     */
    public DataItem4(int _id, String sid, int weatherId, int locationId,
                    int userId, int leibie, int subclass, double value,
                    String note, int timeTag, int type, long date,
                    long updateTime, long modifyTime, int modifyType) {
        this._id = _id;
        this.sid = sid;
        this.weatherId = weatherId;
        this.locationId = locationId;
        this.userId = userId;
        this.leibie = leibie;
        this.subclass = subclass;
        this.value = value;
        this.note = note;
        this.timeTag = timeTag;
        this.type = type;
        this.date = date;
        this.updateTime = updateTime;
        this.modifyTime = modifyTime;
        this.modifyType = modifyType;
    }

    public int get_id() {
        return _id;
    }

    public String getSid() {
        return sid;
    }

    public int getWeatherId() {
        return weatherId;
    }

    public int getLocationId() {
        return locationId;
    }

    public int getUserId() {
        return userId;
    }

    public int getLeibie() {
        return leibie;
    }

    public int getSubclass() {
        return subclass;
    }

    public double getValue() {
        return value;
    }

    public String getNote() {
        return note;
    }

    public int getTimeTag() {
        return timeTag;
    }

    public int getType() {
        return type;
    }

    public long getDate() {
        return date;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public int getModifyType() {
        return modifyType;
    }
}
