/*
 * Wraps the location endpoints. Each method passes its arguments to ServerConnector, which builds
 * and posts the request and returns the raw reply. A non-null reply then goes to
 * ServerResultParser to build a LocationItem, and a null reply gives a null result.
 */
package com.quanemex.connect;

import com.quanemex.connect.connector.ServerConnector;
import com.quanemex.connect.exception.ServerResultException;
import com.quanemex.connect.parser.ServerResultParser;
import com.quanemex.connect.po.LocationItem;

public class LocationProxy {
    /**
     * 添加位置
     * 
     * @param latitude
     *            纬度
     * @param longitude
     *            经度
     * @param description
     *            描述文字
     * @param createTime
     *            创建时间
     * @return 添加后的位置
     */
    public static LocationItem locationAdd(Float latitude, Float longitude, String description, Long createTime) throws ServerResultException {
        LocationItem result = null;
        // ServerConnector sends nothing and returns null when latitude or longitude is null, so
        // this method then returns null.
        String rs = ServerConnector.locationAdd(latitude, longitude, description, createTime);
        if (rs != null) {
            result = ServerResultParser.parseLocationAdd(rs);
        }
        return result;
    }

    /**
     * 获取位置
     * 
     * @param locationId
     *            位置 ID
     * @return 位置
     */
    public static LocationItem locationGet(String locationId) throws ServerResultException {
        LocationItem result = null;
        // A null locationId also skips the request and yields null.
        String rs = ServerConnector.locationGet(locationId);
        if (rs != null) {
            result = ServerResultParser.parseLocationGet(rs);
        }
        return result;
    }
}
