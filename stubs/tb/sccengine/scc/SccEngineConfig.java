package tb.sccengine.scc;

/**
 * Stand-in for the RTC engine SDK (tb.sccengine.scc): the engine's configuration.
 */
public class SccEngineConfig {
    public String appKey;
    public boolean onlyTwoParticipants;
    public boolean serverTranscoding;
}
