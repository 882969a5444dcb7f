/*
 * Supplies one text row per string to the ActionSheet list, reusing row views through a ViewHolder
 * stored as each view's tag.
 */
package ui.sheet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import app.resources.LayoutIds;
import app.resources.ViewIds;

/**
 * ActionSheet的适配器
 */
public class ActionSheetAdapter extends BaseAdapter {
    /**
     * 上下文
     */
    public Context context;

    /**
     * 条目
     */
    public List<String> items;

    /**
     * 构造方法
     *
     * @param context 上下文
     * @param items   项
     */
    public ActionSheetAdapter(Context context, List<String> items) {
        // The list is kept as given, not copied, and must be non-null since getCount calls size on
        // it.
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids stay stable only while the list is unchanged.
        return position;
    }

    /**
     * 项的组成对象
     */
    public class ViewHolder {

        /**
         * 标题
         */
        public TextView titleView;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh view is inflated and tagged once; recycled views already carry a holder, so
        // findViewById is not repeated.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(LayoutIds.layout_sheet_item, null);
            holder.titleView = convertView.findViewById(ViewIds.item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String item = items.get(position);
        holder.titleView.setText(item);
        return convertView;
    }


}
