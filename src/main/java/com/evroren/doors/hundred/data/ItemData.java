/*
 * Mutable record pairing an integer key with selection and inventory flags; new items start
 * outside the inventory.
 */
package com.evroren.doors.hundred.data;

public class ItemData {
    public int key;
    public boolean isSelected;
    public boolean isInventoryItem;
    public ItemData(int _key, boolean _isSelected){
        key = _key;
        isSelected = _isSelected;
        isInventoryItem = false;
    }
}
