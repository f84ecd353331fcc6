/*
 * Client-side Binder proxy for DynamiteLoaderV2. Both calls write the same four arguments in a
 * fixed order and send them with their own transaction code. Each returns the IObjectWrapper read
 * back from the reply binder, recycling the reply afterwards.
 */
package dynamite;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.common.zza;

public final class DynamiteLoaderV2Proxy extends zza implements DynamiteLoaderV2 {

    @Override
    public final IObjectWrapper createModule(ObjectWrapper<?> wrappedContext, String moduleName, int i, ObjectWrapper<?> wrappedContext2) throws RemoteException {
        // The order is first context, name, int, second context; the service reads them the same
        // way.
        Parcel data = zza();
        data.writeStrongBinder(wrappedContext);
        data.writeString(moduleName);
        data.writeInt(i);
        data.writeStrongBinder(wrappedContext2);
        // Code 2 selects createModule and code 3 createModuleFromRemote.
        Parcel reply = zzB(2, data);
        IObjectWrapper result = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    @Override
    public final IObjectWrapper createModuleFromRemote(ObjectWrapper<?> wrappedContext, String moduleName, int i, ObjectWrapper<?> wrappedContext2) throws RemoteException {
        Parcel data = zza();
        data.writeStrongBinder(wrappedContext);
        data.writeString(moduleName);
        data.writeInt(i);
        data.writeStrongBinder(wrappedContext2);
        Parcel reply = zzB(3, data);
        IObjectWrapper result = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    /**
     * The descriptor must match the service's V2 loader interface name.
     */
    public DynamiteLoaderV2Proxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.dynamite.IDynamiteLoaderV2");
    }
}
