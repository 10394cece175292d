/*
 * Shows a full-height help dialog whose scrollable text view holds a fixed HTML
 * question-and-answer text. The constructor chooses the theme and then builds the view.
 * LoadingDialog's setContentView sizes the window and adds the loading and failure overlays. For
 * that reason the layout must be set before the close button and text view are looked up.
 */
package com.baidu.CPL.dialog;

import android.content.Context;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

/**
 * Help Dialog of SDK.
 */

public class HelpDialog extends LoadingDialog {

	public HelpDialog(Context context) {
		super(context,ResourceLoader.getStyleId(
				context, "FullHeightDialog"));
		initHelpView();
	}
	
	private void initHelpView(){	
		setContentView(ResourceLoader.getLayoutId(
				getContext(), "layout_tongbao_helpdialog"));
		
		// findViewById only works once setContentView has installed the layout, so the order of
		// these steps matters.
		View closeBtn = findViewById(ResourceLoader.getId(
				getContext(), "tongbao_close_btn"));
		closeBtn.setOnClickListener(new HelpCloseListener(this));
		TextView textView = (TextView)findViewById(ResourceLoader.getId(
				getContext(), "tongbao_help_info_tv"));
		// Html.fromHtml turns each br tag into a line break; the html wrapper tags add no visible
		// text.
		textView.setText(Html.fromHtml(buildHelpContent()));
		// With this movement method the TextView scrolls its own text when it is taller than the
		// view.
		textView.setMovementMethod(ScrollingMovementMethod.getInstance());
	}

	/**
	 * Builds the help text as HTML. Each question and each answer ends in br, and an extra br
	 * leaves a blank line between entries.
	 */
	private String buildHelpContent() {
		StringBuilder content = new StringBuilder();
		content.append("<html>")
				.append("什么是通宝？<br>")
				.append("通宝是百宝会员专享的用户特权，能够在积分商城中参与兑换、竞拍或抽奖等活动。<br>")
				.append("<br>")
				.append("如何使用通宝？<br>")
				.append("您可以在积分商城中使用通宝兑换各种优惠及实物奖品，还可以参加各种积分活动，体验源源不断推出的积分新服务。<br>")
				.append("<br>")
				.append("怎么获得通宝？<br>")
				.append("目前您可通过完成各类积分任务，参加平台各类活动获得通宝。领取通宝时需要在任务有效期内点击任务栏进行领取，注意及时领取通宝奖励噢。<br>")
				.append("<br>")
				.append("通宝的有效期是多久？<br>")
				.append("通宝有效期为自用户百度账户获得通宝之日起至次年最后一天有效，未在有效期内使用的通宝将自动作废。<br>")
				.append("例如：在2014年3月12日91百度账户收到了888个通宝，则有效期至2015年12月31日23点59分59秒止。<br>")
				.append("<br>")
				.append("客服电话是多少？<br>")
				.append("客服电话：000-00000000；服务时间：工作日9：00~18：00<br>")
				.append("</html>");
		return content.toString();
	}

}
