// Stand-in for ShareSDK's Platform: isClientValid() answers false (no WeChat app on this device).
package cn.sharesdk.framework;

public class Platform {
    private final String name;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isClientValid() {
        return false;
    }
}
