// Stand-in for the com.buongiorno.wrapper SDK's native activity. It is a plain Activity, since
// NativeActivity's own onCreate finds no library under Robolectric, and it loads the engine
// stand-in (stubs/engine.c) in place of the game's native engine.
package com.buongiorno.wrapper;

import android.app.Activity;

public class SuperStartNativeActivity extends Activity {
    static {
        System.loadLibrary("engine");
    }
}
