/*
 * Per-command record for ComplianceReporter holding the latest result and source, the items found,
 * black-list apps and an appended error log.
 */
package app.compliance;

import antivirus.config.ProtectionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 合规检测上报数据缓存
 */

public class ComplianceReport {

    public int result;
    public int source;
    public int cmd;

    public List<String> nonComplianceItems = new ArrayList<>();
    public List<ProtectionItem.BlackAppEntry> blackListItems = new ArrayList<>();
    public StringBuilder errorLog = new StringBuilder();
}
