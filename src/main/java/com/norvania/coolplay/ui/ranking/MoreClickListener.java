/*
 * Opens PersonalityActivity from a group's "more" view, reading the tab list from the view's plain
 * tag and the chosen tab's name from its tag_name tag.
 */
package com.norvania.coolplay.ui.ranking;

import android.view.View;

import com.norvania.coolplay.R;

import java.util.ArrayList;

class MoreClickListener implements View.OnClickListener {
    @SuppressWarnings("unchecked")
    @Override
    public void onClick(View v) {

        ArrayList<TabInfo> tabInfos = (ArrayList<TabInfo>) v.getTag();
        String currentTabName = (String) v.getTag(R.id.tag_name);
        PersonalityActivity.start(v.getContext(), tabInfos, currentTabName);
    }
}
