// Stand-in for the JPush client SDK (cn.jpush.android.service.JCommonService), which no registry
// serves. The app's manifest declares a subclass as the push service's host; with no push service
// here it is a plain, unbindable Service.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
