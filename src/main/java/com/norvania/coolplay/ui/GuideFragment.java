/*
 * Builds the first-launch guide screen: inflates a pager with a radio-button indicator, wires the
 * page-change listener that keeps the indicator in step and fills the adapter with four guide
 * drawables. The drawable order fixes the page positions. Those positions name the indicator
 * buttons the listener checks, and they decide that the last page is the one that starts the main
 * screen.
 */
package com.norvania.coolplay.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.norvania.coolplay.R;
import com.norvania.coolplay.ui.common.BasePagerAdapter;
import com.norvania.coolplay.ui.common.BaseStackFragment;

public class GuideFragment extends BaseStackFragment {
    private BasePagerAdapter<Integer> adapter;
    /**
     * Package-private so GuidePageChangeListener can check buttons in it directly.
     */
    RadioGroup indicator;
    private ViewPager pager;

    private BasePagerAdapter<Integer> createAdapter() {
        return new GuideAdapter(this);
    }

    private ViewPager.OnPageChangeListener createPageChangeListener() {
        return new GuidePageChangeListener(this);
    }


    private void addPage(int drawableId) {
        adapter.addItem(drawableId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_guide, container, false);
        indicator = (RadioGroup) v.findViewById(R.id.indicator);
        pager = (ViewPager) v.findViewById(R.id.pager);
        adapter = createAdapter();
        pager.setOnPageChangeListener(createPageChangeListener());
        pager.setAdapter(adapter);
        addPage(R.drawable.guide_0);
        addPage(R.drawable.guide_1);
        addPage(R.drawable.guide_2);
        addPage(R.drawable.guide_3);
        return v;
    }
}
