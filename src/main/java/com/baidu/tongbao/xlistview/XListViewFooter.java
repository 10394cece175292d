/*
 * Footer row for XListView. Its inner content view carries the pull-up distance as its bottom
 * margin. setState switches between a normal hint, a ready hint and a progress bar. collapse and
 * expand hide the content or restore its natural height.
 */
package com.baidu.tongbao.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.CPL.dialog.ResourceLoader;

/**
 * FootView实现对于刷新时的最后一项
 * 
 */
public class XListViewFooter extends LinearLayout {

	/**
	 * State codes passed in by XListView's touch handling and loading logic.
	 */
	public final static int ListViewFooter_STATE_NORMAL = 0;
	public final static int ListViewFooter_STATE_READY = 1;
	public final static int ListViewFooter_STATE_LOADING = 2;

	private Context context;

	private View content;
	private View progressBar;
	private TextView hintView;

	public XListViewFooter(Context context) {
		super(context);
		init(context);
	}

	public XListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		LinearLayout moreView = (LinearLayout) LayoutInflater.from(
				this.context).inflate(
				ResourceLoader.getLayoutId(getContext(), "layout_tongbao_xlistview_footer"), null);
		addView(moreView);
		moreView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));

		content = moreView.findViewById(ResourceLoader.getId(getContext(),
				"tongbao_xlistview_footer_content"));
		progressBar = moreView.findViewById(ResourceLoader.getId(getContext(),
				"tongbao_xlistview_footer_progressbar"));
		hintView = (TextView) moreView.findViewById(ResourceLoader.getId(getContext(),
				"tongbao_xlistview_footer_hint_textview"));
	}

	/**
	 * The cast requires the content view's parent to be a LinearLayout.
	 */
	public int getBottomMargin() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) content
				.getLayoutParams();
		return lp.bottomMargin;
	}

	/**
	 * 设置状态
	 */
	public void setState(int state) {
		hintView.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.INVISIBLE);
		hintView.setVisibility(View.INVISIBLE);
		if (state == ListViewFooter_STATE_READY) {
			hintView.setVisibility(View.VISIBLE);
			hintView.setText(ResourceLoader.getString(getContext(), "tongbao_xlistview_footer_hint_ready"));
		} else if (state == ListViewFooter_STATE_LOADING) {
			setEnabled(false);
			progressBar.setVisibility(View.VISIBLE);
		} else {
			setEnabled(true);
			hintView.setVisibility(View.VISIBLE);
			hintView.setText(ResourceLoader.getString(getContext(),
					"tongbao_xlistview_footer_hint_normal"));

		}
	}

	public void setBottomMargin(int height) {
		// Negative margins are dropped, so a drag or scroll below 0 leaves the margin at its last
		// value.
		if (height < 0)
			return;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) content.getLayoutParams();
		lp.bottomMargin = height;
		content.setLayoutParams(lp);
	}

	/**
	 * 隐藏
	 */
	public void collapse() {
		// A height of 0 hides the content while the footer row stays in the list.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) content.getLayoutParams();
		layoutParams.height = 0;
		content.setLayoutParams(layoutParams);
	}

	/**
	 * 显示
	 */
	public void expand() {
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) content.getLayoutParams();
		layoutParams.height =   LayoutParams.WRAP_CONTENT;
		content.setLayoutParams(layoutParams);
	}

}
