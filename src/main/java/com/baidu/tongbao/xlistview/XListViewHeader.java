/*
 * Header row for XListView. Only the inflated container's height is shown, starting at 0, and
 * XListView grows or shrinks it while pulling and animating. setState switches the arrow, the
 * progress bar and the hint text between normal, ready and refreshing. It runs the arrow's up or
 * down rotation only when the state actually changes.
 */
package com.baidu.tongbao.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.CPL.dialog.ResourceLoader;

/**
 * 对ListView的HeadView进行高宽设置
 * 
 */
public class XListViewHeader extends LinearLayout {
	
	private RelativeLayout container;
	/**
	 * Starts in the normal state; setState returns early when asked for the current state, so
	 * animations are not restarted.
	 */
	private int state = STATE_NORMAL;
	private ImageView arrow;
	private TextView hintView;
	private Animation rotateUpAnimation;
	private Animation rotateDownAnimation;

	public static final int STATE_NORMAL = 0;
	public static final int STATE_READY = 1;
	public static final int STATE_REFRESHING = 2;
	private final int rotateDuration = 180;
	private ProgressBar progressBar;

	public XListViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListViewHeader(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context) {
		// The container starts with height 0, so the header is hidden until pulled.
		LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT,
				0);
		container = (RelativeLayout) LayoutInflater.from(context)
				.inflate(ResourceLoader.getLayoutId(getContext(),
						"layout_tongbao_xlistview_header"), null);
		addView(container, layoutParams);
		// Keeps the container against the bottom edge of this layout.
		setGravity(Gravity.BOTTOM);

		arrow = (ImageView) findViewById(ResourceLoader.getId(getContext(),
				"tongbao_xlistview_header_arrow"));
		hintView = (TextView) findViewById(ResourceLoader.getId(getContext(),
				"tongbao_xlistview_header_hint_textview"));
		progressBar = (ProgressBar) findViewById(ResourceLoader.getId(getContext(),
				"tongbao_xlistview_header_progressbar"));

		// The arrow turns about its own centre; fillAfter keeps the end angle after 180 ms.
		rotateUpAnimation = new RotateAnimation(0.0F, -180.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF,
				0.5F);
		this.rotateUpAnimation.setDuration(rotateDuration);
		this.rotateUpAnimation.setFillAfter(true);
		this.rotateDownAnimation = new RotateAnimation(-180.0F, 0.0F, Animation.RELATIVE_TO_SELF, 0.5F,
				Animation.RELATIVE_TO_SELF, 0.5F);
		this.rotateDownAnimation.setDuration(rotateDuration);
		this.rotateDownAnimation.setFillAfter(true);
	}

	/**
	 * getHeight reports the laid-out height, so a new value from setVisiableHeight shows here only
	 * after the next layout.
	 */
	public int getVisiableHeight() {
		return container.getHeight();
	}

	public void setState(int state) {
		if (state == this.state) {
			return;
		}
		
		// Refreshing replaces the arrow with the progress bar; every other state shows the arrow
		// again.
		if(state == STATE_REFRESHING) {
			arrow.clearAnimation();
			arrow.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		} else {
			arrow.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
		}
		
		switch (state) {
		case STATE_NORMAL:
			// Leaving ready turns the arrow back down; leaving refreshing just clears any
			// rotation.
			if (this.state == STATE_READY) {
				arrow.startAnimation(rotateDownAnimation);
			}
			if (this.state == STATE_REFRESHING) {
				arrow.clearAnimation();
			}
			hintView.setText(ResourceLoader.getString(getContext(),
					"tongbao_xlistview_header_hint_normal"));
			break;
		case STATE_READY:
			if (this.state != STATE_READY) {
				arrow.clearAnimation();
				arrow.startAnimation(rotateUpAnimation);
				hintView.setText(ResourceLoader.getString(getContext(),
						"tongbao_xlistview_header_hint_ready"));
			}
			break;
		case STATE_REFRESHING:
			hintView.setText(ResourceLoader.getString(getContext(),
					"tongbao_xlistview_header_hint_loading"));
			break;
		default:
			break;
		}

		this.state = state;
	}

	/**
	 * 下拉Header高度
	 */
	public void setVisiableHeight(int height) {
		// Clamps to 0, so a height of 20 reduced by 30 becomes 0, not -10.
		int visibleHeight = height;
		if (height < 0)
			visibleHeight = 0;
		LinearLayout.LayoutParams lp = ((LinearLayout.LayoutParams) this.container
				.getLayoutParams());
		lp.height = visibleHeight;
		this.container.setLayoutParams(lp);
	}
}
