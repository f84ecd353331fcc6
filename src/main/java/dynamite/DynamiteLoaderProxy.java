/*
 * Implements DynamiteLoader as a client-side binder proxy. Each method gets a Parcel from C(),
 * writes its arguments in a fixed order and sends the parcel through D with its own transaction
 * code. It then reads the reply and recycles it. The codes are 2 for loadModule, 3 for
 * getRemoteModuleVersion, 4 for loadModuleLocal, 5 for getModuleVersion and 6 for getVersion. The
 * remote side must read the same codes and the same argument order.
 */
package dynamite;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

public final class DynamiteLoaderProxy extends v3.a_2 implements DynamiteLoader {

    @Override
    public final IObjectWrapper loadModule(ObjectWrapper<?> wrappedContext, String str, int i) throws RemoteException {
        Parcel data = C();
        // Only read for its side effect of loading v3.c; the value is unused.
        int marker = v3.c.a;
        // The order binder, string, int must match the order in which the remote side reads the
        // parcel.
        data.writeStrongBinder(wrappedContext);
        data.writeString(str);
        data.writeInt(i);
        Parcel reply = D(data, 2);
        // Stub.asInterface wraps the returned binder, and a null binder gives a null result.
        IObjectWrapper result = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        // The reply is recycled only after its value has been read out.
        reply.recycle();
        return result;
    }

    @Override
    public final int getModuleVersion(ObjectWrapper<?> wrappedContext, String str, boolean flag) throws RemoteException {
        Parcel data = C();
        int marker = v3.c.a;
        data.writeStrongBinder(wrappedContext);
        data.writeString(str);
        // The boolean is sent as the int 1 or 0.
        data.writeInt(flag ? 1 : 0);
        Parcel reply = D(data, 5);
        int readInt = reply.readInt();
        reply.recycle();
        return readInt;
    }

    @Override
    public final int getRemoteModuleVersion(ObjectWrapper<?> wrappedContext, String str, boolean flag) throws RemoteException {
        Parcel data = C();
        int marker = v3.c.a;
        data.writeStrongBinder(wrappedContext);
        data.writeString(str);
        data.writeInt(flag ? 1 : 0);
        Parcel reply = D(data, 3);
        int readInt = reply.readInt();
        reply.recycle();
        return readInt;
    }

    @Override
    public final IObjectWrapper loadModuleLocal(ObjectWrapper<?> wrappedContext, String str, int i) throws RemoteException {
        Parcel data = C();
        int marker = v3.c.a;
        data.writeStrongBinder(wrappedContext);
        data.writeString(str);
        data.writeInt(i);
        Parcel reply = D(data, 4);
        IObjectWrapper result = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    public DynamiteLoaderProxy(IBinder iBinder) {
        // This descriptor is passed to the base class and names the remote interface, so it must
        // match the service side.
        super(iBinder, "com.google.android.gms.dynamite.IDynamiteLoader");
    }

    @Override
    public final int getVersion() throws RemoteException {
        // getVersion writes no arguments of its own and sends only the parcel from C().
        Parcel reply = D(C(), 6);
        int readInt = reply.readInt();
        reply.recycle();
        return readInt;
    }
}
