/*
 * ListView with a pull-down header for refresh and a pull-up footer for load-more. onTouchEvent
 * turns raw Y movement, damped by 1.8, into header height at the top of the list or footer bottom
 * margin at the end. On release it may start a refresh or load and animates the header or footer
 * back. One shared Scroller drives that animation, and computeScroll applies its values to
 * whichever view scrollTarget names. triggerHeight must be set through setTriggerHeight before
 * releases or startRefresh can start a refresh. After onRefresh or onLoadMore, the caller ends the
 * work with stopRefresh or stopLoadMore.
 */
package com.baidu.tongbao.xlistview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.baidu.CPL.dialog.ResourceLoader;
import com.baidu.CPL.dialog.XListViewClickListener;
import com.baidu.CPL.dialog.XListViewLayoutListener;
import com.baidu.CPL.dialog.XListViewListener;
import com.baidu.CPL.dialog.XListViewScrollListener;

public class XListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Last raw Y of the current gesture; -1 means no gesture is being tracked and is restored on
	 * release.
	 */
	private float lastY = -1;
	private float downY = -1;
	private float moveY = -1;
	private Scroller scroller;
	/**
	 * The client's listener; the view registers itself with the superclass and forwards to this
	 * one.
	 */
	private OnScrollListener scrollListener;
	/**
	 * Header height a release must exceed to start a refresh; 0 until setTriggerHeight is called.
	 */
	private int triggerHeight;
	private XListViewListener listener;
	private boolean pullRefreshEnabled = true;
	private boolean pullLoadEnabled;
	private XListViewHeader header;
	private RelativeLayout headerContent;
	private TextView refreshTimeView;
	private XListViewFooter footer;
	private boolean refreshing = false;
	/**
	 * Both flags are set when startRefresh or stopRefresh is called and cleared only if it takes
	 * effect, so a call made while triggerHeight is 0 stays readable as pending.
	 */
	private boolean refreshStarting = false;
	private boolean refreshStopping = false;
	private boolean loadingMore;
	/**
	 * Copied from onScroll and compared with getLastVisiblePosition to detect that the list end is
	 * showing.
	 */
	private int totalItemCount;
	private boolean footerAdded = false;
	/**
	 * Selects what computeScroll animates: 0 is header height, 1 is footer bottom margin.
	 */
	private int scrollTarget;
	private boolean headerEnabled = true;

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Each frame while the Scroller runs, the current Y becomes header height or footer margin.
	 * postInvalidate asks for the next frame until the scroll finishes.
	 */
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			if (scrollTarget == 0) {
				header.setVisiableHeight(scroller.getCurrY());
			} else {
				footer.setBottomMargin(scroller.getCurrY());
			}
			postInvalidate();
			notifyOnScroll();
		}
		super.computeScroll();
	}

	private void init(Context context) {
		scroller = new Scroller(context, new DecelerateInterpolator());
		// The overridden setOnScrollListener only stores the client's listener, so this
		// registration keeps totalItemCount updated.
		super.setOnScrollListener(this);
		header = new XListViewHeader(context);
		headerContent = (RelativeLayout) header
				.findViewById(ResourceLoader.getId(getContext(),
						"tongbao_xlistview_header_content"));
		refreshTimeView = (TextView) header.findViewById(ResourceLoader
				.getId(getContext(), "tongbao_xlistview_header_time"));
		addHeaderView(header);

		footer = new XListViewFooter(context);

		header.getViewTreeObserver().addOnGlobalLayoutListener(new XListViewLayoutListener(this));
	}

	private void notifyOnScroll() {
		if ((scrollListener instanceof XListViewScrollListener)) {
			((XListViewScrollListener) scrollListener).onScrollView(this);
		}
	}

	/**
	 * From a margin of 80 this scrolls by -80 back to 0 over 400 ms; a zero margin needs no
	 * animation.
	 */
	private void resetFooter() {
		int margin = this.footer.getBottomMargin();
		if (margin > 0) {
			this.scrollTarget = 1;
			// Animates the margin back to 0 over 400 ms.
			this.scroller.startScroll(0, margin, 0, -margin, 400);
			invalidate();
		}
	}

	/**
	 * Not refreshing: any open header collapses to 0. Refreshing past the trigger: it settles at
	 * triggerHeight so progress stays visible. For example, height 160 with trigger 100 scrolls by
	 * -60. Refreshing at or below the trigger: it is left alone.
	 */
	private void resetHeader() {
		int height = this.header.getVisiableHeight();
		if ((height != 0) && (!(this.refreshing) || (height > this.triggerHeight))) {
			int targetHeight = (this.refreshing) && (height > this.triggerHeight) ? this.triggerHeight
					: 0;
			this.scrollTarget = 0;
			this.scroller.startScroll(0, height, 0, targetHeight - height, 400);
			invalidate();
		}
	}

	public boolean onTouchEvent(MotionEvent event) {
		// Covers a gesture whose DOWN never reached this view, so the first delta is not measured
		// from -1.
		if (this.lastY == -1.0F) {
			this.lastY = event.getRawY();
		}
		switch (event.getAction()) {
		// Up and cancel fall through to default.
		case MotionEvent.ACTION_DOWN:
			this.lastY = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = event.getRawY() - this.lastY;
			this.lastY = event.getRawY();
			// Only downward moves with refresh enabled and upward moves with load enabled pass; a
			// zero delta never does.
			if (((deltaY <= 0.0F) || (!(this.pullRefreshEnabled)))
					&& ((deltaY >= 0.0F) || (!(this.pullLoadEnabled))))
				break;
			if ((getFirstVisiblePosition() == 0)
					&& ((this.header.getVisiableHeight() > 0) || (deltaY > 0.0F))) {
				// A 90 px drag adds 50 px of header height.
				updateHeaderHeight(deltaY / 1.8F);
				notifyOnScroll();
			} else if (getLastVisiblePosition() == this.totalItemCount - 1) {
				// Upward drags are negative, so -deltaY grows the margin.
				if ((this.footer.getBottomMargin() > 0) || (deltaY < 0.0F))
					updateFooterMargin(-deltaY / 1.8F);
			}
			break;
		default:
			// Every other action, including UP and CANCEL, ends the gesture.
			this.lastY = -1.0F;
			// On release, a header past triggerHeight starts a refresh unless one is running;
			// either way it then animates back.
			if (getFirstVisiblePosition() == 0) {
				if ((this.pullRefreshEnabled) && (!(this.refreshing))
						&& (this.header.getVisiableHeight() > this.triggerHeight)) {
					this.refreshing = true;
					this.header.setState(XListViewHeader.STATE_REFRESHING);
					if (this.listener != null)
						this.listener.onRefresh(this);
				}
				resetHeader();
			} else if (getLastVisiblePosition() == (this.totalItemCount - 1)) {
				// The 50 px threshold matches the one updateFooterMargin uses to show the ready
				// state.
				if ((this.pullLoadEnabled)
						&& (this.footer.getBottomMargin() > 50))
					loadMore();
				resetFooter();
			}
			break;
		}
		return super.onTouchEvent(event);
	}

	private void updateFooterMargin(float delta) {
		int margin = this.footer.getBottomMargin() + (int) delta;
		// While a load is running the footer keeps its loading state as the margin changes;
		// negative margins are ignored by the footer.
		if ((this.pullLoadEnabled) && (!(this.loadingMore))) {
			if (margin > 50)
				this.footer.setState(XListViewFooter.ListViewFooter_STATE_READY);
			else
				this.footer.setState(XListViewFooter.ListViewFooter_STATE_NORMAL);
		}
		this.footer.setBottomMargin(margin);
	}

	private void updateHeaderHeight(float delta) {
		this.header.setVisiableHeight((int) delta
				+ this.header.getVisiableHeight());
		if ((this.pullRefreshEnabled) && (!(this.refreshing))) {
			if (this.header.getVisiableHeight() > this.triggerHeight)
				this.header.setState(XListViewHeader.STATE_READY);
			else
				this.header.setState(XListViewHeader.STATE_NORMAL);
		}
		// Keeps the list at its first row so the growing header stays in view.
		setSelection(0);
	}

	private void loadMore() {
		// Repeated triggers while loading do not call onLoadMore again. The guard is cleared by
		// stopLoadMore or by setPullLoadEnable(true).
		if (!(this.loadingMore)) {
			this.loadingMore = true;
			this.footer.setState(XListViewFooter.ListViewFooter_STATE_LOADING);
			if (this.listener != null)
				this.listener.onLoadMore(this);
		}
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.totalItemCount = totalItemCount;
		if (this.scrollListener != null)
			this.scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
	}

	public void onScrollStateChanged(AbsListView view,
			int scrollState) {
		if (this.scrollListener != null)
			this.scrollListener.onScrollStateChanged(view,
					scrollState);
	}

	public void setAdapter(ListAdapter adapter) {
		// Adds the footer once, and before super.setAdapter, because ListView expects footer views
		// to be added before the adapter is set.
		if (!(this.footerAdded)) {
			this.footerAdded = true;
			addFooterView(this.footer);
		}
		super.setAdapter(adapter);
	}

	public void setOnScrollListener(OnScrollListener l) {
		this.scrollListener = l;
	}

	/**
	 * 启用或禁用下拉刷新功能和加载更多功能
	 * 
	 * 将 {@link #setPullLoadEnable(boolean)} 和
	 * {@link #setPullRefreshEnable(boolean)} 两个方法合在一起使用
	 */
	public void setPullEnable(boolean pullEnable) {
		setPullLoadEnable(pullEnable);
		setPullRefreshEnable(pullEnable);
	}

	/**
	 * 启用或禁用加载更多功能
	 */
	public void setPullLoadEnable(boolean enable) {
		// Enabling resets loadingMore, reopens the footer in its normal state and attaches a click
		// listener; disabling collapses it and removes the listener.
		this.pullLoadEnabled = enable;
		if (!this.pullLoadEnabled) {
			footer.collapse();
			footer.setOnClickListener(null);
		} else {
			loadingMore = false;
			footer.expand();
			footer.setState(XListViewFooter.ListViewFooter_STATE_NORMAL);
			footer.setOnClickListener(new XListViewClickListener(this));
		}
	}

	/**
	 * 启用或禁用下拉刷新功能
	 */
	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnabled = enable;
		if (!pullRefreshEnabled) {
			headerContent.setVisibility(View.INVISIBLE);
		} else {
			headerContent.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 刷新时间
	 */
	public void setRefreshTime(String time) {
		refreshTimeView.setText(time);
	}

	/**
	 * 设置刷新或者加载更多的监听
	 */
	public void setXListViewListener(XListViewListener l) {
		listener = l;
	}

	/**
	 * 停止刷新
	 */
	public void stopRefresh() {
		// Animates from triggerHeight down to 0, so the header is assumed to sit at triggerHeight
		// while refreshing.
		refreshStopping = true;
		if (refreshing && (triggerHeight != 0)) {
			refreshing = false;
			scrollTarget = 0;
			scroller.startScroll(0, triggerHeight, 0, -triggerHeight, 400);
			invalidate();
			refreshStopping = false;
		}
		if (!pullRefreshEnabled) {
			headerContent.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 开始刷新
	 */
	public void startRefresh() {
		refreshStarting = true;
		// Shows the header at triggerHeight with no animation and does not call onRefresh; it is
		// made visible even if pull refresh is disabled.
		if (!refreshing && triggerHeight != 0) {
			refreshing = true;
			if (!pullRefreshEnabled) {
				headerContent.setVisibility(View.VISIBLE);
			}
			header.setVisiableHeight(triggerHeight);
			header.setState(XListViewHeader.STATE_REFRESHING);
			refreshStarting = false;
		}
	}

	/**
	 * Plain list look: no divider and no selector highlight.
	 */
	public void applyStyle() {
		setDivider(null);
		setSelector(new ColorDrawable(Color.TRANSPARENT));
	}

	/**
	 * 停止加载更多
	 */
	public void stopLoadMore() {
		if (loadingMore) {
			loadingMore = false;
			footer.setState(XListViewFooter.ListViewFooter_STATE_NORMAL);
		}
	}

	/**
	 * Static accessors let code outside this class, such as the layout listener, read and set
	 * private state.
	 */
	public static RelativeLayout getHeaderContent(XListView xListView) {
		return xListView.headerContent;
	}

	public static void setTriggerHeight(XListView xListView, int triggerHeight) {
		xListView.triggerHeight = triggerHeight;
	}

	public static boolean isRefreshStarting(XListView xListView) {
		return xListView.refreshStarting;
	}

	public static boolean isRefreshStopping(XListView xListView) {
		return xListView.refreshStopping;
	}

	public static void triggerLoadMore(XListView xListView) {
		xListView.loadMore();
	}

}
