/*
 * Translates the checked bottom-strip button into a tab index for MainActivity's tab group;
 * indices 1 to 4 follow the addTab order there, and home or any unlisted id falls back to tab 0.
 */
package com.norvania.coolplay.ui;

import android.widget.RadioGroup;

import com.norvania.coolplay.R;

class TabCheckListener implements RadioGroup.OnCheckedChangeListener {
     final MainActivity activity;

     TabCheckListener(MainActivity activity) {
         this.activity = activity;
     }

     @Override
     public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
         int index = 0;
         if (checkedId == R.id.online) {
             index = 1;
         } else if (checkedId == R.id.gift) {
             index = 2;
         } else if (checkedId == R.id.standalone) {
             index = 3;
         } else if (checkedId == R.id.ranking) {
             index = 4;
         }

         activity.tabGroup.setCurrentTab(index);
     }
 }
