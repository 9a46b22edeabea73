package com.pelridor.xchat_core.realm;

/** The local Realm database, set up when the core is created. */
public interface IRealmCore {
}
