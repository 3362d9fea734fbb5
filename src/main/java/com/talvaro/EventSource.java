package com.talvaro;

/** Category of an event sent into the web application. */
public enum EventSource {
    WEBPLAYER,
    BROADCAST
}
