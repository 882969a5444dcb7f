/*
 * Base for controller components whose attach(Context) and detach() hooks do nothing until a
 * subclass overrides them.
 */
package app.component;

import android.content.Context;

/**
 * 描述: 控制器组件顶级抽象器
 */
public class Component {

    /**
     * 组件关联真正执行逻辑Context。
     */
    public void attach(Context context) {

    }

    public void detach() {

    }

}
