package clean;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import good.security.SelectCheckBox.CheckState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CheckableTreeTest {

    static class Leaf extends CheckableLeaf<Long> {
        Leaf(CheckableNode parent, long size) {
            super(parent, size);
        }

        @Override
        public long getCheckedSize() {
            return checked ? data : 0;
        }

        @Override
        public long getTotalSize() {
            return data;
        }

        @Override
        public int getType() {
            return 0;
        }
    }

    static class Group extends CheckableGroup<CheckableNode, String> {
        Group(CheckableNode parent, String name) {
            super(parent, name);
        }

        @Override
        public int getType() {
            return 1;
        }
    }

    private final Group root = new Group(null, "root");
    private final Group sub = new Group(root, "sub");
    private final Leaf a = new Leaf(sub, 10);
    private final Leaf b = new Leaf(sub, 30);
    private final Leaf c = new Leaf(root, 60);

    {
        sub.add(a);
        sub.add(b);
        root.add(sub);
        root.add(c);
    }

    @Test
    public void selectAllAndClearReachEveryLeaf() {
        assertEquals(100, root.getTotalSize());
        assertTrue(root.setChecked(true));
        assertFalse(root.setChecked(true));
        assertEquals(CheckState.CHECK, a.getCheckState());
        assertEquals(CheckState.CHECK, c.getCheckState());
        assertEquals(100, root.getCheckedSize());
        assertTrue(root.setChecked(false));
        assertEquals(CheckState.UN_CHECK, b.getCheckState());
        assertEquals(0, sub.getCheckedSize());
    }

    @Test
    public void aCheckedLeafMakesItsAncestorsPartlyChecked() {
        assertTrue(b.setChecked(true));
        assertFalse(b.setChecked(true));
        assertEquals(CheckState.PARTLY_CHECK, sub.getCheckState());
        assertEquals(CheckState.PARTLY_CHECK, root.getCheckState());
        assertEquals(30, root.getCheckedSize());
        a.setChecked(true);
        assertEquals(CheckState.CHECK, sub.getCheckState());
        assertEquals(40, root.getCheckedSize());
    }

    @Test
    public void collectingAPartlyCheckedTreeDetachesTheCheckedItems() {
        sub.setChecked(true);
        List<CheckableNode> checked = new ArrayList<>();
        root.collectCheckedItems(checked);
        // sub is fully checked: taken out of root and reported by itself; its leaves stay in it
        assertEquals(List.of(sub), checked);
        assertEquals(List.of(c), root.getChildren());
        assertEquals(60, root.getTotalSize());
        assertEquals(0, root.getCheckedSize());
    }

    @Test
    public void anExpandedGroupReportsAFullyCheckedSubgroupOnce() {
        root.setExpanded(true);
        sub.setChecked(true);
        List<CheckableNode> checked = new ArrayList<>();
        root.collectCheckedItems(checked);
        assertEquals(List.of(sub), checked);
    }
}
