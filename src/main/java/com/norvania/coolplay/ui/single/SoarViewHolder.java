/*
 * Holds one ranking row's views and fills them from an app. The download button is tagged with the
 * app's download URL so SoarStateListener can find it.
 */
package com.norvania.coolplay.ui.single;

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
    StarBar ratingBar;
    TextView order;
    TextView name;
    TextView typeSize;
    TextView introduction;
    ProgressButton downloadButton;

    public SoarViewHolder(View view){
        icon = (ImageView) view.findViewById(R.id.icon);
        order = (TextView) view.findViewById(R.id.order);
        name = (TextView) view.findViewById(R.id.name);
        typeSize = (TextView) view.findViewById(R.id.type_size);
        introduction = (TextView) view.findViewById(R.id.introduction);
        ratingBar = (StarBar) view.findViewById(R.id.ratingBar);
        downloadButton = (ProgressButton) view.findViewById(R.id.download);
        // SoarAdapter replaces this tag right after construction, storing the holder itself under
        // the same key.
        view.setTag(R.id.viewholder,downloadButton);
    }


    /**
     * Numbers rows from 4, since ranks 1 to 3 sit in the header, and pads single digits: position
     * 0 gives "04" and position 6 gives "10".
     */
    private String formatOrder(int position){
        String result = String.valueOf(position + 4);
        if (result.length() == 1){
            // Adding the int 0 to a string concatenates, which gives the leading "0".
            result = 0 + result;
        }
        return result;
    }

    public void bind(AppInfo appInfo,int position){
        name.setText(appInfo.name);
        order.setText(formatOrder(position));
        typeSize.setText(appInfo.getSizeDescription(typeSize.getContext()));
        introduction.setText(appInfo.description);
        ratingBar.setRating(appInfo.getStar());
        ImageLoader.getInstance().displayImage(appInfo.iconUrl,icon);
        downloadButton.bindApp(appInfo);
        // Set on every bind, so a recycled row's button carries the current app's URL rather than
        // the URL of the app it showed before.
        downloadButton.setTag(appInfo.downloadUrl);
    }

}
