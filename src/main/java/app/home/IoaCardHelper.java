/*
 * Drives the home screen's card area and tunnel toggle from the single AccelerationState held by
 * the view model. switchCard compares the current and target risk levels and calls one jump
 * method. Each jump method records the new level, asks the fragment to swap the card layout, and
 * wires the returned binding. initSafeCard prepares the safe card's animations, observes runState,
 * buttonEnabled and vpnSwitch, and routes button clicks through license, key, network, policy and
 * password checks. A successful password step posts vpnSwitch true, and the vpnSwitch observer
 * then opens the tunnel or asks for VPN permission.
 */
package app.home;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.airbnb.lottie.LottieDrawable;
import com.tencent.ioa.impl.databinding.LayoutMainCardFailBinding;
import com.tencent.ioa.impl.databinding.LayoutMainCardModeRiskBinding;
import com.tencent.ioa.impl.databinding.LayoutMainCardModeSafeBinding;
import com.tencent.ioa.main.ui.adapter.MainFragmentRiskCardAdpter;
import com.tencent.ioa.main.ui.fragment.MainFragment;
import com.tencent.ioa.main.ui.logicblock.MainFragmentViewModel;
import com.tencent.ioa.main.ui.view.HorizontalItemDecorator;
import com.tencent.tmf.android.api.ServiceManager;
import com.tencent.tmf.android.application.ContextHolder;

import anim.ConnectingAnimationListener;
import anim.DisconnectAnimationListener;
import app.auth.LoginView;
import app.auth.SessionController;
import ui.common.CommonDialog;
import enums.ConnectState;
import app.crypto.keys.KeyManager;
import dialog.PasswordSetupDialog;
import license.LicenseHolder;
import app.log.AppLogger;
import app.core2.NetworkUtils;
import app.ngn.NgnPolicyFetcher;
import app.ngn.NgnService;
import app.ngn.NgnStartTask;
import res.R;
import app.settings2.AccelerationState;
import vpn.VpnPermission;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Static helpers that build and switch the home cards and start or stop the tunnel. All state is
 * read from viewModel.accelerationState, so its value and inner LiveData values must be set before any of
 * these run.
 */
public class IoaCardHelper {
    /**
     * Single worker thread shared by the class; submitted tasks run one at a time in submission
     * order.
     */
    public static ExecutorService executor = Executors.newSingleThreadExecutor();;
    /**
     * Static start flag; resetState sets it back to false.
     */
    public static boolean vpnStarted = false;
    /**
     * Zero means no open time is recorded. resetState persists elapsed seconds only when this is
     * positive, then zeroes it.
     */
    public static long sdkOpenTime = 0;

    /**
     * Moves from the card recorded in riskLevel to the requested one. Asking for the current level
     * does nothing. accelerationState and riskLevel must hold values, or the log line throws.
     */
    public static void switchCard(AccelerationState.RiskLevel riskLevel, MainFragmentViewModel viewModel, MainFragment fragment) {
        AppLogger.info("TAG_HOME","切换卡片，当前卡片： " + viewModel.accelerationState.getValue().riskLevel.getValue().name() + " 目标卡片： " + riskLevel.name());
        AccelerationState.RiskLevel riskLevel1 = viewModel.accelerationState.getValue().riskLevel.getValue();
        // Nine current/target pairs: the three same-level pairs do nothing, and every other pair
        // calls the target's jump method. For example, current RISK with target FAIL runs
        // jumpToFailCard, and current FAIL with target SAFE runs jumpToSafeCard.
        switch (riskLevel1) {
            case SAFE:
                switch (riskLevel) {
                    case SAFE:
                        break;
                    case RISK:
                        jumpToRiskCard(viewModel, fragment);
                        break;
                    case FAIL:
                        jumpToFailCard(viewModel, fragment);
                        break;
                }
                break;
            case RISK:
                switch (riskLevel) {
                    case SAFE:
                        jumpToSafeCard(viewModel, fragment);
                        break;
                    case RISK:
                        break;
                    case FAIL:
                        jumpToFailCard(viewModel, fragment);
                        break;
                }
                break;
            case FAIL:
                switch (riskLevel) {
                    case SAFE:
                        jumpToSafeCard(viewModel, fragment);
                        break;
                    case RISK:
                        jumpToRiskCard(viewModel, fragment);
                        break;
                    case FAIL:

                        break;
                }

                break;
        }
    }

    /**
     * Posts connected false and disables the button before stopping the service. postValue lets
     * callers be off the main thread, and observers see the values on a later main-loop pass.
     * Returns true in every case.
     */
    public static boolean closeVpn(MainFragmentViewModel viewModel) {
        AppLogger.info("TAG_HOME","关闭iOA隧道");
        viewModel.accelerationState.getValue().connected.postValue(false);
        viewModel.accelerationState.getValue().buttonEnabled.postValue(false);
        NgnService.ServiceHolder.instance.stop();
        return true;
    }

    public static void initSafeCard(LayoutMainCardModeSafeBinding binding, MainFragmentViewModel viewModel, MainFragment fragment) {
        AppLogger.info("TAG_HOME","初始化iOA卡片");
        // Binding the view model and lifecycle owner lets the layout's data-bound expressions
        // follow LiveData changes while the fragment is active.
        binding.setViewModel(viewModel);
        binding.setLifecycleOwner(fragment);
        // Unlicensed: only the static icon is visible and all seven animation views are hidden. No
        // animation files are loaded and no animator listeners are attached.
        if(!LicenseHolder.getInstance().isLicensed()) {
            binding.safeIcon.setVisibility(View.VISIBLE);
            binding.checkAnimation.setVisibility(View.GONE);
            binding.mainCardSafeShield.setVisibility(View.GONE);
            binding.headerAnimation.setVisibility(View.GONE);
            binding.loadingAnimation.setVisibility(View.GONE);
            binding.pulseAnimation.setVisibility(View.GONE);
            binding.glowAnimation.setVisibility(View.GONE);
            binding.ringAnimation.setVisibility(View.GONE);
        } else {
            // Licensed: each animation view is loaded with its asset and repeat mode but left
            // GONE. The runState observer below passes each state to AnimationStateMapper.
            binding.safeIcon.setVisibility(View.GONE);
            // 设置初始状态的动画文件
            binding.checkAnimation.setImageAssetsFolder("anim/images/");
            binding.checkAnimation.setAnimation("anim/not_connect_yet.json");
            binding.checkAnimation.setRepeatCount(0);  // 静态显示一次即可
            binding.checkAnimation.setVisibility(View.GONE);

            binding.mainCardSafeShield.setImageAssetsFolder("anim/images/");
            binding.mainCardSafeShield.setAnimation("anim/connecting_loop_tiny.json");  // 设置连接中动画
            binding.mainCardSafeShield.setRepeatCount(LottieDrawable.INFINITE);  // 循环播放
            binding.mainCardSafeShield.setVisibility(View.GONE);

            // The looping shield animation reports its animator events to a listener that holds
            // both the binding and the view model.
            binding.mainCardSafeShield.addAnimatorListener(new ConnectingAnimationListener(binding, viewModel));

            binding.headerAnimation.setImageAssetsFolder("anim/images/");
            binding.headerAnimation.setAnimation("anim/connecting_success_tiny.json");
            binding.headerAnimation.setRepeatCount(0);
            binding.headerAnimation.setVisibility(View.GONE);

            binding.loadingAnimation.setImageAssetsFolder("anim/images/");
            binding.loadingAnimation.setAnimation("anim/sdp_running.json");
            binding.loadingAnimation.setRepeatCount(LottieDrawable.INFINITE);
            binding.loadingAnimation.setVisibility(View.GONE);

            binding.pulseAnimation.setImageAssetsFolder("anim/images/");
            binding.pulseAnimation.setAnimation("anim/disconnect_tiny.json");
            binding.pulseAnimation.setRepeatCount(0);
            binding.pulseAnimation.setVisibility(View.GONE);

            // The one-shot pulse animation reports its animator events to a listener built from
            // the view model and binding.
            binding.pulseAnimation.addAnimatorListener(new DisconnectAnimationListener(viewModel, binding));

            binding.glowAnimation.setImageAssetsFolder("anim/images/");
            binding.glowAnimation.setAnimation("anim/to_error_tiny.json");
            binding.glowAnimation.setRepeatCount(0);
            binding.glowAnimation.setVisibility(View.GONE);

            // Unlike the other views, the ring animation loads from its own loading folder.
            binding.ringAnimation.setImageAssetsFolder("loading/images/");
            binding.ringAnimation.setAnimation("loading/scene_loading.json");
            binding.ringAnimation.setRepeatCount(ValueAnimator.INFINITE);
            binding.ringAnimation.setVisibility(View.GONE);
        }

        // 观察聚合状态变化
        MutableLiveData<ConnectState> connectStateData = viewModel.accelerationState.getValue().runState;
        // Registered on every call. Since jumpToSafeCard calls this for each new safe card, every
        // binding gets its own observer tied to the fragment's lifecycle. LiveData delivers the
        // latest value as soon as the fragment becomes active.
        connectStateData.observe(fragment, new AnimationStateObserver(binding, viewModel));

        // Checks run in a fixed order and each failing check returns early: license, then key or
        // scan, then on/off, then network, then policy, then password.
        binding.actionButton.setOnClickListener(v -> {
            AppLogger.info("TAG_HOME","单击iOA卡片中启动/停止按钮");
            // Unlicensed users can only turn the tunnel off; a click while disconnected does
            // nothing. connected must hold a value, or unboxing throws.
            if(!LicenseHolder.getInstance().isLicensed()) {
                if(viewModel.accelerationState.getValue().connected.getValue()) {
                    IoaCardHelper.closeVpn(viewModel);
                }
                return;
            }
            String account = ServiceManager.with(fragment.getContext()).getService(LoginView.class).getUserInfo().uid;
            // A stored key for the logged-in uid, or a scan already started in the fragment,
            // counts as present. Otherwise a toast asks for a scan and the click ends there.
            boolean keyExist = KeyManager.InstanceHolder.instance.hasKey(account) || fragment.scanStarted;
            if(!keyExist){
                Toast.makeText(fragment.getContext(),ContextHolder.context.getString(R.string.need_scan_before_open_ngn),Toast.LENGTH_SHORT).show();
                return;
            }
            // Closing needs no password. Only the opening path below checks network, policy and
            // password.
            if (viewModel.accelerationState.getValue().connected.getValue()){
                IoaCardHelper.closeVpn(viewModel);
            }else {
                //没网不启动
                if(!NetworkUtils.isConnected(ContextHolder.context)) {
                    Toast.makeText(ContextHolder.context,ContextHolder.context.getString(R.string.no_network_title),Toast.LENGTH_SHORT).show();
                    return;
                }

                //策略没拉到不启动
                if(NgnPolicyFetcher.InstanceHolder.instance.isPolicyEmpty()) {
                    Toast.makeText(ContextHolder.context,ContextHolder.context.getString(R.string.ngn_plocy_getting),Toast.LENGTH_SHORT).show();
                    return;
                }

                SessionController verifier = ServiceManager.with(fragment.getContext()).getService(SessionController.class);

                // With a secondary password set, the click only flags checking and starts its
                // verification, and no dialog opens.
                if(verifier.isSecondaryPasswordSet()) {
                    AppLogger.info("TAG_HOME","开始验证密码");

                    viewModel.accelerationState.getValue().verifying.postValue(true);

                    // On result code 0 the callback posts vpnSwitch true, which the vpnSwitch
                    // observer below turns into an open attempt. On code 3 it logs the user out.
                    PasswordVerifyCallback callback = new PasswordVerifyCallback(verifier, viewModel);
                    //iOA卡片的密码验证结果回调
                    verifier.verifySecondaryPassword(callback);
                    return;

                }


                // No secondary password set yet: the setup dialog opens, and its listener posts
                // vpnSwitch true once setup reports success.
                AppLogger.info("TAG_HOME","弹出设置验证密码对话框");

                PasswordSetupDialog dialog = new PasswordSetupDialog(fragment.getContext());
                dialog.setupListener = new PasswordSetupListener(viewModel, verifier, dialog);
                dialog.show();

                // The fingerprint switch is shown and pre-checked only when the device supports
                // biometrics and has one enrolled. Otherwise it is hidden and unchecked.
                boolean show = verifier.isBiometricSupported() && verifier.isBiometricEnrolled();
                dialog.switchView.setVisibility(show ? View.VISIBLE : View.GONE);
                dialog.switchView.setChecked(show);
            }
        });

        // Mirrors buttonEnabled onto the action button. closeVpn and openVpn both post false, so
        // the button stays disabled from a start or stop request until buttonEnabled changes
        // again.
        viewModel.accelerationState.getValue().buttonEnabled.observe(fragment, new Observer() {
            @Override
            public void onChanged(Object o) {
                Boolean enabled = (Boolean) o;
                AppLogger.info("TAG_HOME","networkCardData iOA卡片按钮变化，值为： " + enabled);
                binding.actionButton.setEnabled(enabled);
            }
        });
        // vpnSwitch works as a one-shot trigger. A true value starts an open attempt and is then
        // reset to false, so a false value is ignored and posting true again retries.
        viewModel.accelerationState.getValue().vpnSwitch.observe(fragment, new Observer() {
            @Override
            public void onChanged(Object o) {
                Boolean open = (Boolean) o;
                AppLogger.info("TAG_HOME","iOA卡片开启iOA变化，值为： " + open);
                if (open) {
                    // With VPN permission already granted the tunnel opens directly. Otherwise a
                    // two-button dialog asks first: cancel reports Failed to the service, and
                    // confirm calls openVpn.
                    if (VpnPermission.Holder.INSTANCE.isGranted()) {
                        IoaCardHelper.openVpn(viewModel);
                    } else {
                        CommonDialog dialog = new CommonDialog(fragment.getActivity());
                        dialog.titleText = ContextHolder.context.getString(R.string.request_vpn_perm_dialog_title);
                        dialog.contentText = ContextHolder.context.getString(R.string.request_vpn_perm_dialog_text);
                        dialog.leftText = ContextHolder.context.getString(R.string.request_vpn_perm_dialog_cancelText);
                        dialog.firstListener = new VpnPermCancelListener(dialog);
                        dialog.rightText = ContextHolder.context.getString(R.string.request_vpn_perm_dialog_confirmText);
                        dialog.secondListener = new VpnPermConfirmListener(dialog, viewModel);
                        // An exception from show() is printed and swallowed. openVpn is not
                        // called, so the tunnel stays closed.
                        try {
                            dialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // setValue is allowed here because LiveData observers run on the main thread.
                    // The reset happens whether the tunnel opened or a dialog was shown, and the
                    // false it dispatches is ignored by this observer.
                    viewModel.accelerationState.getValue().vpnSwitch.setValue(Boolean.FALSE);
                }
            }
        });
    }

    public static void openVpn(MainFragmentViewModel viewModel) {
        AppLogger.info("TAG_HOME","开启iOA隧道");
        // Posts CONNECTING and disables the button, clears the service's stopped flag, then queues
        // an NgnStartTask on the service's handler. The start work therefore runs on that
        // handler's thread, not the caller's.
        viewModel.accelerationState.getValue().runState.postValue(ConnectState.CONNECTING);
        viewModel.accelerationState.getValue().buttonEnabled.postValue(false);

        NgnService service = NgnService.ServiceHolder.instance;
        service.stopped = false;
        service.handler.post(new NgnStartTask(service));
    }

    public static void jumpToFailCard(MainFragmentViewModel viewModel, MainFragment fragment) {
        AppLogger.info("TAG_HOME","跳转到失败卡片");
        // Each jump method writes riskLevel before swapping the layout, so the next switchCard
        // call compares against the new card. setValue must run on the main thread.
        viewModel.accelerationState.getValue().riskLevel.setValue(AccelerationState.RiskLevel.FAIL);
        // The cast must match the layout id passed to replaceCard, which returns the binding of
        // the newly shown card.
        LayoutMainCardFailBinding binding = (LayoutMainCardFailBinding) fragment.replaceCard(R.layout.layout_main_card_fail, 0);
        binding.setViewModel(viewModel);
        binding.setLifecycleOwner(fragment);
        // Retry clicks on the fail card go to FailCardClickListener with the shared view model.
        binding.retryButton.setOnClickListener(new FailCardClickListener(viewModel));
    }

    public static void jumpToSafeCard(MainFragmentViewModel viewModel, MainFragment fragment) {
        AppLogger.info("TAG_HOME","跳转到iOA卡片");
        viewModel.accelerationState.getValue().riskLevel.setValue(AccelerationState.RiskLevel.SAFE);
        LayoutMainCardModeSafeBinding binding = (LayoutMainCardModeSafeBinding) fragment.replaceCard(R.layout.layout_main_card_mode_safe, 0);
        // The safe card is rebuilt through initSafeCard, so every observer and listener is
        // attached again to the new binding.
        initSafeCard(binding, viewModel, fragment);
    }

    public static void jumpToRiskCard(MainFragmentViewModel viewModel, MainFragment fragment) {
        AppLogger.info("TAG_HOME","跳转到风险卡片");
        viewModel.accelerationState.getValue().riskLevel.setValue(AccelerationState.RiskLevel.RISK);
        LayoutMainCardModeRiskBinding binding = (LayoutMainCardModeRiskBinding) fragment.replaceCard(R.layout.layout_main_card_mode_risk, 0);
        binding.setViewModel(viewModel);
        binding.setLifecycleOwner(fragment);
        binding.riskList.setLayoutManager(new LinearLayoutManager(fragment.getContext()));
        // The adapter starts empty. RiskListObserver replaces its list whenever itemList's items
        // change, including at once on registration if a value already exists.
        MainFragmentRiskCardAdpter adapter = new MainFragmentRiskCardAdpter(new ArrayList<>());
        adapter.listener = new RiskCardListener(fragment);
        binding.riskList.setAdapter(adapter);

        // 添加 ItemDecoration
        HorizontalItemDecorator decorator = new HorizontalItemDecorator();
        decorator.dividerHeight = 2f; // 设置分割线高度
        decorator.paint.setColor(fragment.getResources().getColor(R.color.riskdividergrey)); // 设置分割线颜色
        // Converts dp to pixels with rounding. At density 3.0 the left offset is 40*3+0.5 = 120.5,
        // cast to 120 px, and the right offset is 30*3+0.5 = 90.5, cast to 90 px.
        decorator.leftOffset = (int) (fragment.getContext().getResources().getDisplayMetrics().density * 40.0F + 0.5F); // 设置左偏移
        decorator.rightOffset = (int) (fragment.getContext().getResources().getDisplayMetrics().density * 30.0F + 0.5F); // 设置右偏移
        binding.riskList.addItemDecoration(decorator);

        // itemList must already hold a value, or getValue().items throws.
        viewModel.itemList.getValue().items.observe(fragment, new RiskListObserver(adapter));
    }

    /**
     * Clears vpnStarted. When an open time is recorded, writes AccelerationState.elapsedSeconds
     * under time_sdk_has_open in sdp_common_prefs and zeroes sdkOpenTime, so a second call writes
     * nothing. apply() saves asynchronously.
     */
    public static void resetState() {
        vpnStarted = false;
        if(sdkOpenTime > 0) {
            ContextHolder.context.getSharedPreferences("sdp_common_prefs", Context.MODE_PRIVATE).edit().putLong("time_sdk_has_open", AccelerationState.elapsedSeconds).apply();
            sdkOpenTime = 0;
        }
    }
}
