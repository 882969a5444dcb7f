/*
 * Serves as the base for the modify-password layout binding. It has no bindable variables and
 * stores none of the eight views its constructor takes; it passes only the component, root and
 * local field count up to ViewDataBinding.
 */
package com.tencent.temm.mummodule.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.databinding.ViewDataBinding;

public abstract class FragmentModifyPasswordBinding extends ViewDataBinding {


    public FragmentModifyPasswordBinding(Object _bindingComponent, View _root, int _localFieldCount
, LinearLayout content    , Button nextBt    , LinearLayout passwordOneBox    , EditText passwordOneView    , LinearLayout passwordTwoBox    , LinearLayout phone    , ListView pswCheckList    , EditText repeatPasswordView    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
