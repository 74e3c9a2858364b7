/*
 * Holds one latitude and longitude pair with a note, a type code and a long date. Only sid can
 * change after construction, through setSid; all other fields are fixed.
 */
package com.lorrono.glubuddy.po;

public class LocationItem2 {
    /**
     * Codes 1 to 3 for type, numbered the same as in WeatherItem2; the constructor stores type
     * without checking it.
     */
    public static final int TYPE_READY = 1;
    public static final int TYPE_FAILED = 2;
    public static final int TYPE_SENT = 3;

    private int _id;
    private String sid;
    private double latitude;
    private double longitude;
    private String note;
    private int type;
    private long date;

    /**
     * Stores the coordinates as doubles exactly as given, with no range check.
     */
    public LocationItem2(int _id, String sid, double latitude, double longitude, String note, int type, long date) {
        this._id = _id;
        this.sid = sid;
        this.latitude = latitude;
        this.longitude = longitude;
        this.note = note;
        this.type = type;
        this.date = date;
    }

    public int get_id() {
        return _id;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String id) {
        this.sid = id;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getNote() {
        return note;
    }

    public int getType() {
        return type;
    }

    public long getDate() {
        return date;
    }
}
