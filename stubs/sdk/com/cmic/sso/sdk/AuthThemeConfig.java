// Stand-in for China Mobile one-key login's AuthThemeConfig (com.cmic.sso.sdk), not served here.
package com.cmic.sso.sdk;

/**
 * The look of the one-key login page. No such page is shown here, so the settings are not kept.
 */
public class AuthThemeConfig {
    private AuthThemeConfig() {
    }

    public static class Builder {
        public Builder setAuthNavTransparent(boolean transparent) {
            return this;
        }

        public Builder setNavColor(int color) {
            return this;
        }

        public Builder setNavText(String text) {
            return this;
        }

        public Builder setLogoImgPath(String name) {
            return this;
        }

        public Builder setNumberColor(int color) {
            return this;
        }

        public Builder setNumberSize(int size) {
            return this;
        }

        public Builder setSwitchAccHidden(boolean hidden) {
            return this;
        }

        public Builder setLogBtnText(String text) {
            return this;
        }

        public Builder setLogBtnTextColor(int color) {
            return this;
        }

        public Builder setLogBtnImgPath(String name) {
            return this;
        }

        public Builder setClauseOne(String name, String url) {
            return this;
        }

        public Builder setClauseColor(int baseColor, int clauseColor) {
            return this;
        }

        public Builder setPrivacyOffsetY_B(int offset) {
            return this;
        }

        public Builder setSloganOffsetY(int offset) {
            return this;
        }

        public AuthThemeConfig build() {
            return new AuthThemeConfig();
        }
    }
}
