/*
 * Assistant pages subclass this and supply createPageView. onCreateView wraps that view in a
 * SwipeBackLayout whose listener is the page itself. startForResult opens pages in
 * CommonFragmentActivity through ContainerNavigator. closePage finishes the container activity,
 * which closes the page.
 */
package base;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.tencent.assistant.impl.ui.view.SwipeBackLayout;
import com.tencent.temm.basemodule.ui.base.CommonFragmentActivity;

import ui.common.ContainerNavigator;

/**
 * Base of the debug assistant's pages. Each page opens in its own container activity, its view
 * can be swiped off from the left edge to close it, and it can open another page for a result.
 */
public abstract class BaseFragment extends com.tencent.temm.basemodule.ui.base.BaseFragment
        implements SwipeBackLayout.SwipeBackListener {

    /** The page's own view, which onCreateView wraps in the swipe-back layout. */
    public abstract View createPageView();

    @Override
    public View onCreateView() {
        SwipeBackLayout layout = new SwipeBackLayout(getContext());
        layout.addView(createPageView());
        // Registering the page as listener sends swipe events to this fragment's SwipeBackListener
        // methods.
        layout.listener = this;
        return layout;
    }

    /** The jump options of an assistant page: not kept on the host's back stack. */
    public static Bundle pageJumpParam() {
        // A new Bundle is made on each call, so a caller can add options without changing another
        // page's options.
        Bundle jumpParam = new Bundle();
        jumpParam.putBoolean("key_add_to_back_stack", false);
        return jumpParam;
    }

    /**
     * Opens another page; its result comes back to this page's onActivityResult with requestCode.
     */
    public void startForResult(Class<? extends BaseFragment> page, Bundle jumpParam, Bundle args, int requestCode) {
        // A null jumpParam falls back to pageJumpParam(), which keeps the opened page off the
        // host's back stack.
        ContainerNavigator.startFragmentForResult(this, CommonFragmentActivity.class, page.getName(), requestCode,
                args, jumpParam == null ? pageJumpParam() : jumpParam, null);
    }

    public void closePage() {
        // getActivity() is null once the page is detached; in that case nothing is finished.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
