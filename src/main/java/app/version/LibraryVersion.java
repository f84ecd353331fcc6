/*
 * Immutable name and version pair for one library, used as an entry in sets such as
 * LibraryRegistry's.
 */
package app.version;

import javax.annotation.Nonnull;

public final class LibraryVersion extends LibraryInfo {
    public final String libraryName;
    public final String version;
    
    public LibraryVersion(final String libraryName, final String version) {
        this.libraryName = libraryName;
        this.version = version;
    }
    
    @Nonnull
    @Override
    public String getLibraryName() {
        return this.libraryName;
    }
    
    @Nonnull
    @Override
    public String getVersion() {
        return this.version;
    }
    
    /**
     * Equal to any LibraryInfo with the same name and version, not only to another LibraryVersion,
     * so a HashSet keeps one entry per pair.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof LibraryInfo) {
            final LibraryInfo libraryInfo = (LibraryInfo)o;
            if (!this.libraryName.equals(libraryInfo.getLibraryName()) || !this.version.equals(libraryInfo.getVersion())) {
                return false;
            }
            return true;
        }
        else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Mixes the name's hash with the constant 1000003 before xoring in the version's hash; int
        // overflow in the multiply simply wraps.
        return  (1000003 * (this.libraryName.hashCode() ^ 1000003)) ^ this.version.hashCode();
    }
    
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("LibraryVersion{libraryName=");
        sb.append(this.libraryName);
        sb.append(", version=");
        sb.append(this.version);
        sb.append("}");
        return sb.toString();
    }
}
