package tb.mtgengine.mtg.user;

/**
 * Stand-in for the meeting engine SDK (tb.mtgengine.mtg), which can't be had here: the custom
 * data a user joins a meeting with.
 */
public class MtgUserExtData {
    public String extData = "";
}
