/*
 * Pairs a priority number with a component class and, once one is assigned, its instance;
 * compareTo orders higher priorities first.
 */
package app.component;

/**
 * 描述: 组件优先级表示
 */
public class PriorityItem implements Comparable {

    public int priority = 0;

    public Class<? extends Component> targetClass = null;
    public Component component;

    public PriorityItem(int priority, Class<? extends Component> targetClass) {
        this.priority = priority;
        this.targetClass = targetClass;
    }

    @Override
    public int compareTo(Object o) {
        // Subtracting this priority from the other's gives the descending order: with priorities 5
        // and 2, the 2 item compares as 5 - 2 = 3, so it sorts after the 5 item.
        return ((PriorityItem) o).priority - priority;
    }

}
