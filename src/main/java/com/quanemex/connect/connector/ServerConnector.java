package com.quanemex.connect.connector;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds form parameters for each endpoint and posts them through Connector. Every method follows
 * the same rules. If a required argument is null, no request is made and null is returned.
 * Optional arguments are added only when non-null, so the server never receives a key with an
 * empty value. Numbers are turned into text with String.valueOf. Map keys are the server's
 * snake_case field names and must match them exactly.
 */
public class ServerConnector {

    /**
     * Every endpoint URL is this base plus a path starting with "/". The base must not end with a
     * slash, or URLs would get a double slash such as "//login". The system property
     * glubuddy.server.url replaces it.
     */
    private static final String DOMAIN = System.getProperty("glubuddy.server.url", "https://api-v1.vitals-cloud.example"); // 服务器域名 

    /**
     * 登录 - 返回结果：AccountVariableItem.
     * 
     * @param emailAddress
     *            邮箱地址
     * @param password
     *            密码
     * @param deviceId
     *            设备 ID
     * @param deviceType
     *            设备类型
     * @return 服务器返回值，如果失败则为 null
     */
    public static String login(String emailAddress, String password, String deviceId, String deviceType) {
        String rs = null;
        String url = DOMAIN + "/login";
        // Email and password are the only required fields. A null for either returns null without
        // touching the network.
        if (emailAddress != null && password != null) {
            // A HashMap keeps no parameter order, and nothing here depends on the order in which
            // keys are sent.
            Map<String, String> pMap = new HashMap<String, String>();
            pMap.put("email_address", emailAddress);
            pMap.put("password", password);
            if (deviceId != null) {
                pMap.put("device_id", deviceId);
            }
            if (deviceType != null) {
                pMap.put("device_type", deviceType);
            }
            // rs holds whatever Connector.post returns. The proxies treat a null here as "no
            // result" and skip parsing.
            rs = Connector.post(url, pMap);
        }
        return rs;
    }

    /**
     * 注册 - 返回结果：AccountVariableItem.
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
     *            生日-年
     * @param birthMonth
     *            生日-月
     * @param birthDay
     *            生日-日
     * @param deviceId
     *            设备 ID
     * @param deviceType
     *            设备类型
     * @return 服务器返回值，如果失败则为 null
     */
    public static String register(String emailAddress, String password, String mobilePhone, String username, Integer gender, Float weight, Integer birthYear, Integer birthMonth, Integer birthDay, String deviceId, String deviceType) {
        String rs = null;
        String url = DOMAIN + "/register";
        // Registration shares login's required pair, so the two calls fail the same way on a
        // missing email or password.
        if (emailAddress != null && password != null) {
            Map<String, String> pMap = new HashMap<String, String>();
            pMap.put("email_address", emailAddress);
            pMap.put("password", password);
            if (mobilePhone != null) {
                pMap.put("mobile_phone", mobilePhone);
            }
            if (username != null) {
                pMap.put("username", username);
            }
            if (gender != null) {
                // String.valueOf on an Integer gives plain decimal text, for example gender 1
                // becomes "1".
                pMap.put("gender", String.valueOf(gender));
            }
            if (weight != null) {
                // String.valueOf on a Float always includes a decimal part: 65.5f gives "65.5" and
                // 70f gives "70.0". Values of 10^7 or more switch to exponent form such as
                // "1.0E7".
                pMap.put("weight", String.valueOf(weight));
            }
            if (birthYear != null) {
                pMap.put("birth_year", String.valueOf(birthYear));
            }
            if (birthMonth != null) {
                pMap.put("birth_month", String.valueOf(birthMonth));
            }
            if (birthDay != null) {
                pMap.put("birth_day", String.valueOf(birthDay));
            }
            if (deviceId != null) {
                pMap.put("device_id", deviceId);
            }
            if (deviceType != null) {
                pMap.put("device_type", deviceType);
            }
            rs = Connector.post(url, pMap);
        }
        return rs;
    }

    /**
     * 添加用户 - 返回结果：UserItem.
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
     * @return 服务器返回值，如果失败则为 null
     */
    public static String userAdd(String accountId, String username, String emailAddress, String mobilePhone, Integer gender, Float weight, Integer birthYear, Integer birthMonth, Integer birthDay) {
        String rs = null;
        String url = DOMAIN + "/user/add";
        // Here the owner is identified by accountId, and username is required instead of an email
        // address.
        if (accountId != null && username != null) {
            Map<String, String> pMap = new HashMap<String, String>();
            pMap.put("account_id", accountId);
            pMap.put("username", username);
            if (emailAddress != null) {
                pMap.put("email_address", emailAddress);
            }
            if (mobilePhone != null) {
                pMap.put("mobile_phone", mobilePhone);
            }
            if (gender != null) {
                pMap.put("gender", String.valueOf(gender));
            }
            if (weight != null) {
                pMap.put("weight", String.valueOf(weight));
            }
            if (birthYear != null) {
                pMap.put("birth_year", String.valueOf(birthYear));
            }
            if (birthMonth != null) {
                pMap.put("birth_month", String.valueOf(birthMonth));
            }
            if (birthDay != null) {
                pMap.put("birth_day", String.valueOf(birthDay));
            }
            rs = Connector.post(url, pMap);
        }
        return rs;
    }

    /**
     * 查询用户列表 - 返回结果：UserItem列表.
     * 
     * @param accountId
     *            用户账号 ID
     * @return 服务器返回值，如果失败则为 null
     */
    public static String userQuery(String accountId) {
        String rs = null;
        String url = DOMAIN + "/user/query";
        // Without accountId there is nothing to query, so null is returned and no request is made.
        if (accountId != null) {
            Map<String, String> pMap = new HashMap<String, String>();
            pMap.put("account_id", accountId);
            rs = Connector.post(url, pMap);
        }
        return rs;
    }

    /**
     * 修改用户 - 返回结果：UserItem.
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
     * @return 服务器返回值，如果失败则为 null
     */
    public static String userModify(String accountId, String userId, String username, String emailAddress, String mobilePhone, Integer gender, Float weight, Integer birthYear, Integer birthMonth, Integer birthDay) {
        String rs = null;
        String url = DOMAIN + "/user/modify";
        // Every profile field is optional. A null field is simply not sent, so this call has no
        // way to send an empty value that would blank a field.
        if (accountId != null && userId != null) {
            Map<String, String> pMap = new HashMap<String, String>();
            pMap.put("account_id", accountId);
            pMap.put("user_id", userId);
            if (username != null) {
                pMap.put("username", username);
            }
            if (emailAddress != null) {
                pMap.put("email_address", emailAddress);
            }
            if (mobilePhone != null) {
                pMap.put("mobile_phone", mobilePhone);
            }
            if (gender != null) {
                pMap.put("gender", String.valueOf(gender));
            }
            if (weight != null) {
                pMap.put("weight", String.valueOf(weight));
            }
            if (birthYear != null) {
                pMap.put("birth_year", String.valueOf(birthYear));
            }
            if (birthMonth != null) {
                pMap.put("birth_month", String.valueOf(birthMonth));
            }
            if (birthDay != null) {
                pMap.put("birth_day", String.valueOf(birthDay));
            }
            rs = Connector.post(url, pMap);
        }
        return rs;
    }

    /**
     * 删除用户 - 返回结果：UserItem.
     * 
     * @param accountId
     *            用户账号 ID
     * @param userId
     *            用户 ID
     * @return 服务器返回值，如果失败则为 null
     */
    public static String userDelete(String accountId, String userId) {
        String rs = null;
        String url = DOMAIN + "/user/delete";
        // Both IDs are required, or no request is made.
        if (accountId != null && userId != null) {
            Map<String, String> pMap = new HashMap<String, String>();
            pMap.put("account_id", accountId);
            pMap.put("user_id", userId);
            rs = Connector.post(url, pMap);
        }
        return rs;
    }

    /**
     * 添加设备 - 返回结果：DeviceItem.
     * 
     * @param accountId
     *            用户账号 ID
     * @param deviceId
     *            设备 ID
     * @param deviceType
     *            设备类型
     * @return 服务器返回值，如果失败则为 null
     */
    public static String deviceAdd(String accountId, String deviceId, String deviceType) {
        String rs = null;
        String url = DOMAIN + "/device/add";
        // deviceId is required here but optional in login and register. deviceType stays optional.
        if (accountId != null && deviceId != null) {
            Map<String, String> pMap = new HashMap<String, String>();
            pMap.put("account_id", accountId);
            pMap.put("device_id", deviceId);
            if (deviceType != null) {
                pMap.put("device_type", deviceType);
            }
            rs = Connector.post(url, pMap);
        }
        return rs;
    }

    /**
     * 删除设备 - 返回结果：DeviceItem.
     * 
     * @param accountId
     *            用户账号 ID
     * @param deviceId
     *            设备 ID
     * @return 服务器返回值，如果失败则为 null
     */
    public static String deviceDelete(String accountId, String deviceId) {
        String rs = null;
        String url = DOMAIN + "/device/delete";
        // Both IDs are required; nothing else is sent.
        if (accountId != null && deviceId != null) {
            Map<String, String> pMap = new HashMap<String, String>();
            pMap.put("account_id", accountId);
            pMap.put("device_id", deviceId);
            rs = Connector.post(url, pMap);
        }
        return rs;
    }

    /**
     * 添加位置 - 返回结果：LocationItem.
     * 
     * @param latitude
     *            纬度
     * @param longitude
     *            经度
     * @param description
     *            描述文字
     * @param createTime
     *            创建时间
     * @return 服务器返回值，如果失败则为 null
     */
    public static String locationAdd(Float latitude, Float longitude, String description, Long createTime) {
        String rs = null;
        String url = DOMAIN + "/location/add";
        // Both coordinates are required, and a null for either means no request.
        if (latitude != null && longitude != null) {
            Map<String, String> pMap = new HashMap<String, String>();
            // Coordinates go through Float text conversion, for example 31.2f becomes "31.2".
            pMap.put("latitude", String.valueOf(latitude));
            pMap.put("longitude", String.valueOf(longitude));
            if (description != null) {
                pMap.put("description", description);
            }
            if (createTime != null) {
                // A Long is sent as its plain decimal digits, for example 1700000000000L becomes
                // "1700000000000".
                pMap.put("create_time", String.valueOf(createTime));
            }
            rs = Connector.post(url, pMap);
        }
        return rs;
    }

    /**
     * 获取位置 - 返回结果：LocationItem.
     * 
     * @param locationId
     *            位置 ID
     * @return 服务器返回值，如果失败则为 null
     */
    public static String locationGet(String locationId) {
        String rs = null;
        String url = DOMAIN + "/location/get";
        // A null locationId returns null without a request.
        if (locationId != null) {
            Map<String, String> pMap = new HashMap<String, String>();
            pMap.put("location_id", locationId);
            rs = Connector.post(url, pMap);
        }
        return rs;
    }

    /**
     * 添加天气 - 返回结果：WeatherItem.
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
     * @return 服务器返回值，如果失败则为 null
     */
    public static String weatherAdd(String locationId, Float temperature, Integer code, String description, Long createTime) {
        String rs = null;
        String url = DOMAIN + "/weather/add";
        // location, temperature and code must all be present, or no request is made.
        if (locationId != null && temperature != null && code != null) {
            Map<String, String> pMap = new HashMap<String, String>();
            pMap.put("location_id", locationId);
            pMap.put("temperature", String.valueOf(temperature));
            pMap.put("code", String.valueOf(code));
            if (description != null) {
                pMap.put("description", description);
            }
            if (createTime != null) {
                pMap.put("create_time", String.valueOf(createTime));
            }
            rs = Connector.post(url, pMap);
        }
        return rs;
    }

    /**
     * 获取天气 - 返回结果：WeatherItem.
     * 
     * @param weatherId
     *            天气 ID
     * @return 服务器返回值，如果失败则为 null
     */
    public static String weatherGet(String weatherId) {
        String rs = null;
        String url = DOMAIN + "/weather/get";
        // A null weatherId returns null without a request.
        if (weatherId != null) {
            Map<String, String> pMap = new HashMap<String, String>();
            pMap.put("weather_id", weatherId);
            rs = Connector.post(url, pMap);
        }
        return rs;
    }

    /**
     * 添加建议 - 返回结果：SuggestionItem.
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
     * @return 服务器返回值，如果失败则为 null
     */
    public static String suggestionAdd(Integer versionType, String versionName, Integer versionCode, String deviceId, String userId, String accountId, String content, String emailAddress, String mobilePhone) {
        String rs = null;
        String url = DOMAIN + "/suggestion/add";
        // Only the version fields are required. Account and user IDs are optional here, unlike in
        // the user and data calls.
        if (versionType != null && versionName != null && versionCode != null) {
            Map<String, String> pMap = new HashMap<String, String>();
            pMap.put("version_type", String.valueOf(versionType));
            pMap.put("version_name", versionName);
            pMap.put("version_code", String.valueOf(versionCode));
            if (deviceId != null) {
                pMap.put("device_id", deviceId);
            }
            if (userId != null) {
                pMap.put("user_id", userId);
            }
            if (accountId != null) {
                pMap.put("account_id", accountId);
            }
            if (content != null) {
                pMap.put("content", content);
            }
            if (emailAddress != null) {
                pMap.put("email_address", emailAddress);
            }
            if (mobilePhone != null) {
                pMap.put("mobile_phone", mobilePhone);
            }
            rs = Connector.post(url, pMap);
        }
        return rs;
    }

    /**
     * 获取最新版本 - 返回结果：VersionItem.
     * 
     * @param type
     *            应用类型（枚举）
     * @return 服务器返回值，如果失败则为 null
     */
    public static String versionGetLatest(Integer type) {
        String rs = null;
        String url = DOMAIN + "/version/get/latest";
        // A null type returns null without a request.
        if (type != null) {
            Map<String, String> pMap = new HashMap<String, String>();
            pMap.put("type", String.valueOf(type));
            rs = Connector.post(url, pMap);
        }
        return rs;
    }

    /**
     * 添加血压心率数据 - 返回结果：BPHDataItem.
     * 
     * @param accountId
     *            用户账号 ID
     * @param userId
     *            用户 ID
     * @param type
     *            数据类型（枚举）
     * @param note
     *            笔记
     * @param locationId
     *            位置 ID
     * @param weatherId
     *            天气 ID
     * @param systolic
     *            收缩压
     * @param diastolic
     *            舒张压
     * @param heartRate
     *            心率
     * @param createTime
     *            数据创建时间
     * @return 服务器返回值，如果失败则为 null
     */
    public static String dataAddBPH(String accountId, String userId, String type, String note, String locationId, String weatherId, Float systolic, Float diastolic, Float heartRate, Long createTime) {
        String rs = null;
        String url = DOMAIN + "/data/add/bph";
        // type is a String here, unlike the Integer enum values elsewhere, so it goes into the map
        // unchanged.
        if (accountId != null && userId != null) {
            Map<String, String> pMap = new HashMap<String, String>();
            pMap.put("account_id", accountId);
            pMap.put("user_id", userId);
            if (type != null) {
                pMap.put("type", type);
            }
            if (note != null) {
                pMap.put("note", note);
            }
            if (locationId != null) {
                pMap.put("location_id", locationId);
            }
            if (weatherId != null) {
                pMap.put("weather_id", weatherId);
            }
            if (systolic != null) {
                pMap.put("systolic", String.valueOf(systolic));
            }
            if (diastolic != null) {
                pMap.put("diastolic", String.valueOf(diastolic));
            }
            if (heartRate != null) {
                pMap.put("heart_rate", String.valueOf(heartRate));
            }
            if (createTime != null) {
                pMap.put("create_time", String.valueOf(createTime));
            }
            rs = Connector.post(url, pMap);
        }
        return rs;
    }

    /**
     * 修改血压心率数据 - 返回结果：BPHDataItem.
     * 
     * @param accountId
     *            用户账号 ID
     * @param userId
     *            用户 ID
     * @param dataId
     *            数据 ID
     * @param type
     *            数据类型（枚举）
     * @param note
     *            笔记
     * @param locationId
     *            位置 ID
     * @param weatherId
     *            天气 ID
     * @param systolic
     *            收缩压
     * @param diastolic
     *            舒张压
     * @param heartRate
     *            心率
     * @param createTime
     *            数据创建时间
     * @return 服务器返回值，如果失败则为 null
     */
    public static String dataModifyBPH(String accountId, String userId, String dataId, String type, String note, String locationId, String weatherId, Float systolic, Float diastolic, Float heartRate, Long createTime) {
        String rs = null;
        String url = DOMAIN + "/data/modify/bph";
        // Modifying also requires dataId to name the record. The remaining fields are sent only
        // when non-null.
        if (accountId != null && userId != null && dataId != null) {
            Map<String, String> pMap = new HashMap<String, String>();
            pMap.put("account_id", accountId);
            pMap.put("user_id", userId);
            pMap.put("data_id", dataId);
            if (type != null) {
                pMap.put("type", type);
            }
            if (note != null) {
                pMap.put("note", note);
            }
            if (locationId != null) {
                pMap.put("location_id", locationId);
            }
            if (weatherId != null) {
                pMap.put("weather_id", weatherId);
            }
            if (systolic != null) {
                pMap.put("systolic", String.valueOf(systolic));
            }
            if (diastolic != null) {
                pMap.put("diastolic", String.valueOf(diastolic));
            }
            if (heartRate != null) {
                pMap.put("heart_rate", String.valueOf(heartRate));
            }
            if (createTime != null) {
                pMap.put("create_time", String.valueOf(createTime));
            }
            rs = Connector.post(url, pMap);
        }
        return rs;
    }

    /**
     * 查询血压心率列表 - 返回结果：BPHDataItem列表.
     * 
     * @param accountId
     *            用户账号 ID
     * @param userId
     *            用户 ID
     * @param before
     *            查询早于某服务器时间的数据
     * @param after
     *            查询晚于某服务器时间的数据
     * @param offset
     *            分页查询起始位置
     * @param limit
     *            分页查询条数
     * @param modifyBefore
     *            按修改时间查询，查询早于某服务器修改时间的数据
     * @param modifyAfter
     *            按修改时间查询，查询晚于某服务器修改时间的数据
     * @return 服务器返回值，如果失败则为 null
     */
    public static String dataQueryBPH(String accountId, String userId, Long before, Long after, Integer offset, Integer limit, Long modifyBefore, Long modifyAfter) {
        String rs = null;
        String url = DOMAIN + "/data/query/bph";
        // Time bounds, paging values and modify-time bounds are all optional and independent. Any
        // combination may be sent, including none.
        if (accountId != null && userId != null) {
            Map<String, String> pMap = new HashMap<String, String>();
            pMap.put("account_id", accountId);
            pMap.put("user_id", userId);
            if (before != null) {
                pMap.put("before", String.valueOf(before));
            }
            if (after != null) {
                pMap.put("after", String.valueOf(after));
            }
            if (offset != null) {
                pMap.put("offset", String.valueOf(offset));
            }
            if (limit != null) {
                pMap.put("limit", String.valueOf(limit));
            }
            if (modifyBefore != null) {
                pMap.put("modify_before", String.valueOf(modifyBefore));
            }
            if (modifyAfter != null) {
                pMap.put("modify_after", String.valueOf(modifyAfter));
            }
            rs = Connector.post(url, pMap);
        }
        return rs;
    }

    /**
     * 删除数据 - 返回结果：DataItem.
     * 
     * @param accountId
     *            用户账号 ID
     * @param userId
     *            用户 ID
     * @param dataId
     *            数据 ID
     * @return 服务器返回值，如果失败则为 null
     */
    public static String dataDelete(String accountId, String userId, String dataId) {
        String rs = null;
        String url = DOMAIN + "/data/delete";
        // All three IDs are required, or no request is made.
        if (accountId != null && userId != null && dataId != null) {
            Map<String, String> pMap = new HashMap<String, String>();
            pMap.put("account_id", accountId);
            pMap.put("user_id", userId);
            pMap.put("data_id", dataId);
            rs = Connector.post(url, pMap);
        }
        return rs;
    }

    /**
     * 远程状态检查 - 返回结果：RemoteInfoItem.
     * 
     * @return 服务器返回值
     */
    public static String remoteInfoCheck() {
        String rs = null;
        String url = DOMAIN + "/remote_info/check";
        // No parameters are needed, so a null map is passed. This is the only method that posts
        // without checking any argument first.
        rs = Connector.post(url, null);
        return rs;
    }
}
