// Stand-in for ShareSDK: getPlatform(name) hands out a platform whose client app is not installed here.
package cn.sharesdk.framework;

public final class ShareSDK {
    private ShareSDK() {
    }

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
