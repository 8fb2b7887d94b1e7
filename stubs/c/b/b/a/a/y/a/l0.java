// Stand-in for the mobile-ads SDK's remote ad manager (shrunk name), which can't be had here.
// The stand-in never hands one out (see h).
package c.b.b.a.a.y.a;

import android.os.RemoteException;

import c.b.b.a.h.a.cp;

public interface l0 {

    void s1(z3 orientation) throws RemoteException;

    void f2(cp callback) throws RemoteException;

    void D3(f2 request) throws RemoteException;
}
