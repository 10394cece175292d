/*
 * Static helpers that open pages. The logout and check-update pages are added to the main
 * container through commitFragment, which stores a back-stack name in the fragment's arguments and
 * runs the transaction at once. The feedback and about pages are pushed through the given
 * BaseStackFragment instead.
 */
package com.norvania.coolplay.download;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.norvania.coolplay.R;
import com.norvania.coolplay.ui.info.AboutFragment;
import com.norvania.coolplay.ui.info.FeedbackFragment;
import com.norvania.coolplay.ui.common.BaseStackFragment;
import com.norvania.coolplay.ui.user.logout.LogoutFragment;
import com.norvania.coolplay.ui.user.apps.CheckUpdateFragment;

/**
 * 页面导航
 */
public class PageNavigator {
    /**
     * 显示注销页面
     *
     * @param manager
     */
    public static void showLogoutFragment(FragmentManager manager) {
        LogoutFragment fragment = new LogoutFragment();
        showFragment(manager, fragment);
    }

    /**
     * 显示Fragment
     *
     * @param manager
     * @param fragment
     */
    private static void showFragment(FragmentManager manager, Fragment fragment) {
        // No tag and no stack name are given, so commitFragment generates the stack name.
        commitFragment(manager, fragment, R.id.main, null, null, null);
    }

    /**
     * 执行Fragment入栈
     *
     * @param manager
     * @param fragment
     * @param container
     * @param args
     * @param tag
     */
    private static void commitFragment(FragmentManager manager, Fragment fragment,
                                       int container, Bundle args, String tag, String stackName) {
        // A null manager does nothing.
        if (manager != null) {
            FragmentTransaction transaction = manager.beginTransaction();
            // Arguments passed in replace the fragment's own. Otherwise its existing arguments are
            // reused, or a new Bundle when it has none.
            if (args == null) {
                args = fragment.getArguments();
                if (args == null) {
                    args = new Bundle();
                }
            }
            if (stackName == null) {
                // The current time in ms followed by the fragment's hash; for example 1000 and 42
                // give "100042".
                stackName = System.currentTimeMillis() + "" + fragment.hashCode();
            }
            // The same name is stored in the arguments and used for the back-stack entry, so the
            // fragment can read its own entry name.
            args.putString("com.norvania.cool.fragment.stackName", stackName);
            fragment.setArguments(args);
            // add keeps the fragments already in the container, and the back-stack entry lets Back
            // remove this one.
            transaction.add(container, fragment, tag);
            transaction.addToBackStack(stackName);
            // commitAllowingStateLoss still commits after the activity has saved its state, and
            // executePendingTransactions applies the change before this method returns.
            transaction.commitAllowingStateLoss();
            manager.executePendingTransactions();
        }
    }

    /**
     * 显示带Tag页面
     *
     * @param manager
     * @param fragment
     * @param tag
     */
    private static void showFragmentWithTag(FragmentManager manager, Fragment fragment, String tag) {
        commitFragment(manager, fragment, R.id.main, null, tag, null);
    }

    /**
     * 打开意见反馈页面
     *
     * @param f
     */
    public static void openFeedbackPage(BaseStackFragment f) {
        FeedbackFragment fragment = new FeedbackFragment();
        f.pushFragment(fragment, null);
    }

    /**
     * 显示检查更新页面
     *
     * @param manager
     */
    public static void showCheckUpdateFragment(FragmentManager manager) {
        CheckUpdateFragment fragment = new CheckUpdateFragment();
        // The fixed tag lets the page be found by tag in the manager.
        PageNavigator.showFragmentWithTag(manager, fragment, "com.norvania.coolplay.CheckUpdateFragment");
    }

    /**
     * 打开关于页面
     *
     * @param f
     */
    public static void openAboutPage(BaseStackFragment f) {
        AboutFragment fragment = new AboutFragment();
        f.pushFragment(fragment, null);
    }

}
