/*
 * Shows one row per password rule, with an icon, a description and a text style, each taken from
 * the PasswordRequirement at bind time. Rows reuse recycled views through a ViewHolder kept in the
 * view's tag.
 */
package ui.pswcheck;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.tmf.android.application.ContextHolder;

import app.resid.LayoutIds;
import app.resid.ResourceIds;

import app.password.PasswordRequirement;

import java.util.ArrayList;
import java.util.List;

// 类：密码检查适配器，继承自 ArrayAdapter<PasswordRequirement>
// 继承自ArrayAdapter，用于显示密码规则的适配器
public class PswCheckAdapter extends ArrayAdapter<PasswordRequirement> {
    // 列表项的ViewHolder
    public class ViewHolder {
        public ImageView icon;
        public TextView label;
    }

    // 列表项数据
    public List<PasswordRequirement> items;

    // 构造函数，初始化适配器
    public PswCheckAdapter(Context context, List<PasswordRequirement> items) {
        super(context, LayoutIds.layout_psw_check_item, items);
        // getView reads rows through getItem, meaning the list handed to super, and not this copy.
        this.items = new ArrayList<>(items);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        PasswordRequirement requirement = getItem(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            // 使用布局文件创建视图
            convertView = LayoutInflater.from(getContext())
                .inflate(LayoutIds.layout_psw_check_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.icon = convertView.findViewById(ResourceIds.right_img);
            viewHolder.label = convertView.findViewById(ResourceIds.require_text);
            convertView.setTag(viewHolder);
        } else {
            // A recycled view already holds the ViewHolder set when it was first inflated, so it
            // skips the findViewById lookups.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // 设置图标和文本
        viewHolder.icon.setImageResource(requirement.iconRes.get());
        viewHolder.label.setText(requirement.descriptionText.get());
        // 设置文本样式
        viewHolder.label.setTextAppearance(ContextHolder.context, requirement.hintRes.get());
        return convertView;
    }
}
