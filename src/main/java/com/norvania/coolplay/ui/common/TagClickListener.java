/*
 * Opens the subject screen for the tag id and name stored by AppClickBinder.bindTag, and ignores
 * the click when the id is missing or the name is empty.
 */
package com.norvania.coolplay.ui.common;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.norvania.coolplay.R;
import com.norvania.coolplay.download.GlobalPrefs;
import com.norvania.coolplay.ui.subject.AppSubjectActivity;

class TagClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        int id = view.getId();
        Context ctx = view.getContext();
        // The home search game view first records its position as the newest game id and hides its
        // new-game icon. A missing position tag is stored as the text "null".
        if (R.id.home_search_game == id) {
            String position = String.valueOf(view.getTag(R.id.tag_position));
            GlobalPrefs.getInstance().setNewestGameId(ctx, position);
            View findView = view.findViewById(R.id.newest_game_icon);
            findView.setVisibility(View.GONE);
        }
        Integer tagId = (Integer)view.getTag(R.id.tag_id);
        String name = (String)view.getTag(R.id.tag_name);
        if (tagId != null && !TextUtils.isEmpty(name)) {
            AppSubjectActivity.start(ctx, tagId.intValue(), name);
        }
    }
}
