package com.belrebex.qoffice.app;

/**
 * Holds the app's managers, created once on first use.
 */
public class AppHolder {

    private static AppHolder instance;
    private static AppComponent appComponent;

    private LoginManager loginManager;

    public static synchronized AppHolder getInstance() {
        if (instance == null) {
            instance = new AppHolder();
        }
        return instance;
    }

    public static synchronized AppComponent getAppComponent() {
        if (appComponent == null) {
            appComponent = new AppComponent();
        }
        return appComponent;
    }

    public synchronized LoginManager getLoginManager() {
        if (loginManager == null) {
            loginManager = new LoginManager();
        }
        return loginManager;
    }

    /** The services the screens reach through AppHolder.getAppComponent(). */
    public static class AppComponent {

        private LoginService loginService;

        public synchronized LoginService getLoginService() {
            if (loginService == null) {
                loginService = new LoginService();
            }
            return loginService;
        }
    }

    private com.belrebex.qoffice.upgrade.UpgradeManager upgradeManager;

    public synchronized com.belrebex.qoffice.upgrade.UpgradeManager getUpgradeManager() {
        if (upgradeManager == null) {
            upgradeManager = new com.belrebex.qoffice.upgrade.UpgradeManager();
        }
        return upgradeManager;
    }
}
