/*
 * Shows folder names, each with a more button that opens a two-option bottom menu. Renaming opens
 * DialogGdActivity in edit mode with the old name and the row position. Deleting posts a
 * DeleteFolderEvent with that position for a subscriber to act on. The adapter itself changes no
 * data.
 */
package com.example.jiachengdance.adapter;

import android.content.Intent;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.jiachengdance.MyApplication;
import com.example.jiachengdance.R;
import com.example.jiachengdance.activity.DialogGdActivity;
import com.example.jiachengdance.bean.MyFolderBean;
import com.example.jiachengdance.event.DeleteFolderEvent;
import com.example.jiachengdance.myview.BottomMenuDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

/**
 * 我的文件夹
 */

public class MyFolderAdapter extends BaseQuickAdapter<MyFolderBean, BaseViewHolder> implements LoadMoreModule {
    public MyFolderAdapter(int layoutResId, List<MyFolderBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, MyFolderBean item) {
        holder.setText(R.id.tv_folder,item.getTv_folder());

        // The listener captures this row's bean, not the position it was bound at.
        holder.getView(R.id.iv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //弹出菜单
                ShowMenu(item);
            }
        });
    }

    /**
     * 显示底部菜单
     */
    private void ShowMenu(MyFolderBean item){
        BottomMenuDialog menuDialog=new BottomMenuDialog(getContext());
        // These menu texts are the same literals matched in OnClick below, so changing an option's
        // wording means changing both places.
        menuDialog.BindData(new String[]{"修改名称","删除歌单"});
        menuDialog.setOnListener(new BottomMenuDialog.OnClickListener() {
            @Override
            public void OnClick(String text, int position) {

                if(text.equals("修改名称")){
                    Intent intent=new Intent(MyApplication.getAppContext(), DialogGdActivity.class);
                    intent.putExtra("isEdit",true);
                    intent.putExtra("oldtext",item.getTv_folder());
                    // The position is resolved with getItemPosition at tap time, so it reflects
                    // inserts or removals made since the row was bound. It is -1 if the bean is no
                    // longer in the list.
                    intent.putExtra("position",getItemPosition(item));
                    ActivityUtils.startActivity(intent);
                }else if(text.equals("删除歌单")){
                    EventBus.getDefault().post(new DeleteFolderEvent(getItemPosition(item)));
                }
            }
        });
        menuDialog.show();
    }

    private void EditName(MyFolderBean item){
    }

    private void DelName(MyFolderBean item){
    }
}
