/*
 * Second Binder loader interface whose two calls create a module from a wrapped context, module
 * name, int and a second wrapped context; both declare RemoteException.
 */
package dynamite;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

public interface DynamiteLoaderV2 extends IInterface {
    IObjectWrapper createModule(ObjectWrapper<?> wrappedContext, String moduleName, int i, ObjectWrapper<?> wrappedContext2) throws RemoteException;
    IObjectWrapper createModuleFromRemote(ObjectWrapper<?> wrappedContext, String moduleName, int i, ObjectWrapper<?> wrappedContext2) throws RemoteException;
}
