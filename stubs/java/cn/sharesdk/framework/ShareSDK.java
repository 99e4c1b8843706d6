// Stand-in for ShareSDK: hands out the share platforms by name. No platform client exists here, so nothing is
// ever shared (see Platform).
package cn.sharesdk.framework;

public class ShareSDK {

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
