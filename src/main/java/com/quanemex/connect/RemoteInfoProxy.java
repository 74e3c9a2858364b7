/*
 * Asks the server for its status with an unconditional POST to /remote_info/check and parses any
 * non-null reply into a RemoteInfoItem; a null reply gives null.
 */
package com.quanemex.connect;

import com.quanemex.connect.connector.ServerConnector;
import com.quanemex.connect.exception.ServerResultException;
import com.quanemex.connect.parser.ServerResultParser;
import com.quanemex.connect.po.RemoteInfoItem;

public class RemoteInfoProxy {
    /**
     * 远程状态检查
     * 
     * @return 远程状态信息
     */
    public static RemoteInfoItem remoteInfoCheck() throws ServerResultException{
        RemoteInfoItem result = null;
        String rs = ServerConnector.remoteInfoCheck();
        if (rs != null) {
            result = ServerResultParser.parseRemoteInfoCheck(rs);
        }
        return result;
    }
}
