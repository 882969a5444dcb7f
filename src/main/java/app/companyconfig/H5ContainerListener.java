/*
 * Listener that the NgnService constructor registers with the H5 container service, keeping a
 * reference back to that NgnService.
 */
package app.companyconfig;

import com.tencent.uem.h5container.api.IH5ContainerService;

public class H5ContainerListener implements IH5ContainerService.Listener {
    public final NgnService service;

    public H5ContainerListener(NgnService service) {
        this.service = service;
    }

}
