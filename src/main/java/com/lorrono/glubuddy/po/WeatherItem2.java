/*
 * Holds one weather reading: a location id, a temperature double, an int code, a note, a type and
 * a long date. Only sid can be replaced after construction, through setSid; every other field
 * keeps its constructed value.
 */
package com.lorrono.glubuddy.po;

public class WeatherItem2 {
    /**
     * Codes 1 to 3 for type, numbered as in LocationItem2; stored unchecked.
     */
    public static final int TYPE_READY = 1;
    public static final int TYPE_FAILED = 2;
    public static final int TYPE_SENT = 3;

    private int _id;
    private String sid;
    private int locationId;
    private double temperature;
    private int code;
    private String note;
    private int type;
    private long date;

    /**
     * Keeps temperature as a raw double with no unit attached.
     */
    public WeatherItem2(int _id, String sid, int locationId, double temperature, int code, String note, int type, long date) {
        this._id = _id;
        this.sid = sid;
        this.locationId = locationId;
        this.temperature = temperature;
        this.code = code;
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

    public int getLocationId() {
        return locationId;
    }

    public double getTemperature() {
        return temperature;
    }

    public int getCode() {
        return code;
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
