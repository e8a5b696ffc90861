/*
 * Builds a form view for adding or editing a withdrawal account: an account number, a holder name
 * and a bank type picked from a dialog. init binds the views and loads bank types into
 * mSparseArray, which the type row's dialog lists; picking an entry sets mBankId. addToParent
 * fills the fields from the constructor values. Confirming validates them and sends an add request
 * when mId is 0 or a modify request otherwise, then asks the hosting WithdrawalAccountActivity to
 * reload.
 */
package com.example.jiachengdance.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.jiachengdance.R;
import com.example.jiachengdance.SharedPreferencesUtil;
import com.example.jiachengdance.ToastUtil;
import com.example.jiachengdance.activity.WithdrawalAccountActivity;
import com.example.jiachengdance.bean.BankTypeBean;
import com.example.jiachengdance.bean.BankTypeData;
import com.example.jiachengdance.http.BaseResponse;
import com.example.jiachengdance.http.HttpClient;
import com.example.jiachengdance.http.HttpObserver;
import com.example.jiachengdance.http.IModel;
import com.example.jiachengdance.http.beans.EmptyBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class CashAccountViewHolder  extends AbsViewHolder implements View.OnClickListener {

    private EditText mEditAliAccount;
    private EditText mEditAliName;
    private TextView btn_confirm;
    private boolean mShowed;
    private LinearLayout typeLayout;
    private TextView typeText;
    /**
     * Bank type names keyed by b_id, filled asynchronously by getType. The dialog shows only the
     * types received so far, and nothing if the request failed or has not returned.
     */
    private SparseArray<String> mSparseArray = new SparseArray<>();
    /**
     * Server id of the account being edited. A value of 0 means a new account and makes
     * addCashAccount call addBank instead of modifyBank.
     */
    private int mId;
    private int mBankId;
    private String mName;
    private String mAccount;
    private String mNumber;


    /**
     * These values are shown only once addToParent runs: name fills the name field, number the
     * account field, and account the bank type label.
     */
    public CashAccountViewHolder(Context context, ViewGroup parentView,int id,int bankId,String name, String account, String number) {
        super(context, parentView);
        mId =id;
        mBankId =bankId;
        mName = name;
        mAccount = account;
        mNumber = number;
    }

    @Override
    public void init() {
        mEditAliAccount = (EditText) findViewById(R.id.input_ali_account);
        mEditAliName = (EditText) findViewById(R.id.input_ali_name);
        btn_confirm = (TextView) findViewById(R.id.btn_confirm);
        typeLayout = (LinearLayout) findViewById(R.id.typeLayout);
        typeText = (TextView) findViewById(R.id.typeText);
        btn_confirm.setOnClickListener(this);
        typeLayout.setOnClickListener(this);
        getType();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_add_cash_account;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.root:
                removeFromParent();
                break;
            case R.id.btn_confirm:
                addCashAccount();
                break;
            case R.id.typeLayout:
                DialogUitl.showStringArrayDialog(mContext, mSparseArray, mArrayDialogCallback);
                break;
            default:
                break;
        }
    }

    private DialogUitl.StringArrayDialogCallback mArrayDialogCallback = new DialogUitl.StringArrayDialogCallback() {
        @Override
        public void onItemClick(String text, int tag) {
            typeText.setText(text);
            // The dialog reports the chosen entry's key, the bank type id b_id, which
            // addCashAccount sends as the bank type.
            mBankId = tag;
        }
    };

    @Override
    public void addToParent() {
        super.addToParent();
        mShowed = true;
        // The fields are refilled on every attach, so edits made before a detach are replaced by
        // the constructor values.
        mEditAliAccount.setText(mNumber);
        mEditAliName.setText(mName);
        typeText.setText(mAccount);
    }

    @Override
    public void removeFromParent() {
        super.removeFromParent();
        mShowed = false;
    }

    /**
     * Tracks attachment only through addToParent and removeFromParent.
     */
    public boolean isShowed() {
        return mShowed;
    }

    /**
     * Both fields are trimmed, so input of only spaces counts as empty. The bank type is not
     * checked: mBankId is sent as it stands, which is the constructor value unless the dialog
     * changed it.
     */
    private void addCashAccount(){
        String account =mEditAliAccount.getText().toString().trim();
        String name = mEditAliName.getText().toString().trim();
        if (TextUtils.isEmpty(account)){
            ToastUtil.show("请输入账号");
            return;
        }
        if (TextUtils.isEmpty(name)){
            ToastUtil.show("请输入账号姓名");
            return;
        }
        // The choice between create and update rests only on mId, never on whether the fields
        // changed.
        if (mId == 0){
            HttpClient.getInstance().getApiService().addBank(SharedPreferencesUtil.getParam("token","").toString(),mBankId,name,account)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(HttpObserver.getInstance().createObserver(new IModel.AsyncCallBack<BaseResponse<EmptyBean>>() {
                        @Override
                        public void onSuccess(BaseResponse<EmptyBean> emptyBean) {
                            // After success the form detaches. The cast below needs mContext to be
                            // a WithdrawalAccountActivity, or it throws ClassCastException.
                            removeFromParent();
                            ToastUtil.show(emptyBean.getMsg());
                            ((WithdrawalAccountActivity)mContext).getData();
                        }
                        @Override
                        public void onFailed(BaseResponse error) {
                            ToastUtil.show(error.getMsg());
                        }
                    }));
        }else{
            HttpClient.getInstance().getApiService().modifyBank(SharedPreferencesUtil.getParam("token","").toString(),mBankId,name,account,mId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(HttpObserver.getInstance().createObserver(new IModel.AsyncCallBack<BaseResponse<EmptyBean>>() {
                        @Override
                        public void onSuccess(BaseResponse<EmptyBean> emptyBean) {
                            // Same success handling and cast requirement as the add branch.
                            removeFromParent();
                            ToastUtil.show(emptyBean.getMsg());
                            ((WithdrawalAccountActivity)mContext).getData();
                        }

                        @Override
                        public void onFailed(BaseResponse error) {
                            ToastUtil.show(error.getMsg());
                        }
                    }));
        }


    }

    private void getType(){
        HttpClient.getInstance().getApiService().getTypeList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(HttpObserver.getInstance().createObserver(new IModel.AsyncCallBack<BaseResponse<BankTypeBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<BankTypeBean> bankTypeBeanBaseResponse) {
                        // Each entry maps its b_id to its b_name. If two entries share a b_id, the
                        // later name replaces the earlier one.
                        List<BankTypeData> list = bankTypeBeanBaseResponse.getData().getData();
                        for (int i=0;i<list.size();i++){
                            mSparseArray.put(bankTypeBeanBaseResponse.getData().getData().get(i).getB_id(),bankTypeBeanBaseResponse.getData().getData().get(i).getB_name());
                        }
                    }

                    // A failed request leaves mSparseArray as it was, so the type dialog stays
                    // empty on a fresh form.
                    @Override
                    public void onFailed(BaseResponse error) {

                    }
                }));
    }

}
