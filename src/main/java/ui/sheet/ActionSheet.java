/*
 * Bottom popup that lists string items with a cancel button and shows itself as soon as it is
 * constructed. The constructor inflates the layout and wires dismissal to both the container view
 * and the cancel button. It then fills the list through ActionSheetAdapter, shows the popup over
 * the activity's decor view and dims the activity window. Dismissal restores full window opacity
 * after a short delay. Construct it on the UI thread, since showAtLocation runs inside the
 * constructor.
 */
package ui.sheet;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import app.resources.LayoutIds;
import app.resources.StyleIds;
import app.resources.ViewIds;

/**
 * popwindow 动作面板
 */
public class ActionSheet extends PopupWindow {
    /**
     * 所在的 Activity
     */
    public Activity activity;

    /**
     * 取消按钮
     */
    public final TextView cancelButton;

    /**
     * 列表：内容部分
     */
    public final ListView listView;


    /**
     * 构造方法
     *
     * @param context 所在的 Activity
     * @param items   列表内容
     */
    public ActionSheet(Activity context, List<String> items) {
        super(context);
        // 父布局
        this.activity = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(LayoutIds.layout_sheet_dialog, null);
        setContentView(v);
        // 设置高度
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置宽度
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置外部的容器点击事件
        LinearLayout container = v.findViewById(ViewIds.container);
        // Tapping the container view closes the sheet, the same way the cancel button does.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // 设置取消按钮事件
        cancelButton = v.findViewById(ViewIds.btn);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // 设置列表项
        listView = v.findViewById(ViewIds.list);
        // The adapter keeps the caller's list, so items must be non-null.
        listView.setAdapter(new ActionSheetAdapter(context, items));
        // 弹出窗体不获取焦点，外部不可点击
        setFocusable(false);
        setOutsideTouchable(false);
        setAnimationStyle(StyleIds.BottomDialogAnimation);
        //全透明实现
        setBackgroundDrawable(new BitmapDrawable());
        // Anchored to the decor view at the bottom with zero offsets, so the match-parent popup
        // covers the whole window.
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // 背景变暗
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // Lowering the window alpha to 0.75 dims the activity behind the sheet; the dismiss
        // listener puts it back.
        params.alpha = 0.75f;
        activity.getWindow().setAttributes(params);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // The Handler binds to the looper of the thread running onDismiss; after 290 ms it
                // sets the window alpha back to 1.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        Activity acticity = activity;
                        WindowManager.LayoutParams params = acticity.getWindow().getAttributes();
                        params.alpha = 1f;
                        acticity.getWindow().setAttributes(params);
                    }
                }, 290);
            }
        });
    }

}
