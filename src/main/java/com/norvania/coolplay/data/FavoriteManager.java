/*
 * Keeps the user's favorite apps in memory and persists the whole list under the "favorite" key
 * after every change. load must run before any other method, because until then the list and the
 * store are null. Lookups compare apps with AppInfo.equals, and additions are capped at 50.
 */
package com.norvania.coolplay.data;

import android.content.Context;

import com.norvania.base.storage.ListStore;
import com.norvania.coolplay.model.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class FavoriteManager {

    private ListStore storage;
    private List<AppInfo> favorites;
    private static FavoriteManager instance;

    public static FavoriteManager getInstance() {
        if (instance == null) {
            synchronized (FavoriteManager.class) {
                if (instance == null) {
                    instance = new FavoriteManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the position of the first favorite equal to app. An app that is null or has a null
     * id is never found and gives -1.
     */
    private int indexOf(AppInfo app) {
        if (app==null || app.id==null) {
            return -1;
        }
        int index = -1;
        for (int i=0; i<favorites.size(); i++) {
            AppInfo app2 = favorites.get(i);
            if (app.equals(app2)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Removes first and then saves the shortened list. An out-of-range index throws before
     * anything is saved.
     */
    public AppInfo removeAt(Context context, int index) {
        AppInfo app = favorites.remove(index);
        storage.save(context, "favorite", favorites);
        return app;
    }

    /**
     * Replaces any in-memory list with a fresh copy of the stored one, so unsaved edits to the
     * list from getFavorites are dropped.
     */
    public void load(Context context) {
        storage = new ListStore();
        favorites = new ArrayList<AppInfo>();
        favorites.addAll(storage.load(context, "favorite", AppInfo.class));
    }

    /**
     * 添加至收藏夹
     * @throws FavoriteFullException 表示收藏夹已满，最多存放 50 个
     */
    public void add(Context context, AppInfo app) throws FavoriteFullException {
        // With 50 favorites already stored the add is refused and nothing is saved. With 49, the
        // app becomes the 50th. Duplicates are not checked here; callers use contains for that.
        if (favorites.size() >= 50) {
            throw new FavoriteFullException(this);
        }
        favorites.add(app);
        storage.save(context, "favorite", favorites);
    }

    /**
     * 是否有相同的应用
     */
    public boolean contains(AppInfo app) {
        return indexOf(app)!=-1;
    }

    /**
     * Returns the live list, so edits made through it are not saved until the next add or remove.
     */
    public List<AppInfo> getFavorites() {
        return favorites;
    }

    /**
     * 移除一个收藏数据
     */
    public void remove(Context context, AppInfo app) {
        int index = indexOf(app);
        if (index != -1) {
            removeAt(context, index);
        }
    }

}
