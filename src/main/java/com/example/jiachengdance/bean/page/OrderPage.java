/*
 * Holds one page of orders plus last_page, the final page number, so paging can stop once the
 * requested page reaches it.
 */
package com.example.jiachengdance.bean.page;

import com.example.jiachengdance.bean.OrderBean;
import java.util.List;

/**
 * order/list: one page of the user's orders.
 */
public class OrderPage {
    private int last_page;
    private List<OrderBean> data;

    public int getLast_page() {
        return last_page;
    }

    public List<OrderBean> getData() {
        return data;
    }
}
