/*
 * Stand-in for LitePal, which no registry here serves: the Application that the manifest names,
 * handing the stand-in its Context.
 */
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    /**
     * Package-private here, unlike LitePal's public getContext.
     */
    static Context getContext() {
        return context;
    }
}
