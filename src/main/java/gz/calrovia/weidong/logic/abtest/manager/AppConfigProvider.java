/*
 * Single-method interface for anything that can supply the current AppConfigProperties2 switches.
 */
package gz.calrovia.weidong.logic.abtest.manager;

/**
 * AB test 分集合处理的control
 */
public interface AppConfigProvider {
    AppConfigProperties2 getAppConfigProperties();
}
