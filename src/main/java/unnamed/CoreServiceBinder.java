/*
 * Exposes the core service to other processes as the ICoreService Binder stub: each remote call
 * except linkToDeath looks up the core manager from the held CoreService and forwards its
 * arguments and result unchanged. The calls cover the process id, package callback registration,
 * account and login state, file and share keys, server info, sending packages, heartbeat checks
 * and polling received packages. The manager is fetched on every call rather than cached, so the
 * binder keeps no state besides the service.
 */
package unnamed;

import android.os.IBinder;
import android.os.RemoteException;

import com.prirara.msg.boot.CoreService;
import com.prirara.msg.boot.ICoreService;
import com.prirara.msg.boot.SoPackage;
import com.prirara.msg.utils.secret.ShareKey;

import java.util.List;

public class CoreServiceBinder extends ICoreService.Stub {

    final CoreService service;

    public CoreServiceBinder(CoreService service) {
        this.service = service;
    }

    //---------------------------------------------------------------
    // 远程服务调用
    //---------------------------------------------------------------

    @Override
    public int getPid() throws RemoteException {
        // Calls from other processes arrive on Binder pool threads, so the manager methods reached
        // from here may run concurrently with one another.
        return CoreService.getCoreManager(service).getPid();
    }

    @Override
    public void registerCallback(ISoPackageCallback callback) throws RemoteException {
        // Registration and removal both go to the same manager, so tracking which callbacks are
        // live is entirely the manager's job.
        CoreService.getCoreManager(service).registerCallback(callback);
    }

    @Override
    public void unregisterCallback(ISoPackageCallback callback) throws RemoteException {
        CoreService.getCoreManager(service).unregisterCallback(callback);
    }

    //---------------------------------------------------------------
    // 账号管理器
    //---------------------------------------------------------------

    @Override
    public long getUserId() throws RemoteException {
        return CoreService.getCoreManager(service).getUserId();
    }

    @Override
    public String getUserName() throws RemoteException {
        return CoreService.getCoreManager(service).getUserName();
    }

    @Override
    public String getToken() throws RemoteException {
        return CoreService.getCoreManager(service).getToken();
    }

    @Override
    public String getFileKey() throws RemoteException {
        return CoreService.getCoreManager(service).getFileKey();
    }

    @Override
    public void setFileKey(String fileKey) throws RemoteException {
        CoreService.getCoreManager(service).setFileKey(fileKey);
    }

    @Override
    public ShareKey getShareKey() throws RemoteException {
        // ShareKey and SoPackage values cross the process boundary, so AIDL marshals them as
        // parcelables rather than passing references.
        return CoreService.getCoreManager(service).getShareKey();
    }

    @Override
    public String getServerInfoJsonFormat() throws RemoteException {
        return CoreService.getCoreManager(service).getServerInfoJsonFormat();
    }

    @Override
    public void login(String userName, long userId, String token, String fileKey) throws RemoteException {
        // login and updateLoginInfoAndLogin take the same four values and differ only in which
        // manager method of the same name receives them.
        CoreService.getCoreManager(service).login(userName, userId, token, fileKey);
    }

    @Override
    public void updateLoginInfoAndLogin(String userName, long userId, String token, String fileKey) throws RemoteException {
        CoreService.getCoreManager(service).updateLoginInfoAndLogin(userName, userId, token, fileKey);
    }

    @Override
    public boolean isLogined() throws RemoteException {
        return CoreService.getCoreManager(service).isLogined();
    }

    @Override
    public void logout() throws RemoteException {
        CoreService.getCoreManager(service).logout();
    }

    @Override
    public void kickOut() throws RemoteException {
        CoreService.getCoreManager(service).kickOut();
    }

    @Override
    public void cleanLoginInfo() throws RemoteException {
        CoreService.getCoreManager(service).cleanLoginInfo();
    }

    //---------------------------------------------------------------
    // 网络管理器
    //---------------------------------------------------------------

    @Override
    public void linkToDeath(IBinder.DeathRecipient recipient, int flags) {
        // Unlike the other methods this defers to Binder's own implementation instead of the core
        // manager; for a local Binder object that implementation does nothing.
        super.linkToDeath(recipient, flags);
    }

    @Override
    public void sendPackage(SoPackage soPackage) throws RemoteException {
        // Outgoing packages go straight to the manager; the stub holds no queue of its own.
        CoreService.getCoreManager(service).sendPackage(soPackage);
    }

    @Override
    public void checkHeartbeat() throws RemoteException {
        CoreService.getCoreManager(service).checkHeartbeat();

    }

    @Override
    public SoPackage pollPackage() throws RemoteException {
        // pollPackage fetches one received package and pollAllPackages a list, both from the
        // manager, with nothing buffered in the binder between calls.
        return CoreService.getCoreManager(service).pollPackage();
    }

    @Override
    public List<SoPackage> pollAllPackages() throws RemoteException {
        return CoreService.getCoreManager(service).pollAllPackages();
    }

}
