/*
 * Lazily creates, then keeps, one instance each of the app's managers, repositories and login
 * service, so every caller of a getter shares the same object for the life of the process.
 * AppHolder itself and AppComponent are static singletons made on the first getInstance or
 * getAppComponent call. Each getter checks its field and creates the object only while it is null,
 * inside a synchronized method, so two threads calling together do not create two copies. No field
 * is ever cleared, so each object lives until the process ends.
 */
package com.belrebex.qoffice.app;

/**
 * Holds the app's managers, created once on first use.
 */
public class AppHolder {

    private static AppHolder instance;
    private static AppComponent appComponent;

    private LoginManager loginManager;

    /**
     * Static synchronized, so this method and getAppComponent share the class lock, which is
     * separate from the instance lock the manager getters use.
     */
    public static synchronized AppHolder getInstance() {
        if (instance == null) {
            instance = new AppHolder();
        }
        return instance;
    }

    /**
     * appComponent is static and independent of instance, so it can be fetched before or without
     * getInstance.
     */
    public static synchronized AppComponent getAppComponent() {
        if (appComponent == null) {
            appComponent = new AppComponent();
        }
        return appComponent;
    }

    /**
     * Synchronized on this AppHolder; because getInstance always returns the one instance, all
     * callers share this lock.
     */
    public synchronized LoginManager getLoginManager() {
        if (loginManager == null) {
            loginManager = new LoginManager();
        }
        return loginManager;
    }

    /** The services the screens reach through AppHolder.getAppComponent(). */
    public static class AppComponent {

        private LoginService loginService;

        /**
         * Synchronized on the AppComponent, which getAppComponent keeps as its only instance, so
         * every caller gets the same LoginService.
         */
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

    private com.belrebex.qoffice.biz.im.data.ConversationManager conversationManager;
    private com.belrebex.qoffice.biz.im.data.GroupManager groupManager;
    private com.belrebex.qoffice.biz.im.data.CustomSmileManager customSmileManager;
    private com.belrebex.qoffice.biz.im.data.SpecialContactManager specialContactManager;

    /**
     * The four IM managers are created independently; getting one does not create the others.
     */
    public synchronized com.belrebex.qoffice.biz.im.data.ConversationManager getConversationManager() {
        if (conversationManager == null) {
            conversationManager = new com.belrebex.qoffice.biz.im.data.ConversationManager();
        }
        return conversationManager;
    }

    public synchronized com.belrebex.qoffice.biz.im.data.GroupManager getGroupManager() {
        if (groupManager == null) {
            groupManager = new com.belrebex.qoffice.biz.im.data.GroupManager();
        }
        return groupManager;
    }

    public synchronized com.belrebex.qoffice.biz.im.data.CustomSmileManager getCustomSmileManager() {
        if (customSmileManager == null) {
            customSmileManager = new com.belrebex.qoffice.biz.im.data.CustomSmileManager();
        }
        return customSmileManager;
    }

    public synchronized com.belrebex.qoffice.biz.im.data.SpecialContactManager getSpecialContactManager() {
        if (specialContactManager == null) {
            specialContactManager = new com.belrebex.qoffice.biz.im.data.SpecialContactManager();
        }
        return specialContactManager;
    }

    private com.belrebex.qoffice.file.UploadManager uploadManager;
    private com.belrebex.qoffice.file.AvatarManager avatarManager;

    public synchronized com.belrebex.qoffice.file.UploadManager getUploadManager() {
        if (uploadManager == null) {
            uploadManager = new com.belrebex.qoffice.file.UploadManager();
        }
        return uploadManager;
    }

    public synchronized com.belrebex.qoffice.file.AvatarManager getAvatarManager() {
        if (avatarManager == null) {
            avatarManager = new com.belrebex.qoffice.file.AvatarManager();
        }
        return avatarManager;
    }

    private com.belrebex.qoffice.biz.rolodex.data.RolodexRepository rolodexRepository;

    /** The business cards, on the card server (RolodexRemoteRepository). */
    public synchronized com.belrebex.qoffice.biz.rolodex.data.RolodexRepository getRolodexRepository() {
        if (rolodexRepository == null) {
            // Callers see only the RolodexRepository interface; the remote implementation is
            // chosen on this one line.
            rolodexRepository = new com.belrebex.qoffice.biz.rolodex.remote.RolodexRemoteRepository();
        }
        return rolodexRepository;
    }

    /**
     * Each of these three starts null and is built, with no constructor arguments, on its own
     * getter's first call.
     */
    private com.belrebex.qoffice.biz.contacts.data.OrgManager orgManager;
    private com.belrebex.qoffice.biz.contacts.data.FrequentContactsManager frequentContactsManager;
    private com.belrebex.qoffice.biz.advert.data.AdvertManager advertManager;

    public synchronized com.belrebex.qoffice.biz.contacts.data.OrgManager getOrgManager() {
        if (orgManager == null) {
            orgManager = new com.belrebex.qoffice.biz.contacts.data.OrgManager();
        }
        return orgManager;
    }

    public synchronized com.belrebex.qoffice.biz.contacts.data.FrequentContactsManager getFrequentContactsManager() {
        if (frequentContactsManager == null) {
            frequentContactsManager = new com.belrebex.qoffice.biz.contacts.data.FrequentContactsManager();
        }
        return frequentContactsManager;
    }

    public synchronized com.belrebex.qoffice.biz.advert.data.AdvertManager getAdvertManager() {
        if (advertManager == null) {
            advertManager = new com.belrebex.qoffice.biz.advert.data.AdvertManager();
        }
        return advertManager;
    }
}
