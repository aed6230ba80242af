/*
 * Holds one session's set of DAOs for the thirteen tables that DaoMaster registers. The
 * constructor takes the master's config map and clones each DAO's DaoConfig. It gives each clone
 * its own identity scope of the requested type, builds each DAO on its clone together with this
 * session, and registers that DAO under its entity class. The getters then return those same DAO
 * objects for the life of the session. clear() empties every clone's identity scope without
 * touching the database.
 */
package com.belrebex.base.core.db.generator;

import java.util.Map;

import com.belrebex.base.core.db.entity.CustomSmileEntity;
import com.belrebex.base.core.db.entity.DealMessage;
import com.belrebex.base.core.db.entity.EmojiMessageEntity;
import com.belrebex.base.core.db.entity.MessageEntity;
import com.belrebex.base.core.db.entity.RolodexGroupEntity;
import com.belrebex.base.core.db.entity.TrailRecordEntity;

import com.belrebex.base.core.db.entity.AppClickEntity;
import com.belrebex.base.core.db.entity.AppOrderEntity;
import com.belrebex.base.core.db.entity.AppInfoEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 *
 * One DAO per entity of the app, each with its config, its instance and its getter; clear()
 * empties every identity scope.
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs; each holds the identity scope that caches
     * entities loaded through this session, so separate sessions do not share cached objects.
     */
    private final DaoConfig conversationDaoConfig;
    private final DaoConfig customSmileEntityDaoConfig;
    private final DaoConfig dealMessageDaoConfig;
    private final DaoConfig emojiMessageEntityDaoConfig;
    private final DaoConfig groupDaoConfig;
    private final DaoConfig messageEntityDaoConfig;
    private final DaoConfig trailRecordEntityDaoConfig;
    private final DaoConfig rolodexGroupEntityDaoConfig;
    private final DaoConfig rolodexInfoDaoConfig;
    private final DaoConfig bCradInfoDaoConfig;
    private final DaoConfig appClickEntityDaoConfig;
    private final DaoConfig appOrderEntityDaoConfig;
    private final DaoConfig appInfoEntityDaoConfig;

    /**
     * Built once in the constructor and returned by the getters; each one reads and writes its
     * table through the config of the matching name above.
     */
    private final ConversationDao conversationDao;
    private final CustomSmileEntityDao customSmileEntityDao;
    private final DealMessageDao dealMessageDao;
    private final EmojiMessageEntityDao emojiMessageEntityDao;
    private final GroupDao groupDao;
    private final MessageEntityDao messageEntityDao;
    private final TrailRecordEntityDao trailRecordEntityDao;
    private final RolodexGroupEntityDao rolodexGroupEntityDao;
    private final RolodexInfoDao rolodexInfoDao;
    private final BCradInfoDao bCradInfoDao;
    private final AppClickEntityDao appClickEntityDao;
    private final AppOrderEntityDao appOrderEntityDao;
    private final AppInfoEntityDao appInfoEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Clones before setting up the scope, so the scope belongs to this session alone and the
        // master's map entry stays reusable for later sessions; a DAO class missing from the map
        // makes get return null and the clone call throw.
        conversationDaoConfig = daoConfigMap.get(ConversationDao.class).clone();
        // With IdentityScopeType.Session the scope keeps one instance per key; with None no scope
        // is set up, and each load builds a new object.
        conversationDaoConfig.initIdentityScope(type);

        customSmileEntityDaoConfig = daoConfigMap.get(CustomSmileEntityDao.class).clone();
        customSmileEntityDaoConfig.initIdentityScope(type);

        dealMessageDaoConfig = daoConfigMap.get(DealMessageDao.class).clone();
        dealMessageDaoConfig.initIdentityScope(type);

        emojiMessageEntityDaoConfig = daoConfigMap.get(EmojiMessageEntityDao.class).clone();
        emojiMessageEntityDaoConfig.initIdentityScope(type);

        groupDaoConfig = daoConfigMap.get(GroupDao.class).clone();
        groupDaoConfig.initIdentityScope(type);

        messageEntityDaoConfig = daoConfigMap.get(MessageEntityDao.class).clone();
        messageEntityDaoConfig.initIdentityScope(type);

        trailRecordEntityDaoConfig = daoConfigMap.get(TrailRecordEntityDao.class).clone();
        trailRecordEntityDaoConfig.initIdentityScope(type);

        rolodexGroupEntityDaoConfig = daoConfigMap.get(RolodexGroupEntityDao.class).clone();
        rolodexGroupEntityDaoConfig.initIdentityScope(type);

        rolodexInfoDaoConfig = daoConfigMap.get(RolodexInfoDao.class).clone();
        rolodexInfoDaoConfig.initIdentityScope(type);

        bCradInfoDaoConfig = daoConfigMap.get(BCradInfoDao.class).clone();
        bCradInfoDaoConfig.initIdentityScope(type);

        appClickEntityDaoConfig = daoConfigMap.get(AppClickEntityDao.class).clone();
        appClickEntityDaoConfig.initIdentityScope(type);

        appOrderEntityDaoConfig = daoConfigMap.get(AppOrderEntityDao.class).clone();
        appOrderEntityDaoConfig.initIdentityScope(type);

        appInfoEntityDaoConfig = daoConfigMap.get(AppInfoEntityDao.class).clone();
        appInfoEntityDaoConfig.initIdentityScope(type);

        // The DAOs are built only after all thirteen configs are ready; each receives this session
        // along with its config, and GroupDao keeps the session so it can hand it to every Group
        // it attaches.
        conversationDao = new ConversationDao(conversationDaoConfig, this);
        customSmileEntityDao = new CustomSmileEntityDao(customSmileEntityDaoConfig, this);
        dealMessageDao = new DealMessageDao(dealMessageDaoConfig, this);
        emojiMessageEntityDao = new EmojiMessageEntityDao(emojiMessageEntityDaoConfig, this);
        groupDao = new GroupDao(groupDaoConfig, this);
        messageEntityDao = new MessageEntityDao(messageEntityDaoConfig, this);
        trailRecordEntityDao = new TrailRecordEntityDao(trailRecordEntityDaoConfig, this);
        rolodexGroupEntityDao = new RolodexGroupEntityDao(rolodexGroupEntityDaoConfig, this);
        rolodexInfoDao = new RolodexInfoDao(rolodexInfoDaoConfig, this);
        bCradInfoDao = new BCradInfoDao(bCradInfoDaoConfig, this);
        appClickEntityDao = new AppClickEntityDao(appClickEntityDaoConfig, this);
        appOrderEntityDao = new AppOrderEntityDao(appOrderEntityDaoConfig, this);
        appInfoEntityDao = new AppInfoEntityDao(appInfoEntityDaoConfig, this);

        // Maps each entity class to its DAO, so the base session's generic insert, update, delete
        // and load calls, given an entity or a class, reach the right table.
        registerDao(Conversation.class, conversationDao);
        registerDao(CustomSmileEntity.class, customSmileEntityDao);
        registerDao(DealMessage.class, dealMessageDao);
        registerDao(EmojiMessageEntity.class, emojiMessageEntityDao);
        registerDao(Group.class, groupDao);
        registerDao(MessageEntity.class, messageEntityDao);
        registerDao(TrailRecordEntity.class, trailRecordEntityDao);
        registerDao(RolodexGroupEntity.class, rolodexGroupEntityDao);
        registerDao(RolodexInfo.class, rolodexInfoDao);
        registerDao(BCradInfo.class, bCradInfoDao);
        registerDao(AppClickEntity.class, appClickEntityDao);
        registerDao(AppOrderEntity.class, appOrderEntityDao);
        registerDao(AppInfoEntity.class, appInfoEntityDao);
    }

    /**
     * Drops cached entity objects so later loads build fresh ones from the rows; rows in the
     * database and objects callers already hold are left as they are.
     */
    public void clear() {
        conversationDaoConfig.clearIdentityScope();
        customSmileEntityDaoConfig.clearIdentityScope();
        dealMessageDaoConfig.clearIdentityScope();
        emojiMessageEntityDaoConfig.clearIdentityScope();
        groupDaoConfig.clearIdentityScope();
        messageEntityDaoConfig.clearIdentityScope();
        trailRecordEntityDaoConfig.clearIdentityScope();
        rolodexGroupEntityDaoConfig.clearIdentityScope();
        rolodexInfoDaoConfig.clearIdentityScope();
        bCradInfoDaoConfig.clearIdentityScope();
        appClickEntityDaoConfig.clearIdentityScope();
        appOrderEntityDaoConfig.clearIdentityScope();
        appInfoEntityDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the same DAO object on every call for the life of this session.
     */
    public ConversationDao getConversationDao() {
        return conversationDao;
    }

    public CustomSmileEntityDao getCustomSmileEntityDao() {
        return customSmileEntityDao;
    }

    public DealMessageDao getDealMessageDao() {
        return dealMessageDao;
    }

    public EmojiMessageEntityDao getEmojiMessageEntityDao() {
        return emojiMessageEntityDao;
    }

    public GroupDao getGroupDao() {
        return groupDao;
    }

    public MessageEntityDao getMessageEntityDao() {
        return messageEntityDao;
    }

    public TrailRecordEntityDao getTrailRecordEntityDao() {
        return trailRecordEntityDao;
    }

    public RolodexGroupEntityDao getRolodexGroupEntityDao() {
        return rolodexGroupEntityDao;
    }

    public RolodexInfoDao getRolodexInfoDao() {
        return rolodexInfoDao;
    }

    public BCradInfoDao getBCradInfoDao() {
        return bCradInfoDao;
    }

    public AppClickEntityDao getAppClickEntityDao() {
        return appClickEntityDao;
    }

    public AppOrderEntityDao getAppOrderEntityDao() {
        return appOrderEntityDao;
    }

    public AppInfoEntityDao getAppInfoEntityDao() {
        return appInfoEntityDao;
    }
}
