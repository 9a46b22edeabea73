/*
 * Starts the process, and the order of steps matters. Settings and server addresses are set before
 * any core is built, because UserCoreImpl and VersionsCoreImpl send requests from their
 * constructors. The auth core is registered before the user core, whose constructor looks it up.
 * IM hooks are set up last, after every core they might notify is registered.
 */
package com.talvevex.yzz;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.pelridor.xchat_core.UriProvider;
import com.pelridor.xchat_core.WebUrl;
import com.pelridor.xchat_core.auth.AuthCoreImpl;
import com.pelridor.xchat_core.auth.IAuthCore;
import com.pelridor.xchat_core.friends.IMakeFriendCore;
import com.pelridor.xchat_core.friends.MakeFriendCoreImpl;
import com.pelridor.xchat_core.im.avroom.AVRoomCoreImpl;
import com.pelridor.xchat_core.im.avroom.IAVRoomCore;
import com.pelridor.xchat_core.im.custom.bean.CustomAttachParser;
import com.pelridor.xchat_core.im.friend.IIMFriendCore;
import com.pelridor.xchat_core.im.friend.IMFriendCoreImpl;
import com.pelridor.xchat_core.im.message.IIMMessageCoreClient;
import com.pelridor.xchat_core.praise.IPraiseCore;
import com.pelridor.xchat_core.praise.PraiseCoreImpl;
import com.pelridor.xchat_core.realm.IRealmCore;
import com.pelridor.xchat_core.realm.RealmCoreImpl;
import com.pelridor.xchat_core.redpacket.IRedPacketCore;
import com.pelridor.xchat_core.redpacket.RedPacketCoreImpl;
import com.pelridor.xchat_core.room.IRoomCore;
import com.pelridor.xchat_core.room.RoomCoreImpl;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.UserCoreImpl;
import com.pelridor.xchat_core.user.VersionsCore;
import com.pelridor.xchat_core.user.VersionsCoreImpl;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.util.config.BasicConfig;
import com.talvevex.yzz.utils.SessionEventHandler;

import java.util.List;

/**
 * The start: settings, server addresses, every core registered with CoreManager, the IM attachment parser, the
 * hand-on of received IM messages and the IM UIKit's session listener.
 * The environment is the system property yzz.env (1 = test host, else product); yzz.api.base points the
 * API at another server (UriProvider reads it).
 */
public class App extends Application {
    /** Hands the signed-in account's received IM messages on to the IIMMessageCoreClient clients. */
    private static final Observer<List<IMMessage>> RECEIVED_MESSAGES =
            messages -> CoreManager.notifyClients(IIMMessageCoreClient.class, "onReceivePersonalMessages", messages);

    @Override
    public void onCreate() {
        super.onCreate();
        // Initializes the utility library with the application before other code uses it.
        Utils.init(this);
        // Must come before VersionsCoreImpl is built, because its request parameters read this
        // context for appVersion.
        BasicConfig.INSTANCE.setAppContext(this);
        // Integer.getInteger reads a JVM system property; an unset or non-numeric value gives the
        // default 2.
        int env = Integer.getInteger("yzz.env", 2);
        // Only environment 1 counts as debuggable.
        BasicConfig.INSTANCE.setDebuggable(env == 1);
        WebUrl.init(env);
        // Must run before the cores below, because VersionsCoreImpl's constructor already asks
        // UriProvider for the config address.
        UriProvider.init(env);
        // First, because UserCoreImpl's constructor calls getCore(IAuthCore.class) and would get
        // null otherwise.
        CoreManager.registerCore(IAuthCore.class, new AuthCoreImpl());
        // When someone is already signed in, this starts the profile fetch that later fills
        // loginUser.
        CoreManager.registerCore(IUserCore.class, new UserCoreImpl());
        // Starts the configuration fetch; both payment checks return false until it answers.
        CoreManager.registerCore(VersionsCore.class, new VersionsCoreImpl());
        CoreManager.registerCore(IPraiseCore.class, new PraiseCoreImpl());
        CoreManager.registerCore(IIMFriendCore.class, new IMFriendCoreImpl());
        CoreManager.registerCore(IRoomCore.class, new RoomCoreImpl());
        CoreManager.registerCore(IAVRoomCore.class, new AVRoomCoreImpl());
        CoreManager.registerCore(IMakeFriendCore.class, new MakeFriendCoreImpl());
        CoreManager.registerCore(IRedPacketCore.class, new RedPacketCoreImpl());
        CoreManager.registerCore(IRealmCore.class, new RealmCoreImpl());
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
        // The true flag registers the observer; because it is a static constant, it stays
        // reachable for the life of the process.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(RECEIVED_MESSAGES, true);
        NimUIKit.setSessionListener(new SessionEventHandler());
    }
}
