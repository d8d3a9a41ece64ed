/*
 * Application subclass that adds nothing to the default onCreate.
 */
package net.melsalia.mysmj;

import android.app.Application;

public class MyApplication extends Application {
     
    @Override
         public void onCreate() {
 
             super.onCreate();
     }
}
