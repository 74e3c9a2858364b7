/*
 * A plain holder for one weather reading: a condition code, a description and a temperature, plus
 * the latitude and longitude it applies to and a creation time. Each field has only a getter and a
 * setter, and no value is checked or converted.
 */
package com.lorrono.glubuddy.po;

/**
 * The weather and place read from the weather service; createTime stays -1 until set.
 */
public class WeatherAndLocationItem {

    /**
     * Boxed Doubles for the temperature and coordinates, so each stays null until its setter is
     * called rather than reading as 0.0.
     */
    private String code;
    private String description;
    private Double temperature;
    private Double latitude;
    private Double longitude;
    /**
     * A primitive long, so -1 marks "not set" where null cannot.
     */
    private long createTime = -1;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Double getTemperature() {
        return temperature;
    }

    public void setTemperature(Double temperature) {
        this.temperature = temperature;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
