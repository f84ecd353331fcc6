/*
 * Binder interface for a module loader: it loads modules by name for a wrapped context, locally or
 * otherwise, queries module versions two ways, and reports the loader's own version. Each method
 * declares RemoteException.
 */
package dynamite;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

public interface DynamiteLoader extends IInterface {
    IObjectWrapper loadModule(ObjectWrapper<?> wrappedContext, String moduleName, int i) throws RemoteException;
    int getModuleVersion(ObjectWrapper<?> wrappedContext, String moduleName, boolean flag) throws RemoteException;
    int getRemoteModuleVersion(ObjectWrapper<?> wrappedContext, String moduleName, boolean flag) throws RemoteException;
    IObjectWrapper loadModuleLocal(ObjectWrapper<?> wrappedContext, String moduleName, int i) throws RemoteException;
    int getVersion() throws RemoteException;
}
