/*
 * Serves as a multi-type list item that carries either a WdscFirstBean or a WdscSecondBean
 * alongside an int item type. Each constructor fills at most one of the two beans and leaves the
 * other null. The type-only constructor leaves both null. Code that reads an item should check the
 * matching bean for null rather than rely on the type alone.
 */
package com.example.jiachengdance.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

//个人中心-我的收藏
public class WdscMultiBean  implements MultiItemEntity {
    public static final int FIRST_TYPE = 1;
    public static final int NORMAL_TYPE = 2;
    private int itemType;
    private WdscFirstBean firstBean;
    private WdscSecondBean  secondBean;

    public WdscMultiBean(int itemType, WdscFirstBean firstBean) {
        this.itemType = itemType;
        this.firstBean = firstBean;
    }

    public WdscMultiBean(int itemType, WdscSecondBean  secondBean) {
        this.itemType = itemType;
        this.secondBean= secondBean;
    }

    /**
     * Both beans stay null here until a setter fills one of them.
     */
    public WdscMultiBean(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
    /**
     * Changing the type does not fill or clear either bean, so the type and the populated field
     * can drift apart.
     */
    public void setItemType(int itemType){
        this.itemType=itemType;
    }

    public WdscFirstBean getFirstBean() {
        return firstBean;
    }

    public void setFirstBean(WdscFirstBean  firstBean) {
        this.firstBean = firstBean;
    }

    public WdscSecondBean  getSecondBean() {
        return secondBean;
    }
    public void setSecondBean(WdscSecondBean   secondBean) {
        this.secondBean = secondBean;
    }
}
