/*
 * Holds one gateway's id, IP filter, set id and server addresses.
 */
package app.ngn;

import java.util.List;

/**
 * 策略中的每个 smartGate 的配置信息
 */

public class SmartGateDetail {

    public String id;
    public String ipFilter;
    public String setId;
    public List<String> svrAddresses;

}
