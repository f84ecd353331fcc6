/*
 * Exercises a set of library helpers under Robolectric, each through its public entry point. The
 * helpers covered are the user-agent string built from library versions, the data-collection
 * default, the text appearance and tint helpers, two loader proxies that marshal calls over a
 * Binder, and a holder object that is set when its class loads. Each proxy test pairs a proxy with
 * an in-process Binder that records every transaction's fields in the order they are read. The
 * recorded strings therefore show both the transaction code and the argument layout each proxy
 * method writes.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.text.TextPaint;
import android.view.ContextThemeWrapper;

import androidx.core.widget.CompoundButtonCompat;
import androidx.fragment.app.x_2$h;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.material.R;
import com.google.android.material.resources.TextAppearanceFontCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.datacollection.DataCollectionState;
import app.scope.ScopeHolder;
import app.textappearance.TextAppearance;
import app.tint.TintRadioButton;
import app.version.LibraryInfo;
import app.version.LibraryRegistry;
import app.version.LibraryVersion;
import app.version.VersionInfoProvider;
import dynamite.DynamiteLoaderProxy;
import dynamite.DynamiteLoaderV2Proxy;
import tint.TintHelper;

/** The library parts, each through its own public call. */
@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * A Material Components theme lets the style attributes used by TextAppearance and
     * TintRadioButton resolve.
     */
    private Context materialContext() {
        return new ContextThemeWrapper(app, R.style.Theme_MaterialComponents_Light);
    }

    @Test
    public void userAgentJoinsFixedPartAndRereadsRegistry() {
        // LinkedHashSet keeps insertion order, which the expected "a/1 b/2" relies on.
        Set<LibraryInfo> fixed = new LinkedHashSet<>(Arrays.asList(new LibraryVersion("a", "1"), new LibraryVersion("b", "2")));
        LibraryRegistry registry = new LibraryRegistry();
        VersionInfoProvider provider = new VersionInfoProvider(fixed, registry);
        assertEquals("a/1 b/2", provider.getUserAgent());
        // The registry is read again on every call: a library added after construction appears in
        // the next string.
        registry.libraries.add(new LibraryVersion("c", "3"));
        assertEquals("a/1 b/2 c/3", provider.getUserAgent());
        // Another thread registers libraries, under the set's lock, while the string is built.
        Thread writer = new Thread(() -> {
            // Each add holds the set's monitor while getUserAgent runs in a loop on this thread,
            // so the test passes only if string building copes with concurrent adds. The 20000
            // adds keep the writer alive through many overlapping calls.
            for (int i = 0; i < 20000; i++) synchronized (registry.libraries) { registry.libraries.add(new LibraryVersion("x" + i, "1")); }
        });
        writer.start();
        while (writer.isAlive()) provider.getUserAgent();
    }

    @Test
    public void libraryVersionEqualsAnyLibraryInfoWithSameNameAndVersion() {
        // An anonymous LibraryInfo, not a LibraryVersion, shows that equality compares name and
        // version through the interface rather than requiring the same class.
        LibraryInfo other = new LibraryInfo() {
            @Override public String getLibraryName() { return "a"; }
            @Override public String getVersion() { return "1"; }
        };
        assertTrue(new LibraryVersion("a", "1").equals(other));
        assertFalse(new LibraryVersion("a", "2").equals(other));
        // Equal values must hash alike for LibraryVersion to work in the hash-based sets used
        // above.
        assertEquals(new LibraryVersion("a", "1").hashCode(), new LibraryVersion("a", "1").hashCode());
    }

    @Test
    public void dataCollectionFlagFromPrefsElseMetaDataElseTrue() throws Exception {
        // With no stored preference and no manifest flag, the flag defaults to true.
        assertTrue(new DataCollectionState(app, "k", null).enabled.get());
        Bundle metaData = new Bundle();
        metaData.putBoolean("firebase_data_collection_default_enabled", false);
        // Sets the application's manifest meta-data through the shadow package manager so that the
        // next construction reads false from it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        assertFalse(new DataCollectionState(app, "k", null).enabled.get());
        // The preference file name ends with the "k" given to the constructor; a value stored
        // there overrides the manifest's false.
        app.getSharedPreferences("com.google.firebase.common.prefs:k", 0).edit()
                .putBoolean("firebase_data_collection_default_enabled", true).commit();
        assertTrue(new DataCollectionState(app, "k", null).enabled.get());
    }

    @Test
    public void textAppearanceIsReadFromStyleAndAppliedToPaint() {
        Context context = materialContext();
        TextAppearance appearance = new TextAppearance(context, R.style.TextAppearance_MaterialComponents_Headline6);
        TextPaint paint = new TextPaint();
        List<Typeface> reported = new ArrayList<>();
        // The callback must report exactly the typeface that ends up on the paint, and any
        // retrieval failure fails the test.
        appearance.applyToPaint(context, paint, new TextAppearanceFontCallback() {
            @Override public void onFontRetrieved(Typeface typeface, boolean fontResolvedSynchronously) { reported.add(typeface); }
            @Override public void onFontRetrievalFailed(int reason) { fail("font failed: " + reason); }
        });
        // Size, letter spacing and color all come from the Headline6 style resolved through the
        // Material theme.
        assertEquals(20f, paint.getTextSize(), 0.01f);
        assertEquals(0.0125f, paint.getLetterSpacing(), 0.0001f);
        assertEquals(0xDE000000, paint.getColor());
        assertEquals(Arrays.asList(paint.getTypeface()), reported);
    }

    @Test
    public void tintRadioButtonTakesThemeColorsWhenAttached() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The test expects the tint only once the button is attached to the activity; idling the
        // main looper lets the attach finish before the tint list is read.
        TintRadioButton button = new TintRadioButton(materialContext(), null);
        activity.setContentView(button);
        shadowOf(Looper.getMainLooper()).idle();
        ColorStateList tint = CompoundButtonCompat.getButtonTintList(button);
        assertNotNull(tint);
        // Both lookups include state_enabled; the 0 is returned only if no state in the list
        // matches.
        int checked = tint.getColorForState(new int[] {android.R.attr.state_enabled, android.R.attr.state_checked}, 0);
        int unchecked = tint.getColorForState(new int[] {android.R.attr.state_enabled}, 0);
        assertEquals(0xFF03DAC6, checked);
        assertEquals(Color.argb(255, 117, 117, 117), unchecked);
    }

    @Test
    public void tintHelperHandlesNullNoTintAndTintMode() {
        ColorStateList red = ColorStateList.valueOf(Color.RED);
        // A null drawable yields null rather than throwing.
        assertNull(TintHelper.applyTint(null, red, PorterDuff.Mode.SRC_IN));
        Drawable plain = new ColorDrawable(Color.BLUE);
        assertSame(plain, TintHelper.applyTint(plain, null, PorterDuff.Mode.SRC_IN));
        List<PorterDuff.Mode> modes = new ArrayList<>();
        // Overriding setTintMode records the mode actually passed, showing that applyTint forwards
        // the caller's mode. The returned instance is the same drawable, so the tint is applied to
        // it directly.
        Drawable recording = new ColorDrawable(Color.BLUE) {
            @Override public void setTintMode(PorterDuff.Mode mode) { modes.add(mode); }
        };
        assertSame(recording, TintHelper.applyTint(recording, red, PorterDuff.Mode.MULTIPLY));
        assertEquals(Arrays.asList(PorterDuff.Mode.MULTIPLY), modes);
    }

    /** Stands in for the remote loader: reads each call in the documented order and answers. */
    private static final class RemoteLoader extends Binder {
        final String descriptor;
        /**
         * When true, every call carries a second wrapped context after the int and every reply is
         * a module binder, as the V2 proxy's calls expect.
         */
        final boolean secondContext;
        final List<String> calls = new ArrayList<>();
        /**
         * Every module-returning reply writes this binder, so each proxy result can be checked by
         * identity.
         */
        final IObjectWrapper module = ObjectWrapper.wrap("module");

        RemoteLoader(String descriptor, boolean secondContext) {
            this.descriptor = descriptor;
            this.secondContext = secondContext;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            // Throws if the interface token differs, so each proxy must write the matching
            // descriptor first.
            data.enforceInterface(descriptor);
            StringBuilder call = new StringBuilder().append(code);
            // Code 6 carries no arguments. Every other code is read as context, name, int and,
            // when secondContext is set, a second context, which is the order the proxy must write
            // them in.
            if (code != 6) {
                call.append(' ').append(unwrap(data)).append(' ').append(data.readString()).append(' ').append(data.readInt());
                if (secondContext) {
                    call.append(' ').append(unwrap(data));
                }
            }
            calls.add(call.toString());
            reply.writeNoException();
            // Codes 2 and 4, and every V2 call, answer with the module binder. The rest answer
            // code times ten: 5 gives 50, 3 gives 30 and 6 gives 60.
            if (secondContext || code == 2 || code == 4) {
                reply.writeStrongBinder(module.asBinder());
            } else {
                reply.writeInt(code * 10);
            }
            return true;
        }

        private static Object unwrap(Parcel data) {
            // Within one process ObjectWrapper.unwrap hands back the wrapped object itself, so the
            // context strings come out as they were written.
            return ObjectWrapper.unwrap(IObjectWrapper.Stub.asInterface(data.readStrongBinder()));
        }
    }

    private static ObjectWrapper<?> wrap(Object o) {
        return (ObjectWrapper<?>) ObjectWrapper.wrap(o);
    }

    @Test
    public void dynamiteLoaderProxyMarshalsEachCall() throws Exception {
        RemoteLoader remote = new RemoteLoader("com.google.android.gms.dynamite.IDynamiteLoader", false);
        DynamiteLoaderProxy proxy = new DynamiteLoaderProxy(remote);
        assertSame(remote.module, proxy.loadModule(wrap("ctx"), "m", 7));
        // The boolean travels as an int: true arrives as 1 and false as 0, as the expected "5 ctx
        // m 1" and "3 ctx m 0" show.
        assertEquals(50, proxy.getModuleVersion(wrap("ctx"), "m", true));
        assertEquals(30, proxy.getRemoteModuleVersion(wrap("ctx"), "m", false));
        assertSame(remote.module, proxy.loadModuleLocal(wrap("ctx"), "m", 9));
        assertEquals(60, proxy.getVersion());
        // Each entry is the code followed by the fields in read order. The list also fixes the
        // method-to-code mapping: loadModule 2, getModuleVersion 5, getRemoteModuleVersion 3,
        // loadModuleLocal 4 and getVersion 6.
        assertEquals(Arrays.asList("2 ctx m 7", "5 ctx m 1", "3 ctx m 0", "4 ctx m 9", "6"), remote.calls);
    }

    @Test
    public void dynamiteLoaderV2ProxyMarshalsBothContexts() throws Exception {
        RemoteLoader remote = new RemoteLoader("com.google.android.gms.dynamite.IDynamiteLoaderV2", true);
        DynamiteLoaderV2Proxy proxy = new DynamiteLoaderV2Proxy(remote);
        assertSame(remote.module, proxy.createModule(wrap("ctx"), "m", 7, wrap("ctx2")));
        assertSame(remote.module, proxy.createModuleFromRemote(wrap("ctx"), "m", 8, wrap("ctx2")));
        // The second wrapped context is written last, after the int, in both calls.
        assertEquals(Arrays.asList("2 ctx m 7 ctx2", "3 ctx m 8 ctx2"), remote.calls);
    }

    @Test
    public void scopeHolderClassLoads() throws Exception {
        // Class.forName initialises the class, and its static setup must leave objectInstance
        // non-null.
        Class.forName("app.scope.ScopeHolder");
        assertNotNull(ScopeHolder.objectInstance);
    }

    @Test(expected = NullPointerException.class)
    public void capturedNullFailsOnlyInH() {
        // The test passes only if a NullPointerException escapes this line.
        new x_2$h(null).h();
    }
}
