package app.menu;

import java.util.Map;

import listeners.DialogButtonListener;

/**
 * A request whose responses are cached for fixed periods and whose errors pass through unchanged.
 */
public final class PriceJsonRequest extends k1.n_2 {
    public final k1.p_2.b_2<k1.l> listener;
    public final k1.p_2.a_2 errorListener;

    @Override
    public final void h(Object networkResponse) {
        this.listener.b((k1.l) networkResponse);
    }

    @Override
    public final void g(k1.s_2 networkError) {
        this.errorListener.a(networkError);
    }

    @Override
    public final k1.s_2 q(k1.s_2 error) {
        // Errors are returned unchanged.
        return error;
    }

    @Override
    public final k1.p_2<k1.l> r(k1.l response) {
        // Starts from the entry parsed from the response, or a new one when parsing gives null.
        k1.b_2.a_2 entry = l1.d_2.a(response);
        if (entry == null) {
            entry = new k1.b_2.a_2();
        }
        // Cache the response for fixed periods instead of following the server's cache headers.
        final long currentTimeMillis = System.currentTimeMillis();
        entry.a = response.a;
        // At time t, f is t + 60000 (one minute) and e is t + 600000 (ten minutes).
        entry.f = 60000L + currentTimeMillis;
        entry.e = currentTimeMillis + 600000L;
        final Map<String, String> headers = response.b;
        k6.c.b(headers);
        String date = headers.get("Date");
        // Date and Last-Modified are parsed only when present. Otherwise the values from the
        // parsed entry remain.
        if (date != null) {
            entry.c = l1.d_2.c(date);
        }
        final Map<String, String> lastModifiedHeaders = response.b;
        k6.c.b(lastModifiedHeaders);
        date = lastModifiedHeaders.get("Last-Modified");
        if (date != null) {
            entry.d = l1.d_2.c(date);
        }
        entry.g = response.b;
        return new k1.p_2<>(response, entry);
    }

    public PriceJsonRequest(String url, k1.p_2.b_2 listener, DialogButtonListener errorListener)
    {
        super(0, url, errorListener);
        this.listener = listener;
        // The same DialogButtonListener object also serves as the error listener.
        this.errorListener = errorListener;
    }
}
