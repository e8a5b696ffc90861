package com.example.jiachengdance.bean;

import java.util.List;

/**
 * bank/user: the user's bank accounts.
 */
public class BankListBean {
    private List<BankListData> data;

    public List<BankListData> getData() {
        return data;
    }
}
