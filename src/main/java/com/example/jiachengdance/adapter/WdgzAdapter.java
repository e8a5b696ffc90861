/*
 * Shows a list of users, each with avatar, nickname, signature and a follow-state button, and lets
 * the user toggle that state from the button. A tap calls Follow. Follow sends a user with no
 * token to LoginActivity; otherwise it posts the gz request with the saved token and the user's
 * id. The request runs on an io thread and its result is handled on the main thread. On success,
 * the item's concern flag is flipped and the list is redrawn so the button background matches.
 */
package com.example.jiachengdance.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.jiachengdance.AppConfig;
import com.example.jiachengdance.R;
import com.example.jiachengdance.activity.LoginActivity;
import com.example.jiachengdance.http.BaseResponse;
import com.example.jiachengdance.http.HttpClient;
import com.example.jiachengdance.http.HttpObserver;
import com.example.jiachengdance.http.IModel;
import com.example.jiachengdance.http.beans.EmptyBean;
import com.example.jiachengdance.http.beans.WgzdData;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class WdgzAdapter extends BaseQuickAdapter<WgzdData, BaseViewHolder> implements LoadMoreModule {
    public WdgzAdapter(int layoutResId, List<WgzdData> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, WgzdData item) {
        ImageView imageView = holder.getView(R.id.rv1);
        Glide.with(getContext()).load(item.getPortrait())
                .into(imageView);
        holder.setText(R.id.tv1, item.getNickname())
                .setText(R.id.tv2, item.getSignature());
                // The tv3 background is chosen from isConcern on every bind, so after the flag
                // flips a redraw is enough to swap the image.
                if (item.isConcern()) {
                    holder.setBackgroundResource(R.id.tv3, R.mipmap.lsxq_xx);
                } else {
                    holder.setBackgroundResource(R.id.tv3, R.mipmap.lsxq_gz);
                }
        // The listener captures the item of this bind. Rebinding a recycled view replaces the
        // listener, so a tap acts on the item currently shown.
        holder.getView(R.id.tv3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Follow(item);
            }
        });
    }

    /**
     * Makes one gz request per tap. The local flag changes only inside the success callback, never
     * before the reply arrives.
     */
    private void Follow(WgzdData item) {
        // TextUtils.isEmpty treats a null or empty token as logged out. In that case no request is
        // sent and the user is taken to the login screen instead.
        if (TextUtils.isEmpty(AppConfig.Token())) {
            Intent intent = new Intent(getContext(), LoginActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP brings an existing LoginActivity in the task to the front
            // and closes the activities above it, instead of stacking a second one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            getContext().startActivity(intent);
        } else HttpClient.getInstance().getApiService().gz(AppConfig.Token(), item.getId()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(HttpObserver.getInstance().createObserver(new IModel.AsyncCallBack<BaseResponse<EmptyBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<EmptyBean> response) {
                        // The flag is inverted rather than read from the response, so two quick
                        // taps that both succeed leave it where it started.
                        item.setConcern(!item.isConcern());
                        // Only the item object changed, not its place in the list, so a rebind of
                        // the rows is what updates the button background.
                        notifyDataSetChanged();
                    }

                    // A failed request leaves both the flag and the button unchanged.
                    @Override
                    public void onFailed(BaseResponse errorDetail) {
                    }
                }));
    }
}
