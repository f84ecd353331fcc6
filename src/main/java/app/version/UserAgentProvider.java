package app.version;

/**
 * Gives the user-agent string, as VersionInfoProvider builds it.
 */
public interface UserAgentProvider {
    String getUserAgent();
}
