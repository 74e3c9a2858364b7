/*
 * Read-only row of display values. Unlike DataItem3 and DataItem4, it holds leibie and subclass as
 * Strings rather than ints, alongside an id, value, note and date.
 */
package com.lorrono.glubuddy.po;

public class DataListItem {
    private int id;     // id of data item
    private String leibie;
    private String subclass;
    private double value;
    private String note;
    private long date;

    /**
     * Stores each argument as given; null strings are kept.
     */
    public DataListItem(int id, String leibie, String subclass, double value,
                        String note, long date) {
        this.id = id;
        this.leibie = leibie;
        this.subclass = subclass;
        this.value = value;
        this.note = note;
        this.date = date;
    }

    public int getId() {
        return id;
    }

    public String getLeibie() {
        return leibie;
    }

    public String getSubclass() {
        return subclass;
    }

    public double getValue() {
        return value;
    }

    public String getNote() {
        return note;
    }

    public long getDate() {
        return date;
    }
}
