/*
 * Implements DynamiteLoaderV2 over an IBinder in the same way as DynamiteLoaderProxy. Each call
 * writes the first wrapped object, the module name, the int and then the second wrapped object
 * into the parcel from C(). It sends the parcel through D with code 2 for createModule or code 3
 * for createModuleFromRemote. It then turns the reply's binder into an IObjectWrapper and recycles
 * the reply.
 */
package dynamite;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

public final class DynamiteLoaderV2Proxy extends v3.a_2 implements DynamiteLoaderV2 {

    @Override
    public final IObjectWrapper createModule(ObjectWrapper<?> wrappedContext, String str, int i, ObjectWrapper<?> wrappedContext2) throws RemoteException {
        Parcel data = C();
        // Only read for its side effect of loading v3.c; the value is unused.
        int marker = v3.c.a;
        data.writeStrongBinder(wrappedContext);
        data.writeString(str);
        data.writeInt(i);
        data.writeStrongBinder(wrappedContext2);
        Parcel reply = D(data, 2);
        IObjectWrapper result = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    @Override
    public final IObjectWrapper createModuleFromRemote(ObjectWrapper<?> wrappedContext, String str, int i, ObjectWrapper<?> wrappedContext2) throws RemoteException {
        Parcel data = C();
        int marker = v3.c.a;
        data.writeStrongBinder(wrappedContext);
        data.writeString(str);
        data.writeInt(i);
        data.writeStrongBinder(wrappedContext2);
        Parcel reply = D(data, 3);
        IObjectWrapper result = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    public DynamiteLoaderV2Proxy(IBinder iBinder) {
        // This descriptor must match the interface name the remote service declares.
        super(iBinder, "com.google.android.gms.dynamite.IDynamiteLoaderV2");
    }
}
