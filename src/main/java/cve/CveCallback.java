/*
 * Holds the three values one config request needs later: the dispatcher, the listener to call and
 * the list to fill, all final and set once in the constructor.
 */
package cve;

import com.tencent.temm.service.api.configupdate.IConfigService;

import java.util.List;

import app.scan.item.SysRiskEvent;

/**
 * One request for the vulnerability list (340.dat): the config service adds the vulnerabilities
 * that apply to results and hands them to resultCallback.
 */
public class CveCallback implements IConfigService.ConfigCallback {
    public final CveDispatcher dispatcher;
    public final CveDispatcher.CveInfoListener resultCallback;
    public final List<SysRiskEvent> results;

    public CveCallback(CveDispatcher dispatcher, CveDispatcher.CveInfoListener resultCallback, List<SysRiskEvent> results) {
        this.dispatcher = dispatcher;
        this.resultCallback = resultCallback;
        // The list is kept by reference, so caller and callback share it.
        this.results = results;
    }
}
