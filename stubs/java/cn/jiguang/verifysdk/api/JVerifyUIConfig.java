// Stand-in for JVerification's auth-page look (cn.jiguang.verifysdk, a carrier sign-in service, not served): the
// builder takes the settings the app gives; no auth page is drawn here, so nothing reads them.
package cn.jiguang.verifysdk.api;

import android.view.View;
import java.util.List;

public class JVerifyUIConfig {
    public static class Builder {
        public Builder setStatusBarColorWithNav(boolean b) { return this; }
        public Builder setNavColor(int color) { return this; }
        public Builder setNavText(String text) { return this; }
        public Builder setNavReturnBtnHidden(boolean hidden) { return this; }
        public Builder setLogoImgPath(String name) { return this; }
        public Builder setNumberColor(int color) { return this; }
        public Builder setLogBtnHeight(int height) { return this; }
        public Builder setUncheckedImgPath(String name) { return this; }
        public Builder setCheckedImgPath(String name) { return this; }
        public Builder setAppPrivacyColor(int textColor, int linkColor) { return this; }
        public Builder setPrivacyNavColor(int color) { return this; }
        public Builder setPrivacyStatusBarColorWithNav(boolean b) { return this; }
        public Builder setPrivacyTextCenterGravity(boolean b) { return this; }
        public Builder setPrivacyCheckboxSize(int size) { return this; }
        public Builder enablePrivacyCheckDialog(boolean b) { return this; }
        public Builder setPrivacyCheckDialogTitleTextSize(int size) { return this; }
        public Builder setPrivacyCheckDialogBackgroundColor(int color) { return this; }
        public Builder setPrivacyCheckDialogOffsetY(int y) { return this; }
        public Builder setPrivacyCheckDialogHeight(int height) { return this; }
        public Builder setPrivacyCheckDialogContentTextPaddingT(int padding) { return this; }
        public Builder setPrivacyCheckDialogContentTextSize(int size) { return this; }
        public Builder setPrivacyCheckDialogLogBtnHeight(int height) { return this; }
        public Builder setPrivacyCheckDialogLogBtnWidth(int width) { return this; }
        public Builder setPrivacyNameAndUrlBeanList(List<PrivacyBean> list) { return this; }
        public Builder addCustomView(View view, boolean finishOnClick, JVerifyUIClickCallback callback) { return this; }

        public JVerifyUIConfig build() {
            return new JVerifyUIConfig();
        }
    }
}
