// Stand-in for Realm (a native database): init(context) and setDefaultConfiguration(config); no storage.
package io.realm;

import android.content.Context;

public final class Realm {
    static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;

    private Realm() {
    }

    public static void init(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }
}
