/*
 * Models a checkable tree node that holds children and keeps two counters, total size and checked
 * size, from which its three-way check state is derived. Check changes travel both ways.
 * onParentCheckChanged(true) makes a group re-sum its children and pass the call up to its parent.
 * onParentCheckChanged(false) pushes a parent's full CHECK or UN_CHECK state down. add and remove
 * adjust the counters directly, and collectCheckedItems gathers checked nodes and prunes them from
 * partly checked groups.
 */
package clean;

import java.util.Iterator;
import java.util.List;

import good.security.SelectCheckBox;

/**
 * 可勾选组
 * 作为特殊{@link CheckableNode 可勾选项}的组合，既能包含其子项，也能被作为项，添加到其他组中
 */
public abstract class CheckableGroup<T extends CheckableNode, I> extends ItemGroup<T> implements CheckableNode {

    /**
     * Parent that is told to recount when this group's checked size changes; null makes this group
     * a root, see isRoot().
     */
    private CheckableNode parent;
    private I data;

    //当前组的总大小，随子项添加或移除而增减
    private long totalSize;
    //当前组被勾选内容的大小
    private long checkedSize;

    public CheckableGroup(I data) {
        this(null, data);
    }

    public CheckableGroup(CheckableNode parent, I data) {
        this.parent = parent;
        this.data = data;
    }

    @Override
    public SelectCheckBox.CheckState getCheckState() {
        // The state comes only from the counters: with total 100, checked 0 gives UN_CHECK, 100
        // gives CHECK and 40 gives PARTLY_CHECK; an empty group (0 of 0) reads as UN_CHECK because
        // the zero test comes first.
        SelectCheckBox.CheckState corner = SelectCheckBox.CheckState.UN_CHECK;
        if (checkedSize == 0) {
            corner = SelectCheckBox.CheckState.UN_CHECK;
        } else if (totalSize == checkedSize) {
            corner = SelectCheckBox.CheckState.CHECK;
        } else {
            corner = SelectCheckBox.CheckState.PARTLY_CHECK;
        }
        return corner;
    }


    @Override
    public boolean setChecked(boolean isRoot) {

        // isRoot acts as the wanted check value; returning false when the group is already fully
        // checked (or, below, already empty) tells the caller nothing changed and skips all
        // notifications.
        if (isRoot && totalSize == checkedSize) {
            return false;
        }

        if (!isRoot && checkedSize == 0) {
            return false;
        }

        checkedSize = isRoot ? totalSize : 0;

        // The parent is told first so it re-sums its children using this group's already updated
        // checkedSize; syncing the children afterwards does not change that sum.
        if (parent != null) {
            parent.onParentCheckChanged(true);
        }

        if (children != null && children.size() > 0) {
            for (T child : children) {
                // Each child reads this group's state, now fully CHECK or UN_CHECK, and copies it.
                child.onParentCheckChanged(false);
            }
        }

        return true;
    }

    /**
     * true：子项状态变化，重新统计勾选大小并通知父项；
     * false：按父项状态同步自身及子项
     */
    @Override
    public void onParentCheckChanged(boolean isCheck) {

        if (isCheck) {
            if (children != null && children.size() > 0) {
                // Recounts from scratch instead of applying a delta, e.g. children with checked
                // sizes 30 and 0 give 30; a group with no children keeps its current value.
                checkedSize = 0;
                for (T child : children) {
                    checkedSize += child.getCheckedSize();
                }
            }

            if (parent != null) {
                parent.onParentCheckChanged(true);
            }
        } else {
            // A group without a parent has no state to sync from.
            if (parent == null) return;

            SelectCheckBox.CheckState parentState = parent.getCheckState();

            // A partly checked parent leaves this group as it is, and a matching state means no
            // work, which also ends the downward cascade.
            if (parentState == SelectCheckBox.CheckState.PARTLY_CHECK || parentState == getCheckState()) {
                return;
            }

            // Copies the parent's state into the counters, then cascades so every descendant
            // follows.
            checkedSize = parentState == SelectCheckBox.CheckState.CHECK ? totalSize : 0;

            if (children != null && children.size() > 0) {
                for (T child : children) {
                    child.onParentCheckChanged(false);
                }
            }
        }
    }

    /**
     * 添加子项并累计其大小
     */
    @Override
    public void add(T node) {
        // Only this group's counters change here; the parent is not notified.
        super.add(node);
        if (node != null) {
            checkedSize += node.getCheckedSize();
            totalSize += node.getTotalSize();
        }
    }

    /**
     * 移除子项并扣减其大小
     */
    @Override
    public boolean remove(T node) {
        boolean deleted = super.remove(node);
        // Sizes are subtracted only for a node that was actually present, so removing an unknown
        // node leaves the counters intact.
        if (deleted) {
            checkedSize -= node.getCheckedSize();
            totalSize -= node.getTotalSize();
        }
        return deleted;
    }

    /**
     * 收集已勾选的项；部分勾选时会从当前组中移除已勾选的子项并更新大小
     */
    public void collectCheckedItems(List<CheckableNode> checkedItems) {
        // With nothing checked there is nothing to collect and nothing to prune.
        if (children == null || checkedSize == 0 || checkedItems == null) {
            return;
        }

        if (checkedSize == totalSize) {

            // A fully checked group is collected as a whole and keeps its children; they are
            // listed one by one only when the group is expanded, and subgroups recurse so they add
            // themselves and their own items.
            checkedItems.add(this);

            if (isExpanded()) {

                for (T child : children) {
                    if (child instanceof CheckableGroup) {
                        ((CheckableGroup) child).collectCheckedItems(checkedItems);
                        continue;
                    }

                    checkedItems.add(child);
                }
            }
        } else {
            // In the partly checked case, iterator.remove() bypasses the overridden remove(), so
            // the counters are corrected in one step after the loop.
            Iterator<T> iterator = children.iterator();
            while (iterator.hasNext()) {
                T child = iterator.next();

                if (child instanceof CheckableGroup) {

                    if (child.getCheckState() != SelectCheckBox.CheckState.UN_CHECK) {

                        // A fully checked subgroup is detached from this group yet still recursed
                        // into so it gets collected; a partly checked one stays and prunes its own
                        // checked children.
                        if (child.getCheckState() == SelectCheckBox.CheckState.CHECK) {
                            iterator.remove();
                        }

                        ((CheckableGroup) child).collectCheckedItems(checkedItems);
                    }
                } else {
                    if (child.getCheckState() == SelectCheckBox.CheckState.CHECK) {

                        // Checked leaves are always removed, but they are listed only when this
                        // group is expanded.
                        if (isExpanded()) {
                            checkedItems.add(child);
                        }
                        iterator.remove();
                    }
                }
            }

            // All checked content has now been detached, e.g. total 100 with 40 checked becomes
            // total 60 with 0 checked, leaving this group UN_CHECK.
            totalSize -= checkedSize;
            checkedSize = 0;
        }

    }


    @Override
    public long getCheckedSize() {
        return checkedSize;
    }

    @Override
    public long getTotalSize() {
        return totalSize;
    }

    /**
     * A group built without a parent counts as a root.
     */
    public boolean isRoot() {
        return parent == null;
    }

    public I getData() {
        return data;
    }


}
