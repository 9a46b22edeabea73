/*
 * Sets up Realm when the core is constructed. It initializes the library with the app context and
 * makes a named file the default configuration. That file is deleted rather than migrated when the
 * schema changes, so stored data is lost on such a change.
 */
package com.pelridor.xchat_core.realm;

import com.pelridor.xchat_framework.coremanager.BaseCore;
import com.pelridor.xchat_framework.util.config.BasicConfig;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class RealmCoreImpl extends BaseCore implements IRealmCore {

    private Realm mRealm;

    public RealmCoreImpl() {
        Realm.init(BasicConfig.INSTANCE.getAppContext());
        RealmConfiguration config = new RealmConfiguration.Builder().name("tanwanxingqiu.realm").deleteRealmIfMigrationNeeded().build();
        Realm.setDefaultConfiguration(config);
    }

}
