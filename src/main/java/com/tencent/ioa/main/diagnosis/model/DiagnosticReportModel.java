/*
 * Data for one diagnosis report: the DiagnosticScene it ran in, the check time, the overall
 * result, the mid, the public IP, the client version, and each item's DiagnosticModel in
 * checkDetail.
 */
package com.tencent.ioa.main.diagnosis.model;

import java.util.ArrayList;

/**
 * 上报所需数据模型
 */
public class DiagnosticReportModel {
    public int checkScenes;
    public long checkTime;
    public int checkResult;
    public String mid = "";
    public String publicIP = "";
    public String clientVersion = "";
    public ArrayList<DiagnosticModel> checkDetail;

    private int cmd = 7048;

    public interface DiagnosticScene {
        int SCENE_LAUNCH = 1;
        int SCENE_LOGIN = 2;
        int SCENE_LOGOUT = 3;
        int SCENE_AUTO_CHECK = 4;
        int SCENE_SERVER_PUSH = 5;
        int SCENE_USER_MANUAL = 6;
    }
}
