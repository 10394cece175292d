/*
 * Shows one gift's details. start packs a gift id and its GiftInfo into extras and launches
 * through the throttled base helper. onCreate sets a bare FrameLayout as the content view and adds
 * GiftDetailFragment into it, passing those extras as the fragment's arguments.
 */
package com.norvania.coolplay.ui.gift;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;

import com.norvania.coolplay.R;
import com.norvania.coolplay.model.GiftInfo;
import com.norvania.coolplay.ui.BaseActivity;

public class GiftDetailActivity extends BaseActivity {

    public GiftDetailActivity() {
    }

    public static void start(Context context, int id, GiftInfo giftInfo) {
        Bundle extras = new Bundle();
        extras.putInt("BUNLDE_GIFT_ID_NAME", id);
        extras.putSerializable("BUNLDE_GIFT", giftInfo);
        startActivityThrottled(context, GiftDetailActivity.class, extras);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The container is built in code and given R.id.main, so the fragment transaction can
        // target it by that id.
        FrameLayout layout = new FrameLayout(this);
        layout.setId(R.id.main);
        setContentView(layout);

        Bundle extras = getIntent().getExtras();
        // After recreation the fragment manager has already restored the detail fragment.
        if (extras != null && savedInstanceState == null) {
            Integer id = extras.getInt("BUNLDE_GIFT_ID_NAME");
            GiftInfo gift = (GiftInfo) extras.getSerializable("BUNLDE_GIFT");
            if (id == null || gift == null) {
                return;
            }
            // The whole extras bundle becomes the fragment's arguments, so the fragment reads the
            // same two keys.
            getSupportFragmentManager().
                    beginTransaction()
                    .add(R.id.main,
                            Fragment.instantiate(this,
                                    GiftDetailFragment.class.getName(), extras))
                    .commit();
        }
    }
}
