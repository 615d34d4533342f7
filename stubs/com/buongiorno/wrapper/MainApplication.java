// Stand-in for the com.buongiorno.wrapper SDK's application class: it keeps the application
// context where the SDK's callers read it.
package com.buongiorno.wrapper;

import android.app.Application;
import android.content.Context;

public class MainApplication extends Application {
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }
}
