/*
 * Fetches the latest version for an application type and parses the server reply into a
 * VersionItem, returning null when no reply comes back.
 */
package com.quanemex.connect;

import com.quanemex.connect.connector.ServerConnector;
import com.quanemex.connect.exception.ServerResultException;
import com.quanemex.connect.parser.ServerResultParser;
import com.quanemex.connect.po.VersionItem;

public class VersionProxy {
    /**
     * 获取最新版本
     * 
     * @param type
     *            应用类型（枚举）
     * @return 最新版本信息
     */
    public static VersionItem versionGetLatest(Integer type) throws ServerResultException {
        VersionItem result = null;
        // A null type makes ServerConnector skip the request, so the result is null.
        String rs = ServerConnector.versionGetLatest(type);
        if (rs != null) {
            result = ServerResultParser.parseVersionGetLatest(rs);
        }
        return result;
    }
}
