package clean;

/**
 * 尺寸统计接口
 */
interface SizedNode {

    /**
     * 标记该项自身勾选中的内容大小
     */
    long getCheckedSize();

    /**
     * 标记该项自身总大小
     */
    long getTotalSize();
}
