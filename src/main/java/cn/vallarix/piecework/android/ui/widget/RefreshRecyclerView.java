/*
 * Wraps any adapter that is set in FootAdapter, which adds one footer row after the inner items
 * and passes the inner data changes on. A scroll listener fires the load-more callback when a
 * downward scroll reaches the footer position. isLoading then blocks further calls until
 * loadMoreComplete, loadMoreEnd or refreshComplete clears it. isEnd picks the footer view and
 * stops loading; it is reset by refreshComplete or by a full inner data change. After each
 * onLoadMore, the caller is expected to call one of the completion methods.
 */
package cn.vallarix.piecework.android.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 带加载更多的列表：在适配器后面加一行底部（加载中 / 到底了），
 * 滑到最后一行时回调一次 LoadMoreListener，直到 loadMoreComplete / loadMoreEnd。
 */
public class RefreshRecyclerView extends RecyclerView {
    /**
     * Shown in the footer while isEnd is false; this one View is moved into whichever footer
     * holder gets bound.
     */
    private View footLoadingView;
    private View footEndView;
    private LoadMoreListener loadMoreListener;
    private FootAdapter footAdapter;
    /**
     * Set when onLoadMore fires; while it is true, no further onLoadMore calls are made.
     */
    private boolean isLoading;
    /**
     * While true, the footer shows footEndView and scrolling never starts a load.
     */
    private boolean isEnd;

    public RefreshRecyclerView(Context context) {
        this(context, null);
    }

    public RefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls count; dy <= 0 excludes upward scrolls and passes with no
                // vertical movement.
                if (dy <= 0 || isLoading || isEnd || loadMoreListener == null || getChildCount() == 0) {
                    return;
                }
                // Adapter position of the last attached child, compared next against the footer's
                // position.
                int last = getChildAdapterPosition(getChildAt(getChildCount() - 1));
                // The footer sits at the inner item count: 20 inner items put the footer at
                // position 20, with getItemCount at 21.
                if (footAdapter != null && last == footAdapter.getItemCount() - 1) {
                    isLoading = true;
                    loadMoreListener.onLoadMore();
                }
            }
        });
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Every adapter passed in is wrapped, so getAdapter returns the FootAdapter, not the
        // caller's adapter.
        footAdapter = adapter == null ? null : new FootAdapter(adapter);
        super.setAdapter(footAdapter);
    }

    public void setFootLoadingView(View view) {
        footLoadingView = view;
        updateFoot();
    }

    public void setFootEndView(View view) {
        footEndView = view;
        updateFoot();
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /** 刷新结束：可以重新加载更多 */
    public void refreshComplete() {
        isLoading = false;
        isEnd = false;
        updateFoot();
    }

    /** 没有更多数据：底部显示到底了 */
    public void loadMoreEnd() {
        isLoading = false;
        isEnd = true;
        updateFoot();
    }

    /** 这一页加载完，可以加载下一页 */
    public void loadMoreComplete() {
        // Leaves isEnd and the footer as they are, so the next scroll that reaches the footer can
        // start loading again.
        isLoading = false;
    }

    private void updateFoot() {
        if (footAdapter != null) {
            // Rebinding only the footer row runs onBindViewHolder again, which picks footEndView
            // or footLoadingView from the current isEnd.
            footAdapter.notifyItemChanged(footAdapter.getItemCount() - 1);
        }
    }

    /**
     * 包一层适配器，最后一行是底部
     */
    private class FootAdapter extends Adapter<ViewHolder> {
        /**
         * Integer.MIN_VALUE serves as the footer's view type, kept apart from the types the inner
         * adapter returns.
         */
        private static final int TYPE_FOOT = Integer.MIN_VALUE;
        private final Adapter inner;

        FootAdapter(Adapter adapter) {
            inner = adapter;
            // Each inner notification is replayed on this wrapper with the same positions. That
            // works because the footer comes after every inner row.
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    // 整页换了新数据（如切换状态后重新加载）就可再加载更多，不足一页时调用方随后会 loadMoreEnd
                    isEnd = false;
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart, itemCount);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    // Moves are passed on as a full refresh, not as a move.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // The position equal to the inner count is the footer; every earlier position is left
            // to the inner adapter.
            return position == inner.getItemCount() ? TYPE_FOOT : inner.getItemViewType(position);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOT) {
                FrameLayout foot = new FrameLayout(parent.getContext());
                foot.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                // ViewHolder is abstract, hence the empty anonymous subclass.
                return new ViewHolder(foot) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (getItemViewType(position) != TYPE_FOOT) {
                inner.onBindViewHolder(holder, position);
                return;
            }
            FrameLayout foot = (FrameLayout) holder.itemView;
            // Clearing first keeps exactly one footer view in the frame when the holder is bound
            // again.
            foot.removeAllViews();
            View view = isEnd ? footEndView : footLoadingView;
            if (view != null) {
                // A View can have only one parent, and addView throws IllegalStateException
                // otherwise, so the view is detached from any earlier footer frame first.
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                foot.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            }
        }
    }
}
