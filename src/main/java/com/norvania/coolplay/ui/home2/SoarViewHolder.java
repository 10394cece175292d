/*
 * Looks up the views of one ranked row once and fills them from an AppInfo on each bind. The rank
 * shown is the adapter position offset by four, because SoarCallback puts the first three apps in
 * the fragment's header. The download button is tagged with the download URL so
 * SoarDownloadListener can find it.
 */
package com.norvania.coolplay.ui.home2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvania.coolplay.R;
import com.norvania.coolplay.model.AppInfo;
import com.norvania.coolplay.view.ProgressButton;
import com.norvania.coolplay.view.StarBar;

class SoarViewHolder {
    ImageView icon;
    TextView order;
    TextView name;
    TextView typeSize;
    TextView introduction;
    StarBar ratingBar;
    ProgressButton downloadButton;

    public SoarViewHolder(View rootView) {
        icon = (ImageView) rootView.findViewById(R.id.icon);
        order = (TextView) rootView.findViewById(R.id.order);
        name = (TextView) rootView.findViewById(R.id.name);
        typeSize = (TextView) rootView.findViewById(R.id.type_size);
        introduction = (TextView) rootView.findViewById(R.id.introduction);
        ratingBar = (StarBar) rootView.findViewById(R.id.ratingBar);
        downloadButton = (ProgressButton) rootView.findViewById(R.id.download);

        rootView.setTag(R.id.viewholder, downloadButton);
    }

    /**
     * Position 0 gives "4", which is padded to "04"; position 6 gives "10" and stays as it is. 0 +
     * value yields a string because value is a String.
     */
    private String formatOrder(int position) {
        // start position from 4.
        String value = String.valueOf(position + 4);
        if (value.length() == 1) {
            return 0 + value;
        } else {
            return value;
        }
    }

    public void bind(AppInfo app, int order) {
        this.name.setText(app.name);
        this.order.setText(formatOrder(order));
        this.typeSize.setText(app.getSizeDescription(typeSize.getContext()));
        this.introduction.setText(app.description);
        this.ratingBar.setRating(app.getStar());
        ImageLoader.getInstance().displayImage(app.iconUrl, this.icon);
        downloadButton.bindApp(app);
        // The tag is set on every bind because a recycled row can show a different app, and
        // SoarDownloadListener finds the button by this URL.
        downloadButton.setTag(app.downloadUrl);
    }
}
