package dynamite;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import r3.a_2;
import r3.b_2;

public final class DynamiteLoaderV2Proxy extends v3.a_2 implements DynamiteLoaderV2 {

    @Override
    public final a_2 createModule(b_2 wrappedContext, String str, int i, b_2 wrappedContext2) throws RemoteException {
        Parcel data = C();
        // Only read for its side effect of loading v3.c; the value is unused.
        int marker = v3.c.a;
        // The write order is context, name, int, second context. The reader must follow it
        // exactly.
        data.writeStrongBinder(wrappedContext);
        data.writeString(str);
        data.writeInt(i);
        // The second context is added last, after the int, which keeps the first three fields laid
        // out as in the first loader interface.
        data.writeStrongBinder(wrappedContext2);
        Parcel reply = D(data, 2);
        a_2 result = a_2.a_3.D(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    @Override
    public final a_2 createModuleFromRemote(b_2 wrappedContext, String str, int i, b_2 wrappedContext2) throws RemoteException {
        Parcel data = C();
        int marker = v3.c.a;
        data.writeStrongBinder(wrappedContext);
        data.writeString(str);
        data.writeInt(i);
        data.writeStrongBinder(wrappedContext2);
        // Same layout as createModule; only the number passed with it differs, 3 instead of 2.
        Parcel reply = D(data, 3);
        a_2 result = a_2.a_3.D(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    public DynamiteLoaderV2Proxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.dynamite.IDynamiteLoaderV2");
    }
}
