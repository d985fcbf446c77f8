/*
 * Binds BargainItemBean rows into recycled item_goodbargain views for a list. getView reuses a
 * ViewHolder kept in the view's tag and fills text and two images through one shared ImageLoader3
 * with loading and failure drawables. It attaches a fresh BargainItemClickListener for the row's
 * item and writes the scale helper's result back onto the item.
 */
package com.lordelix.mvp.goodBargain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.base.adapter.BaseListAdapter;
import app.ui.ImageLoader3;
import com.lordelix.base.view.CircleImageView;
import com.lordelix.mvp.models.goodBargain.BargainItemBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class BargainAdapter extends BaseListAdapter {

    // 图片
    private ImageLoader3 imageLoader = new ImageLoader3(R.mipmap.pic_big_loading_for_goodbargain, R.mipmap.pic_big_faliure_for_goodbargain, R.mipmap.pic_big_faliure_for_goodbargain);
    /**
     * Field initializers run after the superclass constructor returns, so this reads the context
     * field as that constructor left it.
     */
    private LayoutInflater inflater = LayoutInflater.from(context);
    public BargainAdapter(Context context, ArrayList<? extends Object> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        // 得到viewHolder
        ViewHolder viewHolder;
        if (view == null) {
            // 如果是没有缓存的item，则需要填充新view
            viewHolder = new ViewHolder();

            // ViewUtils.inject then fills every @ViewInject field of the holder from this inflated
            // view by id.
            view =  inflater.inflate(R.layout.item_goodbargain, null);
            ViewUtils.inject(viewHolder, view);

            // 将viewHolder 和view绑定在一起
            view.setTag(viewHolder);

        } else {
            // 复用缓存的item
            viewHolder = (ViewHolder) view.getTag();
        }

        // 得到当前的item对象
        BargainItemBean item = (BargainItemBean) items.get(position);
        // 设置标题
        viewHolder.title.setText(item.title);

        // 加载图片/头像
        imageLoader.displayImage(viewHolder.pic, item.img);
        imageLoader.displayImage(viewHolder.headPic, item.author_avatar);

        // A new listener on each bind keeps a recycled row pointing at the item it now shows, not
        // the one it held before.
        viewHolder.frame.setOnClickListener(new BargainItemClickListener(this,item));


            viewHolder.title.setText(item.title);
            viewHolder.userName.setText(item.author);
            viewHolder.commentNum.setText(item.comment_num);
            viewHolder.focusNum.setText(item.click_num);
            viewHolder.saledNum.setText(item.sale_num);

        // The returned flag is stored on the item, so the next bind of the same item passes the
        // updated value to animateScale with scale 1.05.
        item.isFirstShow = animateScale(item.isFirstShow, viewHolder.frame, 1.05f);
        return view;
    }
    class ViewHolder{
        @ViewInject(R.id.goodFrame)
        private RelativeLayout frame;

        @ViewInject(R.id.pic)
        private ImageView pic;

        @ViewInject(R.id.title)
        private TextView title;

        @ViewInject(R.id.headPic)
        private CircleImageView headPic;

        @ViewInject(R.id.userName)
        private TextView userName;

        @ViewInject(R.id.commentNum)
        private TextView commentNum;

        @ViewInject(R.id.focusNum)
        private TextView focusNum;

        @ViewInject(R.id.saledNum)
        private TextView saledNum;
    }

}
