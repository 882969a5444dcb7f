package app.risk2;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.ioa.main.ui.viewmodel.BaseModel;

import java.util.List;

/**
 * 持有列表适配器，并接收要显示的数据。
 */
public interface AdapterHost {

    /**
     * 返回所持有的适配器。
     * @return adapter that will display.
     */
    RecyclerView.Adapter getAdapter();

    /**
     * The wildcard lets a list of any BaseModel subtype be passed in.
     */
    void setModels(List<? extends BaseModel> models);

}
