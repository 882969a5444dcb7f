/*
 * Groups the LiveData that drives the main screen: scan state, text and image strings, the risk
 * count, and the fingerprint and gesture flags. Every field starts with a non-null default, so
 * observers get a value before anything is set.
 */
package app.settings2;

import androidx.lifecycle.MutableLiveData;

import com.tencent.ioa.main.ui.fragment.MainFragment;

public class MainViewState {
    // 页面状态


    public MutableLiveData<MainFragment.ScanStatus> pageState =
            new MutableLiveData<>(MainFragment.ScanStatus.NONE);


    public MutableLiveData<String> bottomImageUrl =
            new MutableLiveData<>("");


    public  MutableLiveData<String> subtitleText =
            new MutableLiveData<>("");


    // 头部标题：企业名称
    public MutableLiveData<String> hintText = new MutableLiveData<>("");

    // 背景
    public  MutableLiveData<String> backgroundImage = new MutableLiveData<>("main_bg");

    public  MutableLiveData<Integer> riskCount = new MutableLiveData<>(0);

    /** UI 状态 */
    public MutableLiveData<Boolean> fingerprintLayout = new MutableLiveData<>(false);
    public MutableLiveData<Boolean> gestureEnabled = new MutableLiveData<>(false);
}
