/*
 * Plain holder for one promoted app, filled by AppListJSONParser from the app_name, app_image and
 * app_url keys; a missing key leaves an empty string, and a field never set stays null.
 */
package media.tool.videotomp3converter.splashexit.modal;

/**
 * One promoted app: its name, logo url and store url.
 */
public class AppList {
    private String appName;
    private String appImage;
    private String appUrl;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppImage() {
        return appImage;
    }

    public void setAppImage(String appImage) {
        this.appImage = appImage;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }
}
