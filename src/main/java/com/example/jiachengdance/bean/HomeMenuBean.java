/*
 * One home menu entry that pairs a label, an int image value and a Class object. All three are set
 * together in the constructor and can be replaced by setters.
 */
package com.example.jiachengdance.bean;

public class HomeMenuBean {
    private String menu;
    private int imgurl;
    /**
     * Declared as Class<?>, so any class can be stored, and nothing here checks what kind it is.
     */
    private Class<?> objClass;

    public HomeMenuBean(String menu, int imgurl, Class<?> objClass) {
        this.menu = menu;
        this.imgurl = imgurl;
        this.objClass = objClass;
    }

    public String getMenu() {
        return menu;
    }

    public void setMenu(String menu) {
        this.menu = menu;
    }

    public int getImgurl() {
        return imgurl;
    }

    public void setImgurl(int imgurl) {
        this.imgurl = imgurl;
    }

    public Class<?> getObjClass() {
        return objClass;
    }

    public void setObjClass(Class<?> objClass) {
        this.objClass = objClass;
    }
}
