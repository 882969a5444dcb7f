/*
 * Carries the list of app risk entries returned by the server.
 */
package app.scan.model2;

import java.util.List;

/**
 * 服务器端返回结果实体类
 */
public class RiskInfoList {
    public List<AppRiskInfo> riskList;
}
