/*
 * Shows the online section's category grid. The layout is inflated and every tile is handed to
 * AppClickBinder along with a numeric code and a title string. All click handling therefore lives
 * in that binder, and the fragment keeps no state of its own.
 */
package com.norvania.coolplay.ui.home2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvania.coolplay.R;
import com.norvania.coolplay.ui.common.AppClickBinder;
import com.norvania.coolplay.ui.common.BaseStackFragment;

public class ClassifyFragment extends BaseStackFragment {

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_classify_online, container, false);
        // Each call pairs a tile with its own numeric code and label. The codes do not follow
        // screen order (fighting_game uses 2019 after adventure's 2020), so keep every view, code
        // and string together when editing the grid.
        AppClickBinder.bindTagResource(view.findViewById(R.id.installed), 2007, R.string.installed);
        AppClickBinder.bindTagResource(view.findViewById(R.id.girls), 2008, R.string.girls);
        AppClickBinder.bindTagResource(view.findViewById(R.id.boys), 2009, R.string.boys);
        AppClickBinder.bindTagResource(view.findViewById(R.id.entertainment), 2012, R.string.entertainment);
        AppClickBinder.bindTagResource(view.findViewById(R.id.action_game), 2013, R.string.action_game);
        AppClickBinder.bindTagResource(view.findViewById(R.id.shoot_game), 2026, R.string.shoot_game);
        AppClickBinder.bindTagResource(view.findViewById(R.id.simulation_game), 2027, R.string.simulation_game);
        AppClickBinder.bindTagResource(view.findViewById(R.id.cosplay), 2014, R.string.cosplay);
        AppClickBinder.bindTagResource(view.findViewById(R.id.car), 2015, R.string.car_game);
        AppClickBinder.bindTagResource(view.findViewById(R.id.sports), 2016, R.string.sports);
        AppClickBinder.bindTagResource(view.findViewById(R.id.strategy_game), 2017, R.string.strategy_game);
        AppClickBinder.bindTagResource(view.findViewById(R.id.puzzle), 2018, R.string.puzzle);
        AppClickBinder.bindTagResource(view.findViewById(R.id.adventure), 2020, R.string.adventure);
        AppClickBinder.bindTagResource(view.findViewById(R.id.fighting_game), 2019, R.string.fighting_game);
        AppClickBinder.bindTagResource(view.findViewById(R.id.child_game), 2025, R.string.child_game);
        AppClickBinder.bindTagResource(view.findViewById(R.id.chess), 2021, R.string.chess);

        return view;
    }
}
