/*
 * Assigned to RequestDispatcher.ngnClient by every NgnService constructor; it ignores its argument
 * and keeps no state.
 */
package app.companyconfig;

import app.encrypt.RequestParams;

public class NgnSettingsAdapter extends RequestParams {

    public NgnSettingsAdapter(NgnService ngnService) {
    }

}
