package app.stamp.ui;

/**
 * Handed to the document engine (Library.setAnnotIconProvider) when the stamp tool is made: the
 * engine asks it for stamp icons it does not hold itself. The stamp tool places its stamps with their
 * own pictures, so it gives the engine none of its own.
 */
public class StampIconProvider {
}
