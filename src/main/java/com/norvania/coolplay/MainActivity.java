/*
 * Hosts the app's main screen. onCreate inflates the layout, reads any saved tab position and
 * builds the options-menu delegate. It then puts a TabHostFragment and a SecondaryFragment into
 * the R.id.main container, reusing any instances the fragment manager restored, and starts the
 * shared AppManager with a StartupCallback that gets the content view, the start time and the
 * secondary fragment. Intents delivered later open a CategoryFragment for a tab and may
 * rebroadcast a jump. The back key at the root needs two presses, the options menu is offered only
 * when an update is flagged, and finish releases the manager and the delegate.
 */
package com.norvania.coolplay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.norvania.coolplay.fragment.TabHostFragment;
import com.norvania.coolplay.fragment.category.CategoryFragment;
import com.norvania.coolplay.fragment.secondary.SecondaryFragment;
import com.norvania.coolplay.manager.AppManager;
import com.norvania.coolplay.view.toast.ToastUtil;
import com.tendcloud.tenddata.TCAgent;

public class MainActivity extends FragmentActivity {

    /**
     * Assigned in ensureTabFragment during onCreate, either to the instance found by tag or to a
     * new one. refreshContent and onSaveInstanceState read it.
     */
    TabHostFragment tabFragment;
    /**
     * Set by the first back press at the root. The next root press with the flag still set takes
     * the default back handling.
     */
    boolean backPressedOnce = false;

    /**
     * Stays -1 unless onCreate receives a saved state, which supplies the position written by
     * onSaveInstanceState.
     */
    int currentTabPosition = -1;

    /**
     * volatile, so a write made on another thread is seen when onPrepareOptionsMenu reads it on
     * the UI thread.
     */
    volatile boolean updateAvailable;

    private OptionsMenuDelegate optionsMenuDelegate;
    private Handler exitHandler = new ExitHandler(MainActivity.this);

    /**
     * Each call stacks another CategoryFragment over the container with the tab index argument and
     * records it on the back stack, so Back pops it. Executing pending transactions attaches it
     * before returning. The state-loss-tolerant commit lets this run from onNewIntent even after
     * state has been saved.
     */
    private void showTabFragment(int tabIndex) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment fragment = new CategoryFragment();
        Bundle args = new Bundle();
        args.putInt("com.norvania.coolplay.tabIndex", tabIndex);
        fragment.setArguments(args);
        ft.add(R.id.main, fragment, CategoryFragment.class.getName());
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
    }

    private void handleIntent(Intent intent) {
        // Type 100 opens tab 1. Type 101 opens tab 0 and re-sends the action and data as a
        // broadcast, without the original extras. Any other value does nothing, including the -1
        // returned when the extra is absent.
        int type = intent.getIntExtra("com.norvania.coolplay.intentType", -1);
        if (100 == type) {
            showTabFragment(1);
        } else if (101 == type) {
            showTabFragment(0);
            Intent jumpIntent = new Intent(intent.getAction()).setData(intent.getData());
            sendBroadcast(jumpIntent);
        }
    }

    private SecondaryFragment addSecondaryFragment() {
        FragmentManager fm = getSupportFragmentManager();
        // As in ensureTabFragment: on recreation the restored instance is reused, not stacked.
        Fragment restored = fm.findFragmentByTag(SecondaryFragment.class.getName());
        if (restored != null) {
            return (SecondaryFragment) restored;
        }
        FragmentTransaction ft = fm.beginTransaction();
        SecondaryFragment secondaryFragment = new SecondaryFragment();
        ft.add(R.id.main, secondaryFragment, SecondaryFragment.class.getName());
        ft.commitAllowingStateLoss();
        fm.executePendingTransactions();
        return secondaryFragment;
    }

    /**
     * The transaction runs at once, so the tab fragment is in the manager before
     * addSecondaryFragment adds to the same container.
     */
    private void ensureTabFragment() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment tab = fm.findFragmentByTag(TabHostFragment.class.getName());
        if (tab != null) {
            tabFragment = (TabHostFragment) tab;
        } else {
            tabFragment = new TabHostFragment();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(R.id.main, tabFragment, TabHostFragment.class.getName());
            transaction.commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
    }

    private void initDelegates() {
        optionsMenuDelegate = new OptionsMenuDelegate(MainActivity.this);
        ensureTabFragment();
    }

    /**
     * tabFragment is null until onCreate has run initDelegates, so this must not be called
     * earlier.
     */
    public void refreshContent() {
        tabFragment.refresh();
    }

    @Override
    public void finish() {
        // Releases the app-wide manager, then the menu delegate, before the activity finishes. The
        // null check covers finish being called before onCreate created the delegate.
        AppManager.getInstance().release(getApplicationContext());
        if (optionsMenuDelegate != null) {
            optionsMenuDelegate.release();
        }
        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View contentView = layoutInflater.inflate(R.layout.activity_main, null);
        setContentView(contentView);

        // getInt returns 0 when the key is missing, which happens if tabFragment was null at save
        // time.
        if (savedInstanceState != null) {
            currentTabPosition = savedInstanceState.getInt("currentTabPosition");
        }

        initDelegates();

        // Added after the tab fragment into the same container R.id.main, or the restored one on
        // recreation. The start time is taken just before start so the callback measures from
        // this point.
        SecondaryFragment secondaryFragment = addSecondaryFragment();
        final long startupTime = System.currentTimeMillis();
        AppManager.getInstance().start(getApplicationContext(), new StartupCallback(this, contentView, startupTime, secondaryFragment));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // With no delegate this returns false, so no menu is shown.
        return optionsMenuDelegate == null ? false : optionsMenuDelegate.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The double-press exit applies only with no back stack. The first press shows a toast and
        // consumes the key. A later press with the flag already set falls through to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && getSupportFragmentManager().getBackStackEntryCount() == 0) {
            // Only message 0 is used. Removing it first restarts the 3-second delay from the
            // latest press.
            exitHandler.removeMessages(0);
            exitHandler.sendEmptyMessageDelayed(0, 3000L);
            if (!backPressedOnce) {
                backPressedOnce = true;
                ToastUtil.show("再按一次返回键将退出酷玩汇");
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return optionsMenuDelegate == null ? false : optionsMenuDelegate.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // TCAgent is told of the pause before the super call, while in onResume it is told after
        // super.
        TCAgent.onPause(this);
        super.onPause();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        FragmentManager manager = getSupportFragmentManager();
        int count = manager.getBackStackEntryCount();
        Fragment checkUpdateFragment = manager.findFragmentByTag("com.norvania.coolplay.CheckUpdateFragment");
        // The menu is shown only when an update is flagged, nothing is stacked and no fragment with the
        // CheckUpdateFragment tag is present.
        return updateAvailable && count == 0 && checkUpdateFragment == null;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        try {
            // An exception while restoring is printed and swallowed, so the activity keeps running
            // with whatever state was restored.
            super.onRestoreInstanceState(savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onResume(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The tab position is written before super, so it is in the bundle even if the super call
        // throws; that exception is discarded.
        if (tabFragment != null) outState.putInt("currentTabPosition", tabFragment.getCurrentTabPosition());
        try {
            super.onSaveInstanceState(outState);
        } catch (Exception e) {
        }
    }
}
