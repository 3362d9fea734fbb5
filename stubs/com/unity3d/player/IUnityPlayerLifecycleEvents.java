package com.unity3d.player;

/**
 * Stand-in for the Unity player's lifecycle callback interface (com.unity3d.player, part of the
 * Unity engine's Android host, not served): the two calls the player makes on its host.
 */
public interface IUnityPlayerLifecycleEvents {
    void onUnityPlayerUnloaded();

    void onUnityPlayerQuitted();
}
