/*
 * Lists the two mobile platforms the code distinguishes: iOS and Android.
 */
package lormevik.com.libp.model.common;

public enum MobilePlatform {

    IOS,
    ANDROID;
}
