/*
 * Serves as the base for the account-login layout binding. It exposes no variables and keeps none
 * of the nine views given to its constructor; it only forwards the component, root and local field
 * count to ViewDataBinding.
 */
package com.tencent.temm.mummodule.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class FragmentLoginAccountBinding extends ViewDataBinding {


    public FragmentLoginAccountBinding(Object _bindingComponent, View _root, int _localFieldCount
, EditText accountView    , RelativeLayout content    , TextView loginProtocolsTips    , TextView moreMenuBtn    , Button nextBt    , EditText passwordView    , LinearLayout phone    , LinearLayout thirdLoginBtn    , CheckBox userAgree    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
