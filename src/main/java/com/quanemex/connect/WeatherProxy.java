package com.quanemex.connect;

import com.quanemex.connect.connector.ServerConnector;
import com.quanemex.connect.exception.ServerResultException;
import com.quanemex.connect.parser.ServerResultParser;
import com.quanemex.connect.po.WeatherItem;

public class WeatherProxy {
    /**
     * 添加天气
     * 
     * @param locationId
     *            位置 ID
     * @param temperature
     *            温度
     * @param code
     *            代码（枚举）
     * @param description
     *            描述文字
     * @param createTime
     *            创建时间
     * @return 添加后的天气
     */
    public static WeatherItem weatherAdd(String locationId, Float temperature, Integer code, String description, Long createTime) throws ServerResultException {
        WeatherItem result = null;
        // locationId, temperature and code are required; description and createTime are optional.
        String rs = ServerConnector.weatherAdd(locationId, temperature, code, description, createTime);
        if (rs != null) {
            result = ServerResultParser.parseWeatherAdd(rs);
        }
        return result;
    }

    /**
     * 获取天气
     * 
     * @param weatherId
     *            天气 ID
     * @return 天气
     */
    public static WeatherItem weatherGet(String weatherId) throws ServerResultException {
        WeatherItem result = null;
        // A null weatherId returns null without a request.
        String rs = ServerConnector.weatherGet(weatherId);
        if (rs != null) {
            result = ServerResultParser.parseWeatherGet(rs);
        }
        return result;
    }
}
