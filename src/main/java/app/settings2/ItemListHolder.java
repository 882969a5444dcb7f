package app.settings2;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;

import app.model.SettingItem;

public class ItemListHolder {

    /**
     * getValue() returns an empty list, not null, until something sets a new value.
     */
    public MutableLiveData<ArrayList<SettingItem>> items = new MutableLiveData<>(new ArrayList<SettingItem>());

}
