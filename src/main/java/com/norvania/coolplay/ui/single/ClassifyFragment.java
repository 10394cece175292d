/*
 * Builds the single-game category page with no data loading: it inflates one fixed layout and
 * binds each category view to a numeric tag id and a title string through
 * AppClickBinder.bindTagResource, then hands the view back to the fragment framework.
 */
package com.norvania.coolplay.ui.single;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvania.coolplay.R;
import com.norvania.coolplay.ui.common.AppClickBinder;
import com.norvania.coolplay.ui.common.BaseStackFragment;

/**
 * 单机分类
 */
public class ClassifyFragment extends BaseStackFragment {
    /**
     * The view is rebuilt and every binding is redone each time the framework recreates this
     * fragment's view, so no state is kept between calls.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // attachToRoot is false because the framework adds the returned view to container itself;
        // passing true would add it twice.
        View content = inflater.inflate(R.layout.fragment_classify, container, false);

        // Each call pairs a view id from fragment_classify with a fixed tag id and the string
        // resource for that category, so changing a category means editing the id, the tag and the
        // string together.
        AppClickBinder.bindTagResource(content.findViewById(R.id.installed), 1007, R.string.installed);

        AppClickBinder.bindTagResource(content.findViewById(R.id.girls), 1008, R.string.girls);

        AppClickBinder.bindTagResource(content.findViewById(R.id.boys), 1009, R.string.boys);

        AppClickBinder.bindTagResource(content.findViewById(R.id.gold_unlock), 1010,
                R.string.gold_unlock);

        AppClickBinder.bindTagResource(content.findViewById(R.id.chinese_finished), 1011,
                R.string.chinese_finished);

        AppClickBinder.bindTagResource(content.findViewById(R.id.entertainment), 1012,
                R.string.entertainment);

        // The tag ids do not follow the order of these calls: 1026 and 1027 sit between 1012 and
        // 1013, and adventure (1020) is bound before fighting_game (1019), so match ids by
        // pairing, not by position.
        AppClickBinder.bindTagResource(content.findViewById(R.id.shoot_game), 1026,
                R.string.shoot_game);
        AppClickBinder.bindTagResource(content.findViewById(R.id.simulation_game), 1027,
                R.string.simulation_game);


        AppClickBinder.bindTagResource(content.findViewById(R.id.action_game), 1013,
                R.string.action_game);

        AppClickBinder.bindTagResource(content.findViewById(R.id.cosplay), 1014,
                R.string.cosplay);

        AppClickBinder.bindTagResource(content.findViewById(R.id.car), 1015,
                R.string.car_game);

        AppClickBinder.bindTagResource(content.findViewById(R.id.sports), 1016,
                R.string.sports);

        AppClickBinder.bindTagResource(content.findViewById(R.id.strategy_game), 1017,
                R.string.strategy_game);

        AppClickBinder.bindTagResource(content.findViewById(R.id.puzzle), 1018,
                R.string.puzzle);

        AppClickBinder.bindTagResource(content.findViewById(R.id.adventure), 1020,
                R.string.adventure);

        AppClickBinder.bindTagResource(content.findViewById(R.id.fighting_game), 1019,
                R.string.fighting_game);

        AppClickBinder.bindTagResource(content.findViewById(R.id.child_game), 1025,
                R.string.child_game);

        AppClickBinder.bindTagResource(content.findViewById(R.id.chess), 1021,
                R.string.chess);

        // Nothing is bound asynchronously; all clicks are already wired when the view is returned.
        return content;

    }
}
