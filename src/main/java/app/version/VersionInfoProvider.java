/*
 * Builds a user-agent string of library name/version pairs. The set passed to the constructor is
 * joined once, and whatever the registry holds at call time is appended after it.
 */
package app.version;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public final class VersionInfoProvider implements UserAgentProvider {
    public final String libraries;
    public final LibraryRegistry registry;
    
    public VersionInfoProvider(final Set<LibraryInfo> set, final LibraryRegistry registry) {
        this.libraries = joinLibraries(set);
        this.registry = registry;
    }
    
    /**
     * Joins the pairs with single spaces and no trailing space, in the set's iteration order; an
     * empty set gives an empty string. For example, a at version 1 and b at version 2 give "a/1
     * b/2".
     */
    public static String joinLibraries(final Set<LibraryInfo> set) {
        final StringBuilder sb = new StringBuilder();
        final Iterator<LibraryInfo> iterator = set.iterator();
        while (iterator.hasNext()) {
            final LibraryInfo libraryInfo = iterator.next();
            sb.append(libraryInfo.getLibraryName());
            sb.append('/');
            sb.append(libraryInfo.getVersion());
            if (iterator.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }
    
    @Override
    public String getUserAgent() {
        Set<LibraryInfo> registered;
        synchronized (this.registry.libraries) {
            // A copy taken under the lock, so another thread's add can't change it while it is read.
            registered = new LinkedHashSet<>(this.registry.libraries);
        }
        // With nothing registered, the constructor's string is returned alone, with no space after
        // it.
        if (registered.isEmpty()) {
            return this.libraries;
        }
        final StringBuilder sb = new StringBuilder();
        sb.append(this.libraries);
        sb.append(' ');
        Set<LibraryInfo> registered2;
        // The registry is copied again under the lock, so entries added since the first copy are
        // included in the result.
        synchronized (this.registry.libraries) {
            registered2 = new LinkedHashSet<>(this.registry.libraries);
        }
        sb.append(joinLibraries(registered2));
        return sb.toString();
    }
}
