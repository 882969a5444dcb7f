/*
 * Stored by the NgnService constructor into RequestDispatcher.spaGateConfig, holding a reference
 * back to that NgnService.
 */
package app.companyconfig;

import app.encrypt.ConfigListener;

public class NgnConfigListener implements ConfigListener {
    public final NgnService service;

    public NgnConfigListener(NgnService service) {
        this.service = service;
    }

}
