package app.ui;

import com.google.gson.Gson;
import com.lordelix.base.common.BaseApplication;
import com.lordelix.base.common.PrefsUtil;
import com.lordelix.model.SystemConfigBean;
import com.lordelix.newversion.model.CustomTablayoutTabTypeBean;

import java.util.ArrayList;

/**
 * The system config the server sends (get_config, merged with the config part of load_index), kept
 * in the preferences so the last one is there at the next start, and held in memory for the
 * running application. Also keeps the tab types of the rebate channels.
 */
public class ConfigManager {

    private static final String SYSTEM_CONFIG_KEY = "systemConfig";

    /**
     * Verification-code countdowns when the config gives none: the values the screens with a
     * fixed countdown use (60 s for a text message, 90 s for an email).
     */
    private static final int DEFAULT_MOBILE_CODE_INTERVAL = 60;
    private static final int DEFAULT_EMAIL_CODE_INTERVAL = 90;

    private static SystemConfigBean systemConfig;
    /**
     * The application whose stored config systemConfig holds; another one reads it again.
     */
    private static BaseApplication loadedFor;

    /**
     * Channel whose tab types are kept.
     */
    public enum RebateSource {
        SUPER_REBATE("superRebateTabTypes"),
        UMP("umpTabTypes");

        private final String key;

        RebateSource(String key) {
            this.key = key;
        }
    }

    /**
     * Null until a config was stored.
     */
    public static synchronized SystemConfigBean getSystemConfig() {
        if (loadedFor == null || loadedFor != BaseApplication.getInstance()) {
            systemConfig = new Gson().fromJson(PrefsUtil.getString(SYSTEM_CONFIG_KEY), SystemConfigBean.class);
            loadedFor = BaseApplication.getInstance();
        }
        return systemConfig;
    }

    /**
     * Stores the config; null forgets it.
     */
    public static synchronized void setSystemConfig(SystemConfigBean config) {
        if (config == null) {
            PrefsUtil.remove(SYSTEM_CONFIG_KEY);
        } else {
            PrefsUtil.putString(SYSTEM_CONFIG_KEY, config.toString());
        }
        systemConfig = config;
        loadedFor = BaseApplication.getInstance();
    }

    /**
     * Seconds before another text-message code may be asked for (send_sms_interval).
     */
    public static int getMobileCodeInterval() {
        SystemConfigBean config = getSystemConfig();
        return config != null && config.send_sms_interval > 0 ? config.send_sms_interval : DEFAULT_MOBILE_CODE_INTERVAL;
    }

    /**
     * Seconds before another email code may be asked for (send_email_interval).
     */
    public static int getEmailCodeInterval() {
        SystemConfigBean config = getSystemConfig();
        return config != null && config.send_email_interval > 0 ? config.send_email_interval : DEFAULT_EMAIL_CODE_INTERVAL;
    }

    /**
     * Third-party sign-in sites the server offers ("qq", "weibo", "taobao", "alipay", "weixin");
     * null without a config.
     */
    public static ArrayList<String> getThirdPartyLoginTypes() {
        SystemConfigBean config = getSystemConfig();
        return config != null ? config.sync_login_sites : null;
    }

    public static void saveTabTypes(ArrayList<CustomTablayoutTabTypeBean> tabTypes, RebateSource source) {
        CustomTablayoutTabTypeBean.saveToLocal(tabTypes, source.key);
    }

    /**
     * Null when none were saved.
     */
    public static ArrayList<CustomTablayoutTabTypeBean> getTabTypes(RebateSource source) {
        return CustomTablayoutTabTypeBean.getFromLocal(source.key);
    }
}
