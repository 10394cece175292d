/*
 * Callback contract for changes to the installed-app list: a single app added, a single app
 * removed, or a general change.
 */
package com.norvania.coolplay.data;

import com.norvania.coolplay.model.AppInfo;

public interface AppChangeListener {
    public void onAppAdded(AppInfo addedApp);
    public void onAppRemoved(AppInfo removedApp);
    public void onChanged();
}
