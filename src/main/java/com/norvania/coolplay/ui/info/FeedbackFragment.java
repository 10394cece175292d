/*
 * Shows a feedback form with a content field and a contact field inside a SlicedNoodlesLayout.
 * onCreateView logs a TCAgent event, keeps the stack name and calls bindViews, which installs
 * FeedbackSliceListener and a FeedbackClickListener on the submit button. A click reaches
 * submitFeedback through callSubmitFeedback; once the input passes the checks, it disables the
 * button and calls ApiClient.sendFeedback with a FeedbackCallback that updates the same views.
 * onPause hides the soft keyboard.
 */
package com.norvania.coolplay.ui.info;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.norvania.coolplay.R;
import com.norvania.coolplay.install.AppUtils;
import com.norvania.coolplay.net.ApiClient;
import com.norvania.coolplay.ui.common.ActionBarFragment;
import com.norvania.coolplay.view.a.Toasts;
import com.norvania.views.slicenoodles.SlicedNoodlesLayout;
import com.tendcloud.tenddata.TCAgent;

public class FeedbackFragment extends ActionBarFragment {
    String stackName;

    /**
     * Does nothing when getView is null; otherwise asks InputMethodManager to hide the keyboard
     * for the window of the contact field and then of the content field.
     */
    private void hideKeyboard() {
        View view = getView();
        if (view != null) {
            EditText edt_content = (EditText) view.findViewById(R.id.feedback_edittext_content);
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(((EditText) view.findViewById(R.id.feedback_edittext_email))
                            .getWindowToken(),
                    0);
            imm.hideSoftInputFromWindow(edt_content.getWindowToken(), 0);
        }
    }

    // lets the click listener reach the private submit method
    static void callSubmitFeedback(FeedbackFragment fragment, SlicedNoodlesLayout layout) {
        fragment.submitFeedback(layout);
    }

    private void bindViews(SlicedNoodlesLayout layout) {
        layout.setSliceListener(new FeedbackSliceListener(this));
        layout.findViewById(R.id.feedback_button_comment)
                .setOnClickListener(new FeedbackClickListener(this, layout));
    }

    private void submitFeedback(SlicedNoodlesLayout layout) {
        EditText edt_content = (EditText) layout.findViewById(R.id.feedback_edittext_content);
        String content = edt_content.getText().toString();
        // Checks run in order: at least 3 characters after trimming, so "  ab " fails; then
        // AppUtils.isValidContent; then, if a contact was typed, the email or phone check. Each
        // failure shows its own toast and sends nothing.
        if (TextUtils.isEmpty(content) || content.trim().length() < 3) {
            Toasts.showText("内容不能小于3字。");
        } else if (AppUtils.isValidContent(content)) {
            EditText edt_email = (EditText) layout.findViewById(R.id.feedback_edittext_email);
            String contactInfo = edt_email.getText().toString();
            // an empty contact is allowed
            boolean isValidContact = true;
            if (!TextUtils.isEmpty(contactInfo)) {
                isValidContact = AppUtils.isValidEmail(contactInfo) || AppUtils.isValidPhone(contactInfo);
            }
            if (isValidContact) {
                Button btn_save = (Button) layout.findViewById(R.id.feedback_button_comment);
                // The button is disabled so a second tap cannot send again while the request is
                // pending. FeedbackCallback.onFinish enables it again.
                btn_save.setEnabled(false);
                btn_save.setText("提交中...");
                // Sends the untrimmed content and the contact text, which may be empty.
                ApiClient.sendFeedback(getActivity(), content, contactInfo,
                        new FeedbackCallback(this, edt_content, edt_email, layout, btn_save));
            } else {
                Toasts.showText("联系方式不合法，请检查后重新提交。");
            }
        } else {
            Toasts.showText("内容含有非法字符，请检查后重新提交。");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TCAgent.onEvent(inflater.getContext(), "页面启动:", "用户反馈");
        Bundle args = getArguments();
        if (args != null) {
            // Same key as in AboutFragment; FeedbackSliceListener pops back to this name.
            this.stackName = args.getString("com.norvania.cool.fragment.stackName");
        }
        SlicedNoodlesLayout layout = (SlicedNoodlesLayout) inflater.inflate(R.layout.feedback_main, null);
        bindViews(layout);
        return layout;
    }

    @Override
    public void onPause() {
        // Runs each time the fragment pauses, e.g. when another screen covers it, so the keyboard
        // does not stay open.
        hideKeyboard();
        super.onPause();
    }
}
