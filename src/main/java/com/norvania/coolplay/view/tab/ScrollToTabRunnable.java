/*
 * Holds a bar and a fixed position and calls HorizontalTabBar.scrollToChild with them whenever the
 * runnable is run, for example after being posted.
 */
package com.norvania.coolplay.view.tab;

class ScrollToTabRunnable implements Runnable {
    final HorizontalTabBar bar;
    final int position;

    ScrollToTabRunnable(HorizontalTabBar bar, int position) {
        this.bar = bar;
        this.position = position;
    }

    @Override
    public void run() {
        bar.scrollToChild(position);
    }
}
