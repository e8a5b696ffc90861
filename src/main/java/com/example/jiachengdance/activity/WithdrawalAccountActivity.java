/*
 * Lists the user's withdrawal accounts, fetched from the server with the stored token, in a
 * vertical RecyclerView. How a row tap is handled depends on whether the launching intent carried
 * a "tag" extra. With it, the tapped row's fields are copied into shared fields and a dialog
 * offers edit, which opens a CashAccountViewHolder form prefilled from those fields, or delete,
 * which confirms, calls bankDelete and reloads the list. Without it, the tapped account is sent to
 * a fresh WithdrawalActivity, and both the old WithdrawalActivity and this screen are finished.
 * onAdd opens the same form with cleared fields, and back closes an open form before leaving.
 */
package com.example.jiachengdance.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.jiachengdance.R;
import com.example.jiachengdance.SharedPreferencesUtil;
import com.example.jiachengdance.ToastUtil;
import com.example.jiachengdance.adapter.BankListAdapter;
import com.example.jiachengdance.bean.BankListBean;
import com.example.jiachengdance.bean.BankListData;
import com.example.jiachengdance.http.BaseResponse;
import com.example.jiachengdance.http.HttpClient;
import com.example.jiachengdance.http.HttpObserver;
import com.example.jiachengdance.http.IModel;
import com.example.jiachengdance.http.beans.EmptyBean;
import com.example.jiachengdance.utils.CashAccountViewHolder;
import com.example.jiachengdance.utils.DialogUitl;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class WithdrawalAccountActivity extends BaseActivity {


    private RecyclerView rv_rmwq1;
    private BankListAdapter mAdapter;
    private List<BankListData> mBankListData;
    private TextView selectText;
    private CashAccountViewHolder mCashAccountViewHolder;
    /**
     * Set once in onCreate from whether a "tag" extra exists; it chooses between the edit/delete
     * mode and the pick-for-withdrawal mode in the row click handler.
     */
    private boolean isModify;
    private Context mContext;
    /**
     * Id of the account that edit and delete act on; onAdd resets it to 0, and a row tap in modify
     * mode sets it from that row, so delete() uses the last tapped row.
     */
    private int mId;
    private String name;
    private String number;
    /**
     * Filled from the row's getB_name(), not from an account number; number holds getNumber().
     */
    private String account;
    /**
     * Filled from the row's getB_id(), a value separate from mId, and passed to the form with it.
     */
    private int mBid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.hide();
        }

        //沉浸式状态栏
        ImmersionBar.with(this).init();

        setContentView(R.layout.activity_txzh);

        rv_rmwq1 = findViewById(R.id.rv_rmwq1);

        // Kept so the dialogs and the form built inside the anonymous callbacks get the Activity
        // as their Context.
        mContext = this;

        // Only the presence of the extra matters; its value is never read.
        if (getIntent().hasExtra("tag")) {
            isModify = true;
        } else {
            isModify = false;
        }

        // The list is loaded here and again after each successful delete.
        getData();
    }

    /**
     * Clears every field so the form opens empty with both ids at 0, the values the modify path
     * never uses for a real row.
     */
    public void onAdd(View view) {
        mId = 0;
        mBid = 0;
        name = "";
        account = "";
        number = "";
        addAccount();
    }

    /**
     * Builds a new holder on each call from the current field values and keeps only the newest,
     * which is the one onBackPressed checks.
     */
    private void addAccount() {
        mCashAccountViewHolder = new CashAccountViewHolder(mContext, findViewById(R.id.root), mId, mBid, name, account, number);
        mCashAccountViewHolder.addToParent();
    }

    @Override
    public void onBackPressed() {
        // A showing form is removed and the screen stays; only when no form is shown does back
        // leave the Activity.
        if (null != mCashAccountViewHolder && mCashAccountViewHolder.isShowed()) {
            mCashAccountViewHolder.removeFromParent();
            return;
        }
        super.onBackPressed();
    }

    public void onBack(View view) {
        this.finish();
    }


    /**
     * The request runs on the io scheduler and its callbacks on the main thread. Each success
     * builds a new layout manager and adapter, so a reload after a delete replaces the whole list
     * rather than patching it.
     */
    public void getData() {

        HttpClient.getInstance().getApiService()
                .getBankList(SharedPreferencesUtil.getParam("token","").toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(HttpObserver.getInstance().createObserver(new IModel.AsyncCallBack<BaseResponse<BankListBean>>(){


                    @Override
                    public void onSuccess(BaseResponse<BankListBean> response) {


                        // Replaces the list that the click handler indexes by position, so taps
                        // always read the latest loaded data.
                        mBankListData = response.getData().getData();

                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(WithdrawalAccountActivity.this);

                        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

                        rv_rmwq1.setLayoutManager(linearLayoutManager);

                        mAdapter = new BankListAdapter(R.layout.item_banklist, mBankListData);

                        rv_rmwq1.setAdapter(mAdapter);

                        mAdapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {


                                // The row's values are copied before the dialog opens, so both
                                // edit (through addAccount) and delete work on this row.
                                if (isModify) {
                                    mId = mBankListData.get(position).getId();
                                    number = mBankListData.get(position).getNumber();
                                    name = mBankListData.get(position).getName();
                                    account = mBankListData.get(position).getB_name();
                                    mBid = mBankListData.get(position).getB_id();
                                    DialogUitl.showStringArrayDialog(mContext, new Integer[]{R.string.edit, R.string.delete}, new DialogUitl.StringArrayDialogCallback() {
                                        @Override
                                        public void onItemClick(String text, int tag) {
                                            // The dialog reports the chosen string resource id as
                                            // the tag; any tag other than edit leads to delete.
                                            if (tag == R.string.edit) {
                                                addAccount();
                                            } else {
                                                delete();
                                            }
                                        }
                                    });
                                }else {

                                    // WithdrawalActivity uses the presence of "name" to show the
                                    // account row. It needs a non-zero "bid" (the account id)
                                    // before it will submit, and keeps the balance it passed.
                                    Intent intent3 = new Intent(WithdrawalAccountActivity.this, WithdrawalActivity.class);
                                    intent3.putExtra("name", mBankListData.get(position).getName());
                                    intent3.putExtra("number", mBankListData.get(position).getNumber());
                                    intent3.putExtra("title", mBankListData.get(position).getB_name());
                                    intent3.putExtra("image", mBankListData.get(position).getImage());
                                    intent3.putExtra("bid", mBankListData.get(position).getId());
                                    // The balance this screen was opened with is forwarded
                                    // unchanged, so the new WithdrawalActivity shows the same
                                    // amount.
                                    intent3.putExtra("hasMoney", getIntent().getStringExtra("hasMoney"));
                                    startActivity(intent3);

                                    // The WithdrawalActivity that opened this list is closed so
                                    // only the new one, holding the chosen account, stays; this
                                    // screen then closes too.
                                    WithdrawalActivity.instance.finish();

                                    finish();

                                }




                            }
                        });


                    }

                    @Override
                    public void onFailed(BaseResponse response) {

                        ToastUtil.show(response.getMsg());



                    }
                }));

    }





    /**
     * Asks for confirmation first; only the confirm button sends bankDelete with the current mId,
     * and cancel leaves everything as it was.
     */
    public void delete() {
        System.out.println("银行卡id:" + mId);
        DialogUitl.showSimpleDialog(mContext, "是否确定删除？", false, new DialogUitl.SimpleCallback2() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {

                HttpClient.getInstance().getApiService()
                        .bankDelete(mId,SharedPreferencesUtil.getParam("token","").toString())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(HttpObserver.getInstance().createObserver(new IModel.AsyncCallBack<BaseResponse<EmptyBean>>(){


                            @Override
                            public void onSuccess(BaseResponse<EmptyBean> response) {

                                // Reloads before showing the server's message, so the deleted row
                                // disappears from the list.
                                getData();
                                ToastUtil.show(response.getMsg());

                            }

                            @Override
                            public void onFailed(BaseResponse response) {

                                ToastUtil.show(response.getMsg());


                            }
                        }));



            }

            @Override
            public void onCancelClick() {


            }
        });
    }

}
