/*
 * Holds one account's profile in memory: identifiers, login email and password, name, phone, a
 * birth date split into three ints, weight, gender and two long timestamps. The constructor sets
 * all state. Setters can later replace most fields, but mobilePhone, birthMonth and birthDay have
 * only getters, so they keep their constructed values for the life of the object. No method
 * validates or converts a value.
 */
package com.lorrono.glubuddy.po;

public class AccountItem {
    private String sid;
    private String emailAddress;
    private String password;
    private String userId;
    private String username;
    private String mobilePhone;
    private int birthYear;
    private int birthMonth;
    private int birthDay;
    private double weight;
    private int gender;
    private long updateTime;
    private long modifyTime;



    /**
     * Stores all thirteen arguments unchanged, so nulls and out-of-range numbers are accepted.
     * Arguments must be passed in exactly this order because neighbours share a type: birthYear,
     * birthMonth and birthDay are three adjacent ints, and a swapped pair compiles and is stored
     * without complaint.
     */
    public AccountItem(String sid, String emailAddress, String password, String userId, String username, String mobilePhone, int birthYear, int birthMonth, int birthDay, double weight, int gender, long updateTime, long modifyTime) {
        this.sid = sid;
        this.emailAddress = emailAddress;
        this.password = password;
        this.userId = userId;
        this.username = username;
        this.mobilePhone = mobilePhone;
        this.birthYear = birthYear;
        this.birthMonth = birthMonth;
        this.birthDay = birthDay;
        this.weight = weight;
        this.gender = gender;
        this.updateTime = updateTime;
        this.modifyTime = modifyTime;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String id) {
        this.sid = id;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String email) {
        this.emailAddress = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String id) {
        this.userId = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String name) {
        this.username = name;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public int getBirthYear() {
        return birthYear;
    }

    /**
     * Replaces only the year, since month and day have no setters. A different full birth date
     * therefore needs a new object.
     */
    public void setBirthYear(int year) {
        this.birthYear = year;
    }

    public int getBirthMonth() {
        return birthMonth;
    }

    public int getBirthDay() {
        return birthDay;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double value) {
        this.weight = value;
    }

    public int getGender() {
        return  gender;
    }

    public void setGender(int gen) {
        this.gender = gen;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long time) {
        this.updateTime = time;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long time) {
        this.modifyTime = time;
    }

}
