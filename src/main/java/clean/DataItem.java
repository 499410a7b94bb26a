package clean;

/**
 * A list row that carries one piece of data; its item type picks the layout.
 */
public abstract class DataItem<T> implements ListItem {

    private T data;

    public DataItem(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public abstract int getItemType();

    @Override
    public int getType() {
        return getItemType();
    }
}
