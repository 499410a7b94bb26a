package com.notification.scene.state;

import clean.CleanManager;

/**
 * What the last home scan found, kept for the notification scenes that offer to clean it.
 */
public class SceneResults {

    private static final SceneResults INSTANCE = new SceneResults();

    /** Large files (1006) found by the last home scan. */
    public volatile CleanManager.CleanResult largeFileResult;

    public static SceneResults getInstance() {
        return INSTANCE;
    }
}
