package com.quanemex.connect;

import com.quanemex.connect.connector.ServerConnector;
import com.quanemex.connect.exception.ServerResultException;
import com.quanemex.connect.parser.ServerResultParser;
import com.quanemex.connect.po.BPHDataItem;
import com.quanemex.connect.po.DataItem;

import java.util.List;

/**
 * Blood pressure and heart rate records follow the same pattern. The parser runs only on a
 * non-null response, and ServerResultException comes only from parsing.
 */
public class DataProxy {
    /**
     * 添加血压心率数据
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
     * @return 添加后的血压心率数据
     */
    public static BPHDataItem dataAddBPH(String accountId, String userId, String type, String note, String locationId, String weatherId, Float systolic, Float diastolic, Float heartRate, Long createTime) throws ServerResultException {
        BPHDataItem result = null;
        // accountId and userId are required; if either is null, no request is made and null is
        // returned. Null measurements are left out rather than sent as empty values.
        String rs = ServerConnector.dataAddBPH(accountId, userId, type, note, locationId, weatherId, systolic, diastolic, heartRate, createTime);
        if (rs != null) {
            result = ServerResultParser.parseDataAddBPH(rs);
        }
        return result;
    }

    /**
     * 修改血压心率数据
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
     * @return 修改后的血压心率数据
     */
    public static BPHDataItem dataModifyBPH(String accountId, String userId, String dataId, String type, String note, String locationId, String weatherId, Float systolic, Float diastolic, Float heartRate, Long createTime) throws ServerResultException {
        BPHDataItem result = null;
        // dataId is required as well here. Null fields are never sent, so passing null cannot
        // blank a stored value through this call.
        String rs = ServerConnector.dataModifyBPH(accountId, userId, dataId, type, note, locationId, weatherId, systolic, diastolic, heartRate, createTime);
        if (rs != null) {
            result = ServerResultParser.parseDataModifyBPH(rs);
        }
        return result;
    }

    /**
     * 查询血压心率列表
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
     * @return 血压心率列表
     */
    public static List<BPHDataItem> dataQueryBPH(String accountId, String userId, Long before, Long after, Integer offset, Integer limit, Long modifyBefore, Long modifyAfter) throws ServerResultException {
        List<BPHDataItem> result = null;
        // All filters and paging values are optional; with none set, the request carries only
        // accountId and userId. A null result means no request or no response, not an empty list.
        String rs = ServerConnector.dataQueryBPH(accountId, userId, before, after, offset, limit, modifyBefore, modifyAfter);
        if (rs != null) {
            result = ServerResultParser.parseDataQueryBPH(rs);
        }
        return result;
    }

    /**
     * 删除数据
     * 
     * @param accountId
     *            用户账号 ID
     * @param userId
     *            用户 ID
     * @param dataId
     *            数据 ID
     * @return 操作结果，若失败则为 null
     */
    public static DataItem dataDelete(String accountId, String userId, String dataId) throws ServerResultException {
        DataItem result = null;
        // All three IDs must be non-null, or no request is sent and null is returned.
        String rs = ServerConnector.dataDelete(accountId, userId, dataId);
        if (rs != null) {
            result = ServerResultParser.parseDataDelete(rs);
        }
        return result;
    }
}
