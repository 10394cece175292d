/*
 * Shows the user's favorite apps in a list inside a sliding layout, with an empty view when there
 * are none. The list is reloaded from FavoriteManager on every resume and whenever
 * onFragmentResult is called. A download observer is registered only between onResume and onPause,
 * so button states follow running downloads. Sliding the page out pops the back stack to the entry
 * named by the stackName argument.
 */
package com.norvania.coolplay.ui.user.apps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.norvania.coolplay.R;
import com.norvania.coolplay.data.FavoriteManager;
import com.norvania.coolplay.download.AppDownloadManager;
import com.norvania.coolplay.download.DownloadTaskObserver;
import com.norvania.coolplay.ui.common.ActionBarFragment;
import com.norvania.views.slicenoodles.SliceStateListener;
import com.norvania.views.slicenoodles.SlicedNoodlesLayout;

public class FavoriteFragment extends ActionBarFragment {

    ListView listView;
    FavoriteAdapter adapter;
    /**
     * Back stack entry name, read from the arguments in onCreate and used by
     * FavoriteSliceListener.
     */
    String stackName;
    private DownloadTaskObserver listener;

    private DownloadTaskObserver createTaskObserver() {
        return new FavoriteDataListener(this);
    }

    private SliceStateListener createSliceListener() {
        return new FavoriteSliceListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated fresh on each call with attachToRoot false, so a new adapter and observer
        // replace the old ones every time the view is rebuilt.
        SlicedNoodlesLayout layout = (SlicedNoodlesLayout) inflater.inflate(
                R.layout.favorite_main, container, false);
        layout.setSliceListener(createSliceListener());
        listView = (ListView) layout.findViewById(R.id.favorite_listview);
        adapter = new FavoriteAdapter(getActivity());
        // The empty view shows whenever the adapter reports no items.
        listView.setEmptyView(layout.findViewById(R.id.empty));
        listView.setAdapter(adapter);
        listener = createTaskObserver();
        return layout;
    }

    @Override
    protected void onFragmentResult(int requestCode, Bundle result) {
        super.onFragmentResult(requestCode, result);
        // A returning child fragment triggers the same reload as onResume.
        adapter.setItems(FavoriteManager.getInstance().getFavorites());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // stackName stays null when getArguments() returns null.
        if(getArguments() != null){
            stackName = getArguments().getString("com.norvania.cool.fragment.stackName");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Needs onCreateView to have run first, since listener and adapter are created there.
        AppDownloadManager.getInstance().addListener(listener);
        // Reloaded on every onResume so changes made elsewhere appear.
        adapter.setItems(FavoriteManager.getInstance().getFavorites());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        AppDownloadManager.getInstance().removeListener(listener);
        super.onPause();
    }
}
