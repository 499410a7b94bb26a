package com.notification.scene.discovery;

import clean.CleanManager;

/**
 * What the discovery notifications found: the file pages opened from such a notification list
 * these results (media: pictures, videos, audio; download: downloaded files).
 */
public class DiscoveryResults {
    private static final DiscoveryResults INSTANCE = new DiscoveryResults();

    public CleanManager.CleanResult mediaResult;
    public CleanManager.CleanResult downloadResult;

    public static DiscoveryResults getInstance() {
        return INSTANCE;
    }
}
