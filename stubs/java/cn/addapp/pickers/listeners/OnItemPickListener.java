/*
 * Replacement written for this project for the AndroidPicker library (cn.addapp.pickers), which
 * no registry here serves. Told the index and item the user picked.
 */
package cn.addapp.pickers.listeners;

public interface OnItemPickListener<T> {

    void onItemPicked(int index, T item);
}
