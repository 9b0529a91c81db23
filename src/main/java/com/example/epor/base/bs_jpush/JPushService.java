/*
 * Empty JCommonService subclass that gives the JPush SDK a service class inside the app.
 */
package com.example.epor.base.bs_jpush;

import cn.jpush.android.service.JCommonService;

public class JPushService extends JCommonService {
}
