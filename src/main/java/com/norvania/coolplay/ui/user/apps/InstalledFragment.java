/*
 * Shows installed apps with a count in the group title and keeps both current while the fragment
 * is resumed. The root view, adapter and listener are built on the first onCreateView. onResume
 * registers the listener with InstalledAppManager and onPause removes it, and on each change the
 * listener redraws the list and rewrites the count.
 */
package com.norvania.coolplay.ui.user.apps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.norvania.coolplay.R;
import com.norvania.coolplay.data.AppChangeListener;
import com.norvania.coolplay.data.InstalledAppManager;
import com.norvania.coolplay.model.AppInfo;
import com.norvania.coolplay.ui.common.ActionBarFragment;

import java.text.MessageFormat;
import java.util.List;

public class InstalledFragment extends ActionBarFragment {

    private View rootView;
    InstalledAdapter adapter;
    private AppChangeListener listener;
    TextView groupTitle;

    private void initListener() {
        listener = createListener();
    }

    private AppChangeListener createListener() {
        return new InstalledFragmentListener(this);
    }

    private void initViews() {
        ListView listView = (ListView) rootView.findViewById(R.id.installed_listView);

        // The app list is fetched here, when the view is first built.
        List<AppInfo> apps = InstalledAppManager.getInstance().getApps(getActivity());

        adapter = new InstalledAdapter(getActivity(), apps, listView);
        listView.setAdapter(adapter);

        groupTitle = (TextView) rootView.findViewById(R.id.group_title);

        // MessageFormat puts the count into {0}: 12 apps give "( 12 )" after the label, and it
        // groups larger counts, so 1234 shows as 1,234.
        groupTitle.setText(MessageFormat.format("已安装( {0} )", adapter.getCount()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Later calls reuse the cached root view, adapter and listener.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.setting_installed_main, null);

            initViews();
            // The listener uses adapter and groupTitle, so it is created after initViews sets
            // them.
            initListener();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Needs onCreateView to have run first, since the listener is created there.
        InstalledAppManager.getInstance().addListener(listener);
    }

    @Override
    public void onPause() {
        InstalledAppManager.getInstance().removeListener(listener);

        super.onPause();
    }
}
