package com.quanemex.connect;

import com.quanemex.connect.connector.ServerConnector;
import com.quanemex.connect.exception.ServerResultException;
import com.quanemex.connect.parser.ServerResultParser;
import com.quanemex.connect.po.UserItem;

import java.util.List;

/**
 * User wrapper scoped to one account. Each call returns null when ServerConnector sends nothing or
 * gets no response, and ServerResultException arises only from parsing.
 */
public class UserProxy {
    /**
     * 添加用户
     * 
     * @param accountId
     *            用户账号 ID
     * @param username
     *            用户名称
     * @param emailAddress
     *            邮箱地址
     * @param mobilePhone
     *            手机号码
     * @param gender
     *            性别
     * @param weight
     *            体重
     * @param birthYear
     *            生日-年
     * @param birthMonth
     *            生日-月
     * @param birthDay
     *            生日-日
     * @return 添加后的用户数据
     */
    public static UserItem userAdd(String accountId, String username, String emailAddress, String mobilePhone, Integer gender, Float weight, Integer birthYear, Integer birthMonth, Integer birthDay) throws ServerResultException {
        UserItem result = null;
        // accountId and username are required. All profile fields are optional and are left out of
        // the request when null.
        String rs = ServerConnector.userAdd(accountId, username, emailAddress, mobilePhone, gender, weight, birthYear, birthMonth, birthDay);
        if (rs != null) {
            result = ServerResultParser.parseUserAdd(rs);
        }
        return result;
    }

    /**
     * 查询用户列表
     * 
     * @param accountId
     *            用户账号 ID
     * @return 用户列表
     */
    public static List<UserItem> userQuery(String accountId) throws ServerResultException {
        List<UserItem> result = null;
        // A null result means no request or no response. Callers must tell this apart from any
        // empty list the parser returns.
        String rs = ServerConnector.userQuery(accountId);
        if (rs != null) {
            result = ServerResultParser.parseUserQuery(rs);
        }
        return result;
    }

    /**
     * 修改用户
     * 
     * @param accountId
     *            用户账号 ID
     * @param userId
     *            用户 ID
     * @param username
     *            用户名称
     * @param emailAddress
     *            邮箱地址
     * @param mobilePhone
     *            手机号码
     * @param gender
     *            性别
     * @param weight
     *            体重
     * @param birthYear
     *            生日-年
     * @param birthMonth
     *            生日-月
     * @param birthDay
     *            生日-日
     * @return 修改后的用户数据
     */
    public static UserItem userModify(String accountId, String userId, String username, String emailAddress, String mobilePhone, Integer gender, Float weight, Integer birthYear, Integer birthMonth, Integer birthDay) throws ServerResultException {
        UserItem result = null;
        // accountId and userId are required. Only non-null fields are sent, so null here means
        // "not sent" rather than "clear this field".
        String rs = ServerConnector.userModify(accountId, userId, username, emailAddress, mobilePhone, gender, weight, birthYear, birthMonth, birthDay);
        if (rs != null) {
            result = ServerResultParser.parseUserModify(rs);
        }
        return result;
    }

    /**
     * 删除用户
     * 
     * @param accountId
     *            用户账号 ID
     * @param userId
     *            用户 ID
     * @return 操作结果，若失败则为 null
     */
    public static UserItem userDelete(String accountId, String userId) throws ServerResultException {
        UserItem result = null;
        // Both IDs are required, or nothing is sent and null is returned.
        String rs = ServerConnector.userDelete(accountId, userId);
        if (rs != null) {
            result = ServerResultParser.parseUserDelete(rs);
        }
        return result;
    }
}
