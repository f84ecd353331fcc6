/*
 * Defines a Volley GET request whose result is the raw NetworkResponse rather than a parsed body,
 * cached on fixed timers instead of the server's cache headers. Volley calls parseNetworkResponse
 * to build the cache entry, then deliverResponse or deliverError, which pass the result on to the
 * listeners given to the constructor.
 */
package app.menu;

import java.util.Map;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import kotlin.jvm.internal.Intrinsics;

import app.listeners.AlertCallbacks;

public final class PriceJsonRequest extends Request<NetworkResponse> {
    public final Response.Listener<NetworkResponse> listener;
    public final Response.ErrorListener errorListener;

    @Override
    public final void deliverResponse(NetworkResponse networkResponse) {
        this.listener.onResponse(networkResponse);
    }

    @Override
    public final void deliverError(VolleyError networkError) {
        this.errorListener.onErrorResponse(networkError);
    }

    @Override
    public final VolleyError parseNetworkError(VolleyError error) {
        // Errors pass through unchanged, so the error listener sees the VolleyError exactly as the
        // network layer produced it.
        return error;
    }

    @Override
    public final Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        // Starting from the header-derived entry keeps the fields it filled in; when it is null, a
        // fresh entry is used so the response is still cached.
        Cache.Entry entry = HttpHeaderParser.parseCacheHeaders(response);
        if (entry == null) {
            entry = new Cache.Entry();
        }
        // Cache the response for fixed periods instead of following the server's cache headers.
        final long currentTimeMillis = System.currentTimeMillis();
        entry.data = response.data;
        // At time t, softTtl is t + 60000 (one minute) and ttl is t + 600000 (ten minutes).
        entry.softTtl = 60000L + currentTimeMillis;
        entry.ttl = currentTimeMillis + 600000L;
        final Map<String, String> headers = response.headers;
        // response.headers must not be null; checkNotNull throws before any header is read.
        Intrinsics.checkNotNull(headers);
        String date = headers.get("Date");
        if (date != null) {
            // serverDate and lastModified are set only when the matching header is present;
            // otherwise they keep the values from the parsed entry.
            entry.serverDate = HttpHeaderParser.parseDateAsEpoch(date);
        }
        final Map<String, String> lastModifiedHeaders = response.headers;
        Intrinsics.checkNotNull(lastModifiedHeaders);
        date = lastModifiedHeaders.get("Last-Modified");
        if (date != null) {
            entry.lastModified = HttpHeaderParser.parseDateAsEpoch(date);
        }
        entry.responseHeaders = response.headers;
        return Response.success(response, entry);
    }

    public PriceJsonRequest(String url, Response.Listener listener, AlertCallbacks errorListener)
    {
        super(Request.Method.GET, url, errorListener);
        this.listener = listener;
        // The same AlertCallbacks object also serves as the error listener.
        this.errorListener = errorListener;
    }
}
