package com.quanemex.connect;

import com.quanemex.connect.connector.ServerConnector;
import com.quanemex.connect.exception.ServerResultException;
import com.quanemex.connect.parser.ServerResultParser;
import com.quanemex.connect.po.AccountVariableItem;

/**
 * Thin account wrapper: each method forwards to ServerConnector and passes the raw response to
 * ServerResultParser. A null response skips parsing and returns null.
 */
public class AccountProxy {
    /**
     * 登录
     * 
     * @param emailAddress
     *            邮箱地址
     * @param password
     *            密码
     * @param deviceId
     *            设备 ID
     * @param deviceType
     *            设备类型
     * @return 结果，若失败则为 null
     */
    public static AccountVariableItem login(String emailAddress, String password, String deviceId, String deviceType) throws ServerResultException {
        AccountVariableItem result = null;
        // A null response means ServerConnector sent no request, because emailAddress or password
        // was null, or the post gave no response. Both cases return null. ServerResultException
        // can only come from the parser, since the connector declares no checked exceptions.
        String rs = ServerConnector.login(emailAddress, password, deviceId, deviceType);
        if (rs != null) {
            result = ServerResultParser.parseLogin(rs);
        }
        return result;
    }

    /**
     * 注册
     * 
     * @param emailAddress
     *            邮箱地址
     * @param password
     *            密码
     * @param mobilePhone
     *            手机号码
     * @param username
     *            用户名称
     * @param gender
     *            性别
     * @param weight
     *            体重
     * @param birthYear
     *            生日：年
     * @param birthMonth
     *            生日：月
     * @param birthDay
     *            生日：日
     * @param deviceId
     *            设备 ID
     * @param deviceType
     *            设备类型
     * @return 结果，若失败则为 null
     */
    public static AccountVariableItem register(String emailAddress, String password, String mobilePhone, String username, Integer gender, Float weight, Integer birthYear, Integer birthMonth, Integer birthDay, String deviceId, String deviceType) throws ServerResultException {
        AccountVariableItem result = null;
        // Only emailAddress and password are required here. Every other null argument is left out
        // of the request.
        String rs = ServerConnector.register(emailAddress, password, mobilePhone, username, gender, weight, birthYear, birthMonth, birthDay, deviceId, deviceType);
        if (rs != null) {
            result = ServerResultParser.parseRegister(rs);
        }
        return result;
    }
}
