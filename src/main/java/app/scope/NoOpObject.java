/*
 * Client builder subclass declaring no members; all behavior is inherited.
 */
package app.scope;

import com.google.android.gms.common.api.Api;

public final class NoOpObject extends Api.AbstractClientBuilder<Api.Client, Object> {

}
