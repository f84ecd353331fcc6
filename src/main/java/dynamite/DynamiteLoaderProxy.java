/*
 * Client-side Binder proxy for DynamiteLoader. Each call takes a request Parcel from zza(), writes
 * its arguments, sends it through zzB with a fixed transaction code and reads one result from the
 * reply. Result values are an object wrapper or an int, and the reply is recycled before the
 * method returns.
 */
package dynamite;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.common.zza;

public final class DynamiteLoaderProxy extends zza implements DynamiteLoader {

    @Override
    public final IObjectWrapper loadModule(ObjectWrapper<?> wrappedContext, String moduleName, int i) throws RemoteException {
        Parcel data = zza();
        // Write order is the wire format: context binder, module name, then int; the service
        // decodes in this order, so reordering breaks the call.
        data.writeStrongBinder(wrappedContext);
        data.writeString(moduleName);
        data.writeInt(i);
        // Transaction codes are 2 for loadModule, 3 for getRemoteModuleVersion, 4 for
        // loadModuleLocal, 5 for getModuleVersion and 6 for getVersion, and each must match the
        // service's numbering.
        Parcel reply = zzB(2, data);
        IObjectWrapper result = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        // The reply is recycled only after its value is read, since a recycled Parcel can be
        // reused.
        reply.recycle();
        return result;
    }

    @Override
    public final int getModuleVersion(ObjectWrapper<?> wrappedContext, String moduleName, boolean flag) throws RemoteException {
        Parcel data = zza();
        data.writeStrongBinder(wrappedContext);
        data.writeString(moduleName);
        // The boolean travels as an int, 1 for true and 0 for false.
        data.writeInt(flag ? 1 : 0);
        Parcel reply = zzB(5, data);
        int readInt = reply.readInt();
        reply.recycle();
        return readInt;
    }

    @Override
    public final int getRemoteModuleVersion(ObjectWrapper<?> wrappedContext, String moduleName, boolean flag) throws RemoteException {
        Parcel data = zza();
        data.writeStrongBinder(wrappedContext);
        data.writeString(moduleName);
        data.writeInt(flag ? 1 : 0);
        Parcel reply = zzB(3, data);
        int readInt = reply.readInt();
        reply.recycle();
        return readInt;
    }

    @Override
    public final IObjectWrapper loadModuleLocal(ObjectWrapper<?> wrappedContext, String moduleName, int i) throws RemoteException {
        Parcel data = zza();
        data.writeStrongBinder(wrappedContext);
        data.writeString(moduleName);
        data.writeInt(i);
        Parcel reply = zzB(4, data);
        IObjectWrapper result = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    /**
     * The descriptor string must equal the one the service expects for this interface.
     */
    public DynamiteLoaderProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.dynamite.IDynamiteLoader");
    }

    @Override
    public final int getVersion() throws RemoteException {
        // getVersion writes no arguments of its own.
        Parcel reply = zzB(6, zza());
        int readInt = reply.readInt();
        reply.recycle();
        return readInt;
    }
}
