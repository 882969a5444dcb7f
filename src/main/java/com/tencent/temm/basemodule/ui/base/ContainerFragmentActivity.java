/*
 * Builds a fragment from the class name given in the intent and shows it, both on first creation
 * and whenever a new intent arrives. openRequestedFragment reads key_fragment_name, key_jump_param
 * and key_frag_param. The jump bundle decides duplicate checks, back-stack use and custom
 * animations; without it, showFragment adds the fragment with animations and a back-stack entry.
 * Creation skips the call when saved state exists.
 */
package com.tencent.temm.basemodule.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.qmuiteam.qmui.arch.QMUIFragment;

public abstract class ContainerFragmentActivity extends BaseFragmentActivity {

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            openRequestedFragment();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must run before openRequestedFragment, which reads getIntent(); otherwise the
        // previous intent's fragment would be opened again.
        setIntent(intent);
        openRequestedFragment();
    }

    public void openRequestedFragment(){
        Intent intent = getIntent();
        if (intent == null){
            return;
        }

        String fragmentName = intent.getStringExtra("key_fragment_name");
        if (TextUtils.isEmpty(fragmentName)){
            return;
        }

        Bundle jumpParam = intent.getBundleExtra("key_jump_param");
        Bundle fragParam = intent.getBundleExtra("key_frag_param");

        boolean show = !TextUtils.isEmpty(fragmentName);

        if (show){
            // A request is dropped only when key_need_check_repeat is true and the fragment from
            // d() has exactly the requested class name. Example: with a.B showing, a request for
            // a.B is skipped and a request for a.C goes ahead.
            if (jumpParam != null && jumpParam.getBoolean("key_need_check_repeat", false)){
                // 检查是否需要避免重复加载；
                QMUIFragment currentFragment = d();
                if (currentFragment != null && TextUtils.equals(fragmentName, currentFragment.getClass().getName())){
                    // 当前已展示同一fragment，屏蔽；
                    show = false;
                }
            }
        }

        if (!show){
            return;
        }

        BaseFragment baseFragment = null;
        try {
            // The class needs a public no-argument constructor and must extend BaseFragment; a
            // missing class or a failed cast leaves the reference null, and the method returns.
            baseFragment = (BaseFragment) Class.forName(fragmentName).newInstance();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        if (baseFragment == null){
            baseFragment = null;
        }
        if (baseFragment == null){
            return;
        }

        if (fragParam != null){
            baseFragment.setArguments(fragParam);
        }

        if (jumpParam == null){
            showFragment(baseFragment);
            return;
        }

        String tag = baseFragment.getClass().getName();
        // Both flags default to true, so a jump bundle holding neither key gives the same
        // transaction as showFragment.
        boolean addToBackStack = jumpParam.getBoolean("key_add_to_back_stack", true);
        boolean setCustomAnimations = jumpParam.getBoolean("key_set_custom_animations", true);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        QMUIFragment.c_2 animation = baseFragment.i();
        if (setCustomAnimations){
            transaction.setCustomAnimations(animation.a, animation.b, animation.c, animation.d);
        }

        if (addToBackStack){
            transaction.addToBackStack(tag);
        }

        // replace() takes the value of c() as its container view id, and the class name serves as
        // the tag.
        transaction.replace(c(), baseFragment, tag).commit();
    }

    /**
     * Always adds to the back stack, so the returned commit() value is the identifier of the new
     * back-stack entry.
     */
    public int showFragment(QMUIFragment fragment){
        QMUIFragment.c_2 animations = fragment.i();
        String name = fragment.getClass().getName();

        return getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(animations.a, animations.b, animations.c, animations.d)
                .replace(c(), fragment, name)
                .addToBackStack(name)
                .commit();
    }
}
