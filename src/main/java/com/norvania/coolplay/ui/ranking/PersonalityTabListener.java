/*
 * Tab change listener for PersonalityActivity; it takes no action when the selected index changes.
 */
package com.norvania.coolplay.ui.ranking;

import com.norvania.coolplay.view.tab.OnTabChangeListener;

class PersonalityTabListener implements OnTabChangeListener {

    final PersonalityActivity activity;

    PersonalityTabListener(PersonalityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabChanged(int index) {

    }

}
