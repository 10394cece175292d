/*
 * Shows the logged-in user page, whose one logout button is wired to LogoutClickListener.
 */
package com.norvania.coolplay.ui.user.logout;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvania.coolplay.R;
import com.norvania.coolplay.ui.common.ActionBarFragment;

public class LogoutFragment extends ActionBarFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        // Inflated against the container without attaching, since the fragment manager adds the
        // view.
        View view = inflater.inflate(R.layout.fragment_user_logout, container, false);
        view.findViewById(R.id.logout).setOnClickListener(createClickListener());
        return view;
    }

	/**
	 * 创建logout事件
	 */
	private View.OnClickListener createClickListener() {
		return new LogoutClickListener(this);
	}

}
