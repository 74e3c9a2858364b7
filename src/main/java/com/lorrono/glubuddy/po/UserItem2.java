/*
 * Holds one immutable user record: two ids, a name, age as a single int, weight and a gender code.
 * Unlike AccountItem, it has no birth date and no setter.
 */
package com.lorrono.glubuddy.po;

public class UserItem2 {
    /**
     * Codes for gender; the constructor does not check the value against them.
     */
    public static final int GENDER_MALE = 1;
    public static final int GENDER_FEMALE = 2;

    private int _id;
    private String sid;
    private String name;
    private int age;
    private double weight;
    private int gender;

    public UserItem2(int _id, String sid, String name, int age, double weight, int gender) {
        this._id = _id;
        this.sid = sid;
        this.name = name;
        this.age = age;
        this.weight = weight;
        this.gender = gender;
    }

    public int get_id() {
        return _id;
    }

    public String getSid() {
        return sid;
    }

    public String getName() {
        return name;
    }

    public int getAge() {
        return age;
    }

    public double getWeight() {
        return weight;
    }

    public int getGender() {
        return gender;
    }
}
