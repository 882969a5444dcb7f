/*
 * Editable row for one route parameter. An integer type code chooses the type label. Tapping the
 * name or value field opens EditFragment through the host fragment with the field's current text.
 * The click also records which field was tapped and marks the item edited. hasNameAndValue reports
 * whether both texts are filled.
 */
package app.debug.panel;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.ui.adapter.ItemBinder;
import base.BaseFragment;
import com.tencent.assistant.impl.ui.fragment.EditFragment;
import com.tencent.assistant.impl.ui.fragment.RouteParamFragment;
import com.tencent.assistant.impl.ui.recyclerview.UniversalAdapter;
import resources.Layouts;
import resources.ViewIds;

/**
 * 路由参数项
 */
public class RouteParamItem extends ItemBinder {

    public int clickedId;
    public String name;
    public String value;

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // clickedId keeps which of the two inputs was tapped.
            clickedId = v.getId();
            TextView tv = (TextView) v;
            edited = true;
            // Without a host, the click only records the id and the edited flag.
            if (host != null) {
                String text = tv.getText().toString();
                int type;
                // The name field is always edited as plain text (type 0). The value field uses the
                // item's own type code taken from data.
                if (clickedId == ViewIds.input1) {
                    type = 0;
                } else {
                    type = (Integer) data;
                }
                // The cast requires host to be a RouteParamFragment; any other RouteParamHost
                // throws ClassCastException here.
                BaseFragment fragment = (RouteParamFragment) host;
                Bundle bundle = new Bundle();
                bundle.putString("param1", text);
                // Booleans (type 1) get a fixed true/false option list instead of free text. Other
                // codes pass param2, which is false for String and true for non-string types such
                // as int (2) or double (5).
                if (type == 1) {
                    String[] options = {"true", "false"};
                    bundle.putStringArray("param3", options);
                    bundle.putBoolean("param4", true);
                } else {
                    bundle.putBoolean("param2", type != 0);
                }
                fragment.startForResult(EditFragment.class, null, bundle, 1);
            }
        }
    };

    public boolean edited;

    public RouteParamHost host;

    public int typeCode;

    public RouteParamItem(Integer type) {
        super(type);
    }

    public RouteParamItem(Integer type, RouteParamHost host) {
        super(type);
        this.host = host;
    }

    @Override
    public int getLayoutRes() {
        return Layouts.pd_item_route_param;
    }

    @Override
    public void bindView(int pos, UniversalAdapter.ViewPool vp, Object item) {
        Integer type = (Integer) item;

        // Type -1 is a flag: its name input is hidden and its value input is disabled.
        vp.findView(ViewIds.input1).setVisibility(-1 == type ? View.GONE : View.VISIBLE);
        vp.findView(ViewIds.input2).setEnabled(-1 != type);


        // This local label shadows the value field, so the field is read through this.value below.
        String value = null;
        // Codes map to type labels. A code not listed leaves the label null.
        switch (type) {
            case 0:
                value = "String";
                break;
            case 1:
                value = "boolean";
                break;
            case 2:
                value = "int";
                break;
            case 4:
                value = "float";
                break;
            case 3:
                value = "long";
                break;
            case 5:
                value = "double";
                break;
            case -1:
                value = "flag";
                break;
        }

        vp.setText2(ViewIds.type, value);
        vp.setText2(ViewIds.input1, name);
        vp.setText2(ViewIds.input2, this.value);

        // Tags 0 and 1 mark the name and value inputs. Both get the same listener, which tells
        // them apart by view id.
        vp.findView(ViewIds.input1).setTag(0);
        vp.findView(ViewIds.input1).setOnClickListener(clickListener);

        vp.findView(ViewIds.input2).setTag(1);
        vp.findView(ViewIds.input2).setOnClickListener(clickListener);
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so a parameter with either text unset returns
     * false.
     */
    public boolean hasNameAndValue() {
        return !TextUtils.isEmpty(name) && !TextUtils.isEmpty(value);
    }

    public interface RouteParamHost {

    }
}
