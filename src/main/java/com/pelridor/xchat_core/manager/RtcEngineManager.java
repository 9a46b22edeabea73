package com.pelridor.xchat_core.manager;

/**
 * Stand-in for the video call engine, a device that is not rebuilt here: it only keeps the state the
 * room sets (microphone mute, the channel joined and the uid joined with).
 */
public class RtcEngineManager {
    private static final RtcEngineManager INSTANCE = new RtcEngineManager();
    private boolean mute;
    private long channelId;
    private long uid;

    public static RtcEngineManager get() {
        return INSTANCE;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean isMute() {
        return mute;
    }

    public void joinChannel(long channelId, long uid) {
        this.channelId = channelId;
        this.uid = uid;
    }

    public void leaveChannel() {
        channelId = 0;
        uid = 0;
    }

    public long getChannelId() {
        return channelId;
    }
}
