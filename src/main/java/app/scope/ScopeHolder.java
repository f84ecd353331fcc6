/*
 * Keeps one shared PlaceholderObject. Class loading also creates a NoOpObject and "profile" and
 * "email" Scopes, none of which is stored.
 */
package app.scope;

import com.google.android.gms.common.api.Scope;

public final class ScopeHolder {

        public static final PlaceholderObject objectInstance = new PlaceholderObject();

    static {
        new NoOpObject();
        new Scope("profile");
        new Scope("email");
    }

}
