/*
 * Base for the settings lists. refresh asks the subclass's loadItems for data and publishes each
 * result it reports into liveItems, which observers watch.
 */
package app.settings2;

import app.codec.DataCallback;
import app.core2.MainThreadUtils;
import com.tencent.ioa.main.livedata.AMLiveData;

public abstract class AsyncDataSource<T> {

    public AMLiveData<T> liveItems = new AMLiveData<>(false);

    public void refresh() {
        loadItems(new DataCallback<T>() {
            @Override
            public void onResult(T fs) {
                // A result delivered on the main thread is set at once; one arriving from any
                // other thread is posted instead.
                if (MainThreadUtils.mainThread == Thread.currentThread()) {
                    liveItems.setValue(fs);
                } else {
                    liveItems.postValue(fs);
                }
            }
        });
    }

    public abstract void loadItems(DataCallback<T> callback);
}
