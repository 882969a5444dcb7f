package com.tencent.assistant.impl.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import app.debug.panel.RouteParamItem;
import resources.ViewIds;

/**
 * The extras of one route (argument "param1", an activity class name): rows of typed name/value
 * pairs edited through EditFragment; "打开" starts the route with them.
 */
public class RouteParamFragment extends TableFragment implements RouteParamItem.RouteParamHost {
    private static final String[] TYPES = {"String", "boolean", "int", "long", "float", "double", "flag"};
    private static final int[] TYPE_CODES = {0, 1, 2, 3, 4, 5, -1};

    @Override
    public String getTitle() {
        return "路由参数";
    }

    @Override
    public void initViews(@NonNull View view) {
        for (String type : TYPES) {
            toolbar.getMenu().add(type);
        }
        toolbar.getMenu().add("打开");
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                String title = String.valueOf(item.getTitle());
                for (int i = 0; i < TYPES.length; i++) {
                    if (TYPES[i].equals(title)) {
                        adapter.items.add(new RouteParamItem(TYPE_CODES[i], RouteParamFragment.this));
                        adapter.notifyDataSetChanged();
                        return true;
                    }
                }
                openRoute();
                return true;
            }
        });
    }

    public void openRoute() {
        Intent intent = new Intent();
        intent.setClassName(getContext(), getArguments().getString("param1", ""));
        for (Object binder : adapter.items) {
            RouteParamItem item = (RouteParamItem) binder;
            int type = (Integer) item.data;
            try {
                if (type == -1) {
                    intent.addFlags(Integer.parseInt(item.value));
                } else if (item.hasNameAndValue()) {
                    switch (type) {
                        case 1: intent.putExtra(item.name, Boolean.parseBoolean(item.value)); break;
                        case 2: intent.putExtra(item.name, Integer.parseInt(item.value)); break;
                        case 3: intent.putExtra(item.name, Long.parseLong(item.value)); break;
                        case 4: intent.putExtra(item.name, Float.parseFloat(item.value)); break;
                        case 5: intent.putExtra(item.name, Double.parseDouble(item.value)); break;
                        default: intent.putExtra(item.name, item.value); break;
                    }
                }
            } catch (NumberFormatException e) {
                showEmpty(item.value + " ?");
                return;
            }
        }
        try {
            startActivity(intent);
        } catch (Exception e) {
            showEmpty(e.getMessage());
        }
    }

    /** The edited text goes into the field of the row whose field was clicked. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 1 || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        for (Object binder : adapter.items) {
            RouteParamItem item = (RouteParamItem) binder;
            if (item.edited) {
                item.edited = false;
                if (item.clickedId == ViewIds.input1) {
                    item.name = data.getStringExtra("param1");
                } else {
                    item.value = data.getStringExtra("param1");
                }
            }
        }
        adapter.notifyDataSetChanged();
    }
}
