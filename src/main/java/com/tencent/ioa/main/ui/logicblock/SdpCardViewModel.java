/*
 * Wraps one card data string as a list model that always reports model type 401.
 */
package com.tencent.ioa.main.ui.logicblock;

import com.tencent.ioa.main.ui.viewmodel.BaseModel;

public class SdpCardViewModel extends BaseModel {
    public String cardData;

    public SdpCardViewModel(String cardData) {
        this.cardData = cardData;
    }

    @Override
    public int getModelType() {
        return 401;
    }
}
