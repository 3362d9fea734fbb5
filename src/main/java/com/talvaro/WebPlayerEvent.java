package com.talvaro;

/** Events of the web player and the broadcast listeners. */
public enum WebPlayerEvent {
    WEBPLAYER_EVENT,
    ACTION
}
