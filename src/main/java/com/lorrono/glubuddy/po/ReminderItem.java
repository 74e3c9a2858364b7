/*
 * Holds one immutable reminder: a name, a time of day as separate hour and minute ints, one int
 * per weekday, and an active int. The constructor sets every value, which is only read afterwards.
 * The class does not compute a trigger time and does not interpret the weekday values.
 */
package com.lorrono.glubuddy.po;

public class ReminderItem {
    private int _id;
    private String name;
    /**
     * Stored as given; nothing limits it to 0 to 23, nor minute to 0 to 59.
     */
    private int hourOfDay;
    private int minute;
    private int mondayRepeat;
    private int tuesdayRepeat;;
    private int wednesdayRepeat;
    private int thursdayRepeat;
    private int fridayRepeat;
    private int saturdayRepeat;
    private int sundayRepeat;
    private int active;

    /**
     * The weekday arguments run Monday to Sunday in that order and are all ints, so a swapped pair
     * is stored silently.
     */
    public ReminderItem(int _id, String name, int hourOfDay, int minute,
                        int mondayRepeat, int tuesdayRepeat,
                        int wednesdayRepeat, int thursdayRepeat,
                        int fridayRepeat, int saturdayRepeat,
                        int sundayRepeat, int active) {
        this._id = _id;
        this.name = name;
        this.hourOfDay = hourOfDay;
        this.minute = minute;
        this.mondayRepeat = mondayRepeat;
        this.tuesdayRepeat = tuesdayRepeat;
        this.wednesdayRepeat = wednesdayRepeat;
        this.thursdayRepeat = thursdayRepeat;
        this.fridayRepeat = fridayRepeat;
        this.saturdayRepeat = saturdayRepeat;
        this.sundayRepeat = sundayRepeat;
        this.active = active;
    }

    public int get_id() {
        return _id;
    }

    public String getName() {
        return name;
    }

    public int getHourOfDay() {
        return hourOfDay;
    }

    public int getMinute() {
        return minute;
    }

    public int getMondayRepeat() {
        return mondayRepeat;
    }

    public int getTuesdayRepeat() {
        return tuesdayRepeat;
    }

    public int getWednesdayRepeat() {
        return wednesdayRepeat;
    }

    public int getThursdayRepeat() {
        return thursdayRepeat;
    }

    public int getFridayRepeat() {
        return fridayRepeat;
    }

    public int getSaturdayRepeat() {
        return saturdayRepeat;
    }

    public int getSundayRepeat() {
        return sundayRepeat;
    }

    /**
     * Returned as a plain int; the class defines no constants for its values.
     */
    public int getActive() {
        return active;
    }
}
