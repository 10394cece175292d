package com.norvania.views.plusdrawer;

import android.view.View;
import android.view.animation.Animation;

/**
 * Sets drawer visibility when a slide animation starts. The numbers match PlusDrawer's SLIDE_*
 * values: 1 and 3 for left and top, 2 and 4 for right and bottom.
 */
class DrawerAnimationListener implements Animation.AnimationListener {
    final PlusDrawer drawer;

    DrawerAnimationListener(PlusDrawer drawer) {
        this.drawer = drawer;
    }
    
    @Override
    public void onAnimationStart(Animation animation) {
        // show the drawer on the side the content moves away from
        if (drawer.slideState == 1 || drawer.slideState == 3) {
            drawer.leftView.setVisibility(View.INVISIBLE);
            drawer.rightView.setVisibility(View.VISIBLE);
        } else if (this.drawer.slideState == 2 || this.drawer.slideState == 4) {
            drawer.rightView.setVisibility(View.INVISIBLE);
            drawer.leftView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
