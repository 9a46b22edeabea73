// Stand-in for Realm's RealmConfiguration: Builder name, deleteRealmIfMigrationNeeded, build.
package io.realm;

/**
 * Holds only a file name and a delete-on-migration flag, and Builder.name here accepts null or
 * empty names, unlike Realm, which throws.
 */
public final class RealmConfiguration {
    private final String name;
    private final boolean deleteRealmIfMigrationNeeded;

    private RealmConfiguration(String name, boolean deleteRealmIfMigrationNeeded) {
        this.name = name;
        this.deleteRealmIfMigrationNeeded = deleteRealmIfMigrationNeeded;
    }

    public static class Builder {
        private String name = "default.realm";
        private boolean deleteIfMigrationNeeded;

        public Builder() {
            if (Realm.applicationContext == null) throw new IllegalStateException("Call Realm.init(Context) first");
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            deleteIfMigrationNeeded = true;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(name, deleteIfMigrationNeeded);
        }
    }
}
