/*
 * Ends the guide when its last page is tapped: clears the first-launch setting so WelcomeActivity
 * skips the guide next time, starts MainActivity and finishes the hosting activity.
 */
package com.norvania.coolplay.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.norvania.coolplay.download.GlobalPrefs;

class GuideStartClickListener implements View.OnClickListener {
     final GuideAdapter adapter;

     GuideStartClickListener(GuideAdapter adapter) {
         this.adapter = adapter;
     }

     @Override
     public void onClick(View v) {
         Context context = v.getContext();
         GlobalPrefs globalPrefs = GlobalPrefs.getInstance();
         globalPrefs.setFirstLaunch(adapter.guideFragment.getActivity(), false);
         Intent i = new Intent(context, MainActivity.class);
         adapter.guideFragment.startActivity(i);
         // Relies on the page view's context being the hosting activity, which the cast requires.
         Activity activity = (Activity) context;
         activity.finish();
     }
 }
