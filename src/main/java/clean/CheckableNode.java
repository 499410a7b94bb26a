/*
 * Contract shared by groups and leaves: a check state, a setter reporting whether anything
 * changed, and a hook that propagates changes between parent and children.
 */
package clean;

import good.security.SelectCheckBox;

/**
 * 可勾选项基础接口
 */
public interface CheckableNode extends TreeItem, SizedNode {

    public SelectCheckBox.CheckState getCheckState();

    /**
     * 设置该项的勾选状态
     *
     * @param isRoot
     * @return 表示该项检查状态是否有变化；
     */
    boolean setChecked(boolean isRoot);


    void onParentCheckChanged(boolean isRoot);

}
