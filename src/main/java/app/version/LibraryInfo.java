package app.version;

/**
 * A library's name and version, as LibraryVersion holds them and VersionInfoProvider joins them.
 */
public abstract class LibraryInfo {
    public abstract String getLibraryName();

    public abstract String getVersion();
}
