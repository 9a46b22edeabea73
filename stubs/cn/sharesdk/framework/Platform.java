// Stand-in for ShareSDK's Platform: isClientValid() answers false (no WeChat app on this device) unless a test sets clientValid.
package cn.sharesdk.framework;

public class Platform {
    public static boolean clientValid;
    private final String name;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isClientValid() {
        return clientValid;
    }
}
