/*
 * Names of system-level risk checks, such as SystemRoot, Emulator and USBDebugMode. They are kept
 * in a mutable list behind an interface constant.
 */
package app.scan.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 系统风险
 */

public interface SystemRiskNames {

    final List<String> systemRiskNames = new ArrayList<String>(Arrays.asList("SystemRoot",
            "SystemVul", "VirtualDevice", "AttackFrame", "Emulator", "DeviceMgr", "UntrustApp",
            "DeveloperMode", "USBDebugMode"));
}
