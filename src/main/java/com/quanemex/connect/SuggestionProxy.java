package com.quanemex.connect;

import com.quanemex.connect.connector.ServerConnector;
import com.quanemex.connect.exception.ServerResultException;
import com.quanemex.connect.parser.ServerResultParser;
import com.quanemex.connect.po.SuggestionItem;

public class SuggestionProxy {
    /**
     * 添加建议
     * 
     * @param versionType
     *            应用类型（枚举）
     * @param versionName
     *            版本名称
     * @param versionCode
     *            版本代码
     * @param deviceId
     *            设备 ID
     * @param userId
     *            用户 ID
     * @param accountId
     *            用户账号 ID
     * @param content
     *            内容
     * @param emailAddress
     *            邮箱地址
     * @param mobilePhone
     *            手机号
     * @return 添加后的建议
     */
    public static SuggestionItem suggestionAdd(Integer versionType, String versionName, Integer versionCode, String deviceId, String userId, String accountId, String content, String emailAddress, String mobilePhone) throws ServerResultException {
        SuggestionItem result = null;
        // versionType, versionName and versionCode are required. The rest, including accountId and
        // userId, are optional, so a suggestion can be sent without an account. A null response
        // gives a null result.
        String rs = ServerConnector.suggestionAdd(versionType, versionName, versionCode, deviceId, userId, accountId, content, emailAddress, mobilePhone);
        if (rs != null) {
            result = ServerResultParser.parseSuggestionAdd(rs);
        }
        return result;
    }
}
