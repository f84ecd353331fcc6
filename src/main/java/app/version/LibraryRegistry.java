/*
 * Holds a set of library entries that readers copy while synchronized on it.
 */
package app.version;

import java.util.HashSet;

public final class LibraryRegistry {
    public static volatile LibraryRegistry instance;
    public final HashSet<LibraryInfo> libraries = new HashSet<>();
}
