/*
 * Callback through which a caller receives the parsed AB test app configuration once it is ready.
 */
package gz.calrovia.weidong.logic.abtest.manager;

import com.calrovia.commonlogic.logicmanager.Delegate;

/**
 * AB test IAppConfigDelegate控制类
 */
public interface AppConfigDelegate extends Delegate {
    void onAppConfigReady(AppConfigProperties2 appConfig);
}
