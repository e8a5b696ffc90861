/*
 * Replacement written for this project for the LitePal library (org.litepal), which no registry
 * here serves. LitePalApplication only hands out the application Context that
 * LitePal.initialize(Context) was given. It is not an Application subclass of its own.
 */
package org.litepal;

import android.content.Context;

public class LitePalApplication {

    static Context sContext;

    /**
     * The application Context given to LitePal.initialize, or null before that call.
     */
    public static Context getContext() {
        return sContext;
    }
}
