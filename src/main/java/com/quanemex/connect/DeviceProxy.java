package com.quanemex.connect;

import com.quanemex.connect.connector.ServerConnector;
import com.quanemex.connect.exception.ServerResultException;
import com.quanemex.connect.parser.ServerResultParser;
import com.quanemex.connect.po.DeviceItem;

/**
 * Device wrapper: a null response from ServerConnector skips parsing and yields null.
 */
public class DeviceProxy {
    /**
     * 添加设备
     * 
     * @param accountId
     *            用户账号 ID
     * @param deviceId
     *            设备 ID
     * @param deviceType
     *            设备类型
     * @return 操作结果，若失败则为 null
     */
    public static DeviceItem deviceAdd(String accountId, String deviceId, String deviceType) throws ServerResultException {
        DeviceItem result = null;
        // accountId and deviceId are required, otherwise null comes back without a request.
        // deviceType is optional.
        String rs = ServerConnector.deviceAdd(accountId, deviceId, deviceType);
        if (rs != null) {
            result = ServerResultParser.parseDeviceAdd(rs);
        }
        return result;
    }

    /**
     * 删除设备
     * 
     * @param accountId
     *            用户账号 ID
     * @param deviceId
     *            设备 ID
     * @return 操作结果，若失败则为 null
     */
    public static DeviceItem deviceDelete(String accountId, String deviceId) throws ServerResultException {
        DeviceItem result = null;
        // Both IDs are required, or null is returned without a request.
        String rs = ServerConnector.deviceDelete(accountId, deviceId);
        if (rs != null) {
            result = ServerResultParser.parseDeviceDelete(rs);
        }
        return result;
    }
}
