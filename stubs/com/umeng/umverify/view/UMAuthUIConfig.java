// Stand-in for the Umeng one-tap phone verify SDK page styling
// (com.umeng.umverify.view.UMAuthUIConfig).
package com.umeng.umverify.view;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Look of the one-tap login page: each setter records its value under the setting's name (the setter name without "set").
 */
public class UMAuthUIConfig {
    /**
     * Every setting is only kept in this map, which nothing here reads back, so no login page is
     * styled by it; in the Umeng SDK the verify helper lays out and colours its one-tap login page
     * from this config.
     */
    private final Map<String, Object> values;

    private UMAuthUIConfig(Map<String, Object> values) {
        this.values = values;
    }

    public static class Builder {
        private final Map<String, Object> values = new LinkedHashMap<>();

        public Builder setNavColor(int color) {
            values.put("navColor", color);
            return this;
        }

        public Builder setNavText(String text) {
            values.put("navText", text);
            return this;
        }

        public Builder setNavTextColor(int color) {
            values.put("navTextColor", color);
            return this;
        }

        public Builder setWebNavColor(int color) {
            values.put("webNavColor", color);
            return this;
        }

        public Builder setAppPrivacyOne(String name, String url) {
            values.put("appPrivacyOne", new Object[]{name, url});
            return this;
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            values.put("appPrivacyTwo", new Object[]{name, url});
            return this;
        }

        public Builder setAppPrivacyColor(int baseColor, int linkColor) {
            values.put("appPrivacyColor", new Object[]{baseColor, linkColor});
            return this;
        }

        public Builder setSwitchAccHidden(boolean hidden) {
            values.put("switchAccHidden", hidden);
            return this;
        }

        public Builder setLogBtnToastHidden(boolean hidden) {
            values.put("logBtnToastHidden", hidden);
            return this;
        }

        public Builder setStatusBarColor(int color) {
            values.put("statusBarColor", color);
            return this;
        }

        public Builder setStatusBarUIFlag(int flag) {
            values.put("statusBarUIFlag", flag);
            return this;
        }

        public Builder setSloganText(String text) {
            values.put("sloganText", text);
            return this;
        }

        public Builder setPrivacyState(boolean checked) {
            values.put("privacyState", checked);
            return this;
        }

        public Builder setUncheckedImgPath(String path) {
            values.put("uncheckedImgPath", path);
            return this;
        }

        public Builder setCheckedImgPath(String path) {
            values.put("checkedImgPath", path);
            return this;
        }

        public Builder setLightColor(boolean light) {
            values.put("lightColor", light);
            return this;
        }

        public Builder setWebNavTextSize(int size) {
            values.put("webNavTextSize", size);
            return this;
        }

        public Builder setAuthPageActIn(String enterAnim, String exitAnim) {
            values.put("authPageActIn", new Object[]{enterAnim, exitAnim});
            return this;
        }

        public Builder setAuthPageActOut(String enterAnim, String exitAnim) {
            values.put("authPageActOut", new Object[]{enterAnim, exitAnim});
            return this;
        }

        public Builder setVendorPrivacyPrefix(String prefix) {
            values.put("vendorPrivacyPrefix", prefix);
            return this;
        }

        public Builder setVendorPrivacySuffix(String suffix) {
            values.put("vendorPrivacySuffix", suffix);
            return this;
        }

        public Builder setLogoImgPath(String path) {
            values.put("logoImgPath", path);
            return this;
        }

        public Builder setLogBtnBackgroundPath(String path) {
            values.put("logBtnBackgroundPath", path);
            return this;
        }

        public Builder setScreenOrientation(int orientation) {
            values.put("screenOrientation", orientation);
            return this;
        }

        public Builder setLogBtnMarginLeftAndRight(int margin) {
            values.put("logBtnMarginLeftAndRight", margin);
            return this;
        }

        public UMAuthUIConfig create() {
            return new UMAuthUIConfig(new LinkedHashMap<>(values));
        }
    }
}
