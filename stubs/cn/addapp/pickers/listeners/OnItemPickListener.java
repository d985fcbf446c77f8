// Stand-in for the addapp pickers' item listener (cn.addapp.pickers, served by no registry).
package cn.addapp.pickers.listeners;

/**
 * Hears the item a SinglePicker's submit picked, with its index in the list.
 */
public interface OnItemPickListener<T> {
    void onItemPicked(int index, T item);
}
