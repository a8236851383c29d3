/*
 * Stand-in for the maker's MIDlet library, which no registry serves. It reads the running
 * MIDlet's JAD properties: MIDlet-Name, MIDlet-Version, Ad-Server-URL and Game-Id; the MIDlet
 * hands itself in when it starts.
 */
package com.synqua.j2me.midlet;

import javax.microedition.midlet.MIDlet;

public final class MidletInfo {

    private static MIDlet midlet;

    public static void init(MIDlet running) {
        midlet = running;
    }

    /** @return the ad server's url, ending in '/' */
    public static String getServerUrl() {
        return midlet.getAppProperty("Ad-Server-URL");
    }

    public static String getGameId() {
        return midlet.getAppProperty("Game-Id");
    }

    public static String getAppName() {
        return midlet.getAppProperty("MIDlet-Name");
    }

    public static String getAppVersion() {
        return midlet.getAppProperty("MIDlet-Version");
    }
}
