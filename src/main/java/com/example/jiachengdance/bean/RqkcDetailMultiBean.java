/*
 * Wraps one RqkcDetailBean with an int item type so that a multi-type
 * BaseRecyclerViewAdapterHelper list can pick a layout through getItemType.
 */
package com.example.jiachengdance.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

//隶属于recyclerview.item
public class RqkcDetailMultiBean  implements MultiItemEntity {

    /**
     * The constructor accepts any int, so these two constants are the only named type values, not
     * an enforced range.
     */
    public static final int FIRST_TYPE = 1;
    public static final int NORMAL_TYPE = 2;
    private int itemType;
    private RqkcDetailBean data;
    public RqkcDetailMultiBean(int itemType,RqkcDetailBean  data) {
        this.itemType=itemType;
        this.data=data;
    }
    @Override
    public int getItemType() {
        return itemType;
    }


    public RqkcDetailBean getData() {
        return data;
    }
}
