/*
 * Declares native entry points for a note collection keyed by a long handle. It offers lookup, add
 * and delete by int note ID, plus position-based iteration, with calls parallel to the camera
 * collection's.
 */
package com.mivabex.gsdk;

final class Ofd3DNotes {
    static final native int getID(long handle);
    static final native int getVersion(long handle);

    static final native long getNoteByID(long handle, int noteID);
    static final native int addNote(long handle, long note);
    static final native int deleteNote(long handle, int noteID);

    static final native long getFirstPosition(long handle);
    static final native long getCurPosition(long handle);
    static final native long getNextNote(long handle, long position);

    static final native long getRead3DNotes(long handle);
}
