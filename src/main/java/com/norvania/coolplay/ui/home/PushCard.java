/*
 * Builds the top home card at position 0: entry buttons wired once in createView, and data from
 * PushInfo on each bind. bindView stores the latest game id on the search-game entry, shows a
 * newest-game marker while that id differs from the one saved in GlobalPrefs, and loads two entry
 * icons.
 */
package com.norvania.coolplay.ui.home;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norvania.coolplay.R;
import com.norvania.coolplay.model.PushInfo;
import com.norvania.coolplay.download.GlobalPrefs;
import com.norvania.coolplay.ui.common.AppClickBinder;
import com.nostra13.universalimageloader.core.ImageLoader;

class PushCard implements CardHolder {
    /**
     * Example: a lastId of "42" with a saved newest id of "41" is unseen; a null or empty id is
     * never unseen, so the marker hides.
     */
    private static boolean isUnseen( String id ){
        return !TextUtils.isEmpty(id) && !id.equals(GlobalPrefs.getInstance().getNewestGameId());
    }

    @Override
    public View createView(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_push_layout, parent, false);
        View certainlyView = view.findViewById(R.id.home_certainly);
        // This entry opens the TongBaoPlatform integral-wall dialog through PushClickListener.
        certainlyView.setOnClickListener(new PushClickListener(this));

        View crackView = view.findViewById(R.id.home_crack);
        // The next four entries share AppClickBinder.bindTagResource, each with its own number and
        // title string.
        AppClickBinder.bindTagResource(crackView, 4, R.string.home_crack);

        View onlineView = view.findViewById(R.id.home_hot_online);
        AppClickBinder.bindTagResource(onlineView, 5, R.string.home_hot_online);

        View gameView = view.findViewById(R.id.home_search_game);
        AppClickBinder.bindTagResource( gameView, 2, R.string.home_search_game);

        View standView = view.findViewById(R.id.home_standalone);
        AppClickBinder.bindTagResource(standView, 1, R.string.home_standalone);

        View newsView = view.findViewById(R.id.home_news);
        newsView.setOnClickListener(HomeAdapter.newsClickListener);

        return view;
    }

    @Override
    public void bindView(Object obj, View view) {
        if( obj == null || !(obj instanceof PushInfo) ){
            return;
        }

        PushInfo push = (PushInfo)obj;

        View toView = view.findViewById(R.id.home_search_game);
        // lastId goes in both the default tag and R.id.tag_position, so code reading either tag
        // sees it.
        toView.setTag(push.lastId);
        toView.setTag(R.id.tag_position, push.lastId);

        View icon = view.findViewById( R.id.newest_game_icon );
        // GONE drops the marker's space when there is no unseen game.
        icon.setVisibility( isUnseen(push.lastId) ? View.VISIBLE : View.GONE );

        ImageView standaloneImage = (ImageView) view.findViewById(R.id.home_standalone_icon);
        String url4standalone = push.standAloneUrl;
        if( !TextUtils.isEmpty(url4standalone) ) {
            ImageLoader.getInstance().displayImage(url4standalone, standaloneImage);
        }

        ImageView onlineImage = (ImageView) view.findViewById(R.id.home_online_icon);
        String url4online = push.onlineIconUrl;
        if( !TextUtils.isEmpty(url4online) ) {
            ImageLoader.getInstance().displayImage(url4online, onlineImage);
        }
    }
}
