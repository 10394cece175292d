/*
 * Animation listener that PlusDrawer gives to the slides started by its open methods. When a slide
 * starts, it reads the drawer's slideState and shows one drawer view while hiding the other. Left
 * or top slides show rightView, and right or bottom slides show leftView. The end and repeat
 * callbacks do nothing.
 */
package com.norvania.views.plusdrawer;

import android.view.View;
import android.view.animation.Animation;

/**
 * Sets drawer visibility when a slide animation starts.
 */
class DrawerAnimationListener implements Animation.AnimationListener {
    final PlusDrawer drawer;

    DrawerAnimationListener(PlusDrawer drawer) {
        this.drawer = drawer;
    }
    
    @Override
    public void onAnimationStart(Animation animation) {
        // show the drawer on the side the content moves away from
        if (drawer.slideState == drawer.SLIDE_LEFT || drawer.slideState == drawer.SLIDE_TOP) {
            drawer.leftView.setVisibility(View.INVISIBLE);
            drawer.rightView.setVisibility(View.VISIBLE);
        } else if (this.drawer.slideState == drawer.SLIDE_RIGHT || this.drawer.slideState == drawer.SLIDE_BOTTOM) {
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
