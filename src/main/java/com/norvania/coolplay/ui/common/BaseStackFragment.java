/*
 * Base fragment that pushes and pops child screens on the activity's back stack and shows a
 * loading page over its own view or over a given container. Each push records its back stack name,
 * so the next push first pops that entry. Pushed fragments get an IS_SECOND flag that makes their
 * action bar back button pop the stack. The loading page is created lazily and stays marked as
 * shown until hideLoadingPage, so a page that could not be attached yet is attached in
 * onViewCreated.
 */
package com.norvania.coolplay.ui.common;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.norvania.coolplay.R;
import com.norvania.coolplay.view.LoadingPage;
import com.norvania.coolplay.view.actionbar.NormalActionBar;
import com.tendcloud.tenddata.TCAgent;

import java.io.Serializable;

/**
 * Fragment基类.
 */
public class BaseStackFragment extends Fragment implements View.OnTouchListener {

    /**
     * Argument keys written by pushFragment: the fragment tag, the back stack name, and the flag
     * that marks a pushed fragment.
     */
    private static final String NAME = "com.norvania.cool.fragmentname.key";
    private static final String STACK = "com.norvania.cool.fragment.stackName";
    private static final String IS_SECOND = "FRAGMENT_IS_SECOND";
    /**
     * Kept across recreation under the "SerializableParams" key in onSaveInstanceState and onCreate.
     */
    private Serializable serializableParams;
    /**
     * Created on first show and kept for the fragment's life; pageShown tracks whether it should
     * be visible.
     */
    private LoadingPage loadingPage;
    private boolean pageShown;
    /**
     * Back stack name of the last fragment pushed from here, which is popped before the next push.
     */
    private String stackName;
    /**
     * Container of the last show request; -1 means getView(). It is used to attach the page again in
     * onViewCreated when the page was requested before a view existed.
     */
    private int pendingContainerId;
    private int requestCode;
    private Bundle previousArgs;

    public BaseStackFragment() {
        pendingContainerId = -1;
        requestCode = 0;
    }

    private LoadingPage createLoadingPage() {
        LoadingPage view = null;
        // Returns null before the fragment is attached to an activity.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            view = new FragmentLoadingPage(this, activity);
        }
        return view;
    }

    private void removeLoadingPage() {
        if (loadingPage != null) {
            ViewGroup parent = (ViewGroup) loadingPage.getParent();
            if (parent != null) {
                parent.removeView(loadingPage);
            }
        }
    }

    /**
     * Returns false when getView() is null or the container is not found; the page then stays detached
     * until onViewCreated retries.
     */
    private boolean attachLoadingPage(int containerId) {
        boolean attached = false;
        if (getView() != null) {
            ViewGroup parent;
            int index = - 1;
            // A given container is looked up in the whole activity. In a LinearLayout the page
            // goes first at index 0; anywhere else it is appended, which in a FrameLayout draws it
            // above the other children.
            if (containerId != -1) {
                parent = (ViewGroup) getActivity().findViewById(containerId);
                if (parent instanceof LinearLayout) {
                    index = 0;
                }
            } else {
                // Without a container id, the page fills the fragment's own root view.
                parent = (ViewGroup) getView();
            }
            if (parent != null) {
                attached = true;
                parent.addView(loadingPage, index, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        return attached;
    }

    public void showLoadingPage() {
        showLoadingPageAt(-1);
    }

    public void hideLoadingPage() {
        pageShown = false;
        removeLoadingPage();
    }

    public void showLoadingPageAt(int containerId) {
        // A repeated call while the page is shown does nothing, even with a different container
        // id.
        if (!pageShown) {
            if (loadingPage == null) {
                loadingPage = createLoadingPage();
            }
            // Without an activity (not attached) there is no page to show; a later call retries.
            if (loadingPage == null) {
                return;
            }
            pageShown = true;
            pendingContainerId = containerId;
            loadingPage.showLoading();
            attachLoadingPage(containerId);
        }
    }

    protected void onFragmentResult(int requestCode, Bundle result) {

    }

    public void onLoadingRetry(Context context) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            serializableParams = savedInstanceState.getSerializable("SerializableParams");
        }
    }

    /**
     * Adds the fragment on top of the container as one back stack entry. For example, with no
     * name, a time of 1000 ms and a hash of 42 give the name "100042", which also becomes the tag.
     * The caller's args bundle is filled in place. Without an activity nothing is added, but the
     * name is still recorded.
     */
    public void pushFragment(Fragment fragment, int containerId,
                             Bundle args, String name, String tag) {
        if (!TextUtils.isEmpty(stackName)) {
            // Pops the previous push and every entry above it, so a new push replaces that entry
            // rather than stacking on it.
            popFragmentUntil(stackName);
            stackName = null;
        }
        if (args == null) {
            args = new Bundle();
        }
        if (name == null) {
            name = "" + System.currentTimeMillis() + fragment.hashCode();
        }
        args.putString(STACK, name);
        stackName = name;
        if (tag == null) {
            tag = name;
        }
        args.putString(NAME, tag);
        args.putBoolean(IS_SECOND, true);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            fragment.setArguments(args);
            ft.add(containerId, fragment, tag);
            ft.addToBackStack(name);
            ft.commitAllowingStateLoss();
            // Runs the transaction now, so the new fragment is added before this method returns.
            activity.getSupportFragmentManager().executePendingTransactions();
        }
    }

    /**
     * Uses the R.id.main container with a generated name and tag.
     */
    public void pushFragment(Fragment fragment, Bundle args) {
        pushFragment(fragment, args, null, null);
    }

    public void pushFragment(Fragment fragment, Bundle args, String name, String tag) {
        pushFragment(fragment, R.id.main, args, name, tag);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        NormalActionBar actionBar;
        Bundle args;
        super.onViewCreated(view, savedInstanceState);
        if (pageShown) {
            attachLoadingPage(pendingContainerId);
        }
        // Returning true from onTouch consumes touches on the root, so they do not fall through to
        // views beneath it in the same container.
        view.setOnTouchListener(this);
        args = getArguments();
        // Only fragments started by pushFragment carry this flag, and their action bar back button
        // pops the top entry.
        if (args != null && args.getBoolean(IS_SECOND)) {
            View bar = view.findViewById(R.id.action_bar);
            if (bar != null && bar instanceof NormalActionBar) {
                actionBar = (NormalActionBar)bar;
                actionBar.setBackClickListener(new BackClickListener(this));
            }
        }

    }

    public void popFragmentUntil(String name) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // The pop is inclusive: the named entry is removed along with every entry above it.
            activity.getSupportFragmentManager().popBackStack(name, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    public void popTopFragment() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Only changes the message of an existing page; it neither creates nor attaches one.
     */
    public void showLoadingMessage(String message) {
        if (loadingPage != null) {
            loadingPage.showErrorMessage(message);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Written only when set; onCreate leaves the field null when the key is absent.
        if (serializableParams != null) {
            outState.putSerializable("SerializableParams", serializableParams);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        // Passes requestCode and previousArgs to onFragmentResult when it is a BaseStackFragment, before the
        // views are torn down.
        Fragment fragment = getTargetFragment();
        if (fragment != null && (fragment instanceof BaseStackFragment)) {
            BaseStackFragment stackFragment = (BaseStackFragment)fragment;
            stackFragment.onFragmentResult(requestCode, previousArgs);
        }
        // pageShown is left as it was, so a page that is still shown is attached again when the
        // view is recreated.
        removeLoadingPage();
        // Emptying the root is what makes BaseXListFragment build a fresh root on its next
        // onCreateView.
        if (getView() != null) {

            //清除根部所有子view视图
            ((ViewGroup)getView()).removeAllViews();
        }
        super.onDestroyView();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with TCAgent.onPause in onPause; both calls pass getActivity().
        TCAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        TCAgent.onPause(getActivity());
        super.onPause();
    }
}
