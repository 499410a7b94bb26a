/*
 * Represents a single checkable item holding non-null data and a checked flag, which it maps to a
 * CHECK or UN_CHECK state. Toggling it asks the parent to recount, and the parent pushes its own
 * full state back down through onParentCheckChanged.
 */
package clean;

import good.security.SelectCheckBox;

/**
 * 可勾选最小项
 * 设计为泛型，核心数据不强依赖在某种数据类型上
 */
public abstract class CheckableLeaf<T> implements CheckableNode{

    protected T data;
    protected boolean checked;
    private CheckableNode parent;

    public CheckableLeaf(CheckableNode parent, T data) {
        // Null data is rejected at construction, so data starts out non-null.
        if (data == null) {
            throw new IllegalArgumentException("参数非法值");
        }
        this.parent = parent;
        this.data = data;
    }

    @Override
    public SelectCheckBox.CheckState getCheckState() {
        return checked ? SelectCheckBox.CheckState.CHECK : SelectCheckBox.CheckState.UN_CHECK;
    }

    @Override
    public boolean setChecked(boolean isCheck) {

        if (checked == isCheck) {
            return false;
        }

        checked = isCheck;

        // Passing true makes the parent re-sum its children's checked sizes, including this
        // leaf's.
        if (parent != null) {
            parent.onParentCheckChanged(true);
        }

        return true;
    }

    @Override
    public void onParentCheckChanged(boolean isCheck) {
        if (parent == null) return;
        SelectCheckBox.CheckState parentState = parent.getCheckState();

        // The argument is ignored; the flag changes only when the parent is fully CHECK or
        // UN_CHECK and differs from this leaf.
        if (parentState == SelectCheckBox.CheckState.PARTLY_CHECK || parentState == getCheckState()) {
            return;
        }

        checked = parentState == SelectCheckBox.CheckState.CHECK;
    }

    public T getData() {
        return data;
    }
}
