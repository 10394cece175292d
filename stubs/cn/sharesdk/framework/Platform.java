/*
 * Stand-in for ShareSDK's cn.sharesdk.framework.Platform (ShareSDK is not on a public registry).
 * share() hands the title, text and URL to the system's share chooser (ACTION_SEND) and reports
 * onComplete to the PlatformActionListener, or onError when no app can take the share.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.HashMap;

public class Platform {

    public static final int ACTION_SHARE = 9;

    /** What to share. */
    public static class ShareParams {
        public String title;
        public String text;
        public String url;
        public String imageUrl;
        public String imagePath;
        public int shareType;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }

    private final Context context;
    private final String name;
    private PlatformActionListener listener;

    public Platform(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams sp) {
        StringBuilder body = new StringBuilder();
        for (String part : new String[]{sp.text, sp.url}) {
            if (!TextUtils.isEmpty(part)) {
                if (body.length() > 0) body.append(' ');
                body.append(part);
            }
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        if (!TextUtils.isEmpty(sp.title)) send.putExtra(Intent.EXTRA_SUBJECT, sp.title);
        send.putExtra(Intent.EXTRA_TEXT, body.toString());
        Intent chooser = Intent.createChooser(send, name);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(chooser);
        } catch (Exception e) {
            if (listener != null) listener.onError(this, ACTION_SHARE, e);
            return;
        }
        // onComplete fires with an empty map as soon as the chooser starts, whether or not the
        // user goes on to share, and onCancel is never called; ShareSDK reports only after the
        // chosen platform's share ends.
        if (listener != null) listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
    }
}
