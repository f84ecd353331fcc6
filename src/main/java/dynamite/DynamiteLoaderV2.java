package dynamite;

import android.os.IInterface;
import android.os.RemoteException;

import r3.a_2;
import r3.b_2;

/**
 * Both calls take two wrapped contexts, the first and last arguments, and return a wrapped result.
 */
public interface DynamiteLoaderV2 extends IInterface {
    a_2 createModule(b_2 wrappedContext, String str, int i, b_2 wrappedContext2) throws RemoteException;
    a_2 createModuleFromRemote(b_2 wrappedContext, String str, int i, b_2 wrappedContext2) throws RemoteException;
}
