/*
 * A compound view that shows comments as a vertical list. The constructor inflates the layout into
 * itself, binds the RecyclerView through ButterKnife and attaches one CommentInfoAdapter that is
 * kept for the view's life. Later calls change only that adapter's data or its click callback.
 */
package com.mirirel.party.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import com.telvivio.rosebar.protobuf.RosebarBroadcast;
import com.mirirel.party.R;
import com.mirirel.party.adapter.CommentInfoAdapter;

import java.util.List;

/**
 * 该类负责绘制评论列表
 */
public class BroadcastCommentView extends LinearLayout {

    @BindView(R.id.comment_content)
    RecyclerView mCommentContent;

    private CommentInfoAdapter commentAdapter;

    public BroadcastCommentView(Context context) {
        this(context, null);
    }

    public BroadcastCommentView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BroadcastCommentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_broadcast_comment, this);
        // Binding must follow inflation, because it looks up comment_content among the children
        // just inflated.
        ButterKnife.bind(this);
        commentAdapter = new CommentInfoAdapter(context);
        mCommentContent.setLayoutManager(new LinearLayoutManager(context));
        mCommentContent.setAdapter(commentAdapter);
    }

    /**
     * 设置评论信息
     */
    public void setCommentData(List<RosebarBroadcast.BroadcastCommentInfo> commentInfoList) {
        // Clearing first makes each call a replacement rather than an append, so only the given
        // list is shown.
        commentAdapter.clearData();
        commentAdapter.addData(commentInfoList);
    }

    /**
     * 设置评论点击事件
     */
    public void setCommentClick(RecyclerItemCallback<RosebarBroadcast.BroadcastCommentInfo, CommentInfoAdapter.CommentInfoHolder> itemCallback){
        // Passes the callback straight to the one adapter attached in the constructor.
        commentAdapter.setRecItemClick(itemCallback);
    }
}
