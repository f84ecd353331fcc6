package dynamite;

import android.os.IInterface;
import android.os.RemoteException;

import r3.a_2;
import r3.b_2;

/**
 * Every call crosses a binder to another process, so each method can fail with RemoteException.
 */
public interface DynamiteLoader extends IInterface {
    a_2 loadModule(b_2 wrappedContext, String str, int i) throws RemoteException;
    int getModuleVersion(b_2 wrappedContext, String str, boolean flag) throws RemoteException;
    int getRemoteModuleVersion(b_2 wrappedContext, String str, boolean flag) throws RemoteException;
    a_2 loadModuleLocal(b_2 wrappedContext, String str, int i) throws RemoteException;
    int getVersion() throws RemoteException;
}
