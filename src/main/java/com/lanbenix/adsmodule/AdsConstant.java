/*
 * Maps each ad slot enum value to an ad unit id read from the string resources of the given
 * Context, and holds the shared test device list and a global flag that turns ad loading and
 * showing off. Each getter returns "" when a slot has no case or the lookup throws, so a caller
 * can test for an empty id before loading. AppOpenUtil reads the open ids and the flag from here.
 */
package com.lanbenix.adsmodule;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

public class AdsConstant {

    /**
     * Arrays.asList gives a fixed-size list, so add or remove on it throws
     * UnsupportedOperationException.
     */
    public static final List<String> testDevices = Arrays.asList(
            "22E705AA5D6434249E29436A89A44488",
            "1623914463AC7D698A10B3333F6BEA65",
            "CD6CF264B4A13929410F3DEEE5AB4619",
            "1F6B279531F3CC4A10D4A0DF01F81864");

    /**
     * Mutable and shared with no locking; AppOpenUtil skips loading while it is true, and
     * showOpenAds calls the close listener instead of showing a cached ad.
     */
    public static boolean isNeverShow = false;

    public enum InterstitialId {
        FULL_ADMOB_1, FULL_ADMOB_2, FULL_ADMOB_3, FULL_ADMOB_4, FULL_ADMOB_5, FULL_FACEBOOK_1,
    }

    /**
     * The try also wraps the switch, so a null interstitialId (switching on a null enum throws
     * NullPointerException), a null context or a missing resource all return "" instead of
     * throwing. The default branch is reached only by a constant added without its own case.
     */
    public static String getInterstitialId(Context context, InterstitialId interstitialId) {
        try {
            switch (interstitialId) {
                case FULL_ADMOB_1:
                    return context.getString(R.string.full_admob_1);
                case FULL_ADMOB_2:
                    return context.getString(R.string.full_admob_2);
                case FULL_ADMOB_3:
                    return context.getString(R.string.full_admob_3);
                case FULL_ADMOB_4:
                    return context.getString(R.string.full_admob_4);
                case FULL_ADMOB_5:
                    return context.getString(R.string.full_admob_5);
                case FULL_FACEBOOK_1:
                    return context.getString(R.string.full_facebook_1);
                default:
                    return "";
            }
        } catch (Exception e) {
            return "";
        }
    }

    public enum BannerId {
        BANNER_ADMOB_1, BANNER_ADMOB_2, BANNER_ADMOB_3, BANNER_FAN_1,
    }

    /**
     * Works like getInterstitialId: each banner constant maps to one string resource, and any
     * exception gives "".
     */
    public static String getBannerId(Context context, BannerId bannerId) {
        try {
            switch (bannerId) {
                case BANNER_ADMOB_1:
                    return context.getString(R.string.banner_admob_1);
                case BANNER_ADMOB_2:
                    return context.getString(R.string.banner_admob_2);
                case BANNER_ADMOB_3:
                    return context.getString(R.string.banner_admob_3);
                case BANNER_FAN_1:
                    return context.getString(R.string.banner_fan_1);
                default:
                    return "";
            }
        } catch (Exception e) {
            return "";
        }
    }

    public enum NativeId {
        NATIVE_ADMOB_1, NATIVE_ADMOB_2, NATIVE_ADMOB_3, NATIVE_EXIT,
        NATIVE_FAN_1,
    }

    /**
     * NATIVE_EXIT has its own resource like the numbered slots; a failure or null nativeId gives
     * "".
     */
    public static String getNativeId(Context context, NativeId nativeId) {
        try {
            switch (nativeId) {
                case NATIVE_ADMOB_1:
                    return context.getString(R.string.native_admob_1);
                case NATIVE_ADMOB_2:
                    return context.getString(R.string.native_admob_2);
                case NATIVE_ADMOB_3:
                    return context.getString(R.string.native_admob_3);
                case NATIVE_EXIT:
                    return context.getString(R.string.native_exit);
                case NATIVE_FAN_1:
                    return context.getString(R.string.native_fan_1);
                default:
                    return "";
            }
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * There is only one reward slot, so no enum is taken; a missing resource gives "".
     */
    public static String getRewardId(Context context) {
        try {
            return context.getString(R.string.reward_admob);
        } catch (Exception e) {
            return "";
        }
    }

    public enum OpenId {
        OPEN_ADMOB_1, OPEN_ADMOB_2, OPEN_ADMOB_3
    }

    /**
     * AppOpenUtil starts with OPEN_ADMOB_1 and compares ids returned from here to pick the next
     * slot when a load fails.
     */
    public static String getOpenId(Context context, OpenId openId) {
        try {
            switch (openId) {
                case OPEN_ADMOB_1:
                    return context.getString(R.string.open_admob_1);
                case OPEN_ADMOB_2:
                    return context.getString(R.string.open_admob_2);
                case OPEN_ADMOB_3:
                    return context.getString(R.string.open_admob_3);
                default:
                    return "";
            }
        } catch (Exception e) {
            return "";
        }
    }
}
