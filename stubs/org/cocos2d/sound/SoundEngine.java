// Stand-in for the cocos2d-android engine's sound (no sound device): keeps which raw resource
// plays, looped or once, and whether it is paused.
package org.cocos2d.sound;

import android.content.Context;

public class SoundEngine {
    private static final SoundEngine sharedEngine = new SoundEngine();

    private String sound;
    private boolean looping;
    private boolean paused;
    private String lastEffect;

    public static SoundEngine sharedEngine() {
        return sharedEngine;
    }

    public void playSound(Context context, int resourceId, boolean loop) {
        sound = context.getResources().getResourceEntryName(resourceId);
        looping = loop;
        paused = false;
    }

    public void playEffect(Context context, int resourceId) {
        // Each call only replaces the stored name of the latest effect, whereas the engine
        // actually plays every effect it is given.
        lastEffect = context.getResources().getResourceEntryName(resourceId);
    }

    public void pauseSound() {
        paused = true;
    }

    public void resumeSound() {
        paused = false;
    }

    public String getSound() {
        return sound;
    }

    public boolean isLooping() {
        return looping;
    }

    public boolean isPaused() {
        return paused;
    }

    public String getLastEffect() {
        return lastEffect;
    }
}
