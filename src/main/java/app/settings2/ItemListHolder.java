/*
 * Holds an observable list of scan results that starts as an empty list rather than null.
 */
package app.settings2;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;

import antivirus.config.ScanInfo;

public class ItemListHolder {

    public MutableLiveData<ArrayList<ScanInfo>> items = new MutableLiveData<>(new ArrayList<ScanInfo>());

}
