package app.ui;

import com.lordelix.model.SystemConfigBean;

/**
 * Result of LordelixApplication.refreshSystemConfig.
 */
public interface SystemConfigListener {

    /**
     * The config is loaded and merged; the argument is the merged config, null when the reply
     * held none.
     */
    void OnLoaded(SystemConfigBean config);

    /**
     * The request failed.
     */
    void onError();
}
