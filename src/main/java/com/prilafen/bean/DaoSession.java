/*
 * Builds one DAO per cache table for a single session, each from its own copy of the master's
 * config so that the chosen identity scope belongs to this session alone. The DAOs are then
 * registered by entity class, so generic session calls reach the matching DAO, and the getters
 * expose them directly.
 */
package com.prilafen.bean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig chosenPostDaoConfig;
    private final DaoConfig homePageDaoConfig;
    private final DaoConfig homePageNewDaoConfig;
    private final DaoConfig hotPostDaoConfig;

    private final ChosenPostDao chosenPostDao;
    private final HomePageDao homePageDao;
    private final HomePageNewDao homePageNewDao;
    private final HotPostDao hotPostDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity cache apart from other sessions; the map lookup
        // relies on DaoMaster having registered this DAO class, otherwise get returns null and
        // clone throws.
        chosenPostDaoConfig = daoConfigMap.get(ChosenPostDao.class).clone();
        chosenPostDaoConfig.initIdentityScope(type);

        homePageDaoConfig = daoConfigMap.get(HomePageDao.class).clone();
        homePageDaoConfig.initIdentityScope(type);

        homePageNewDaoConfig = daoConfigMap.get(HomePageNewDao.class).clone();
        homePageNewDaoConfig.initIdentityScope(type);

        hotPostDaoConfig = daoConfigMap.get(HotPostDao.class).clone();
        hotPostDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its identity scope, since each DAO takes
        // its config at construction.
        chosenPostDao = new ChosenPostDao(chosenPostDaoConfig, this);
        homePageDao = new HomePageDao(homePageDaoConfig, this);
        homePageNewDao = new HomePageNewDao(homePageNewDaoConfig, this);
        hotPostDao = new HotPostDao(hotPostDaoConfig, this);

        // Maps the entity class to its DAO so that session-level calls such as insert or delete
        // given only an entity find the right table.
        registerDao(ChosenPost.class, chosenPostDao);
        registerDao(HomePage.class, homePageDao);
        registerDao(HomePageNew.class, homePageNewDao);
        registerDao(HotPost.class, hotPostDao);
    }

    public ChosenPostDao getChosenPostDao() {
        return chosenPostDao;
    }

    public HomePageDao getHomePageDao() {
        return homePageDao;
    }

    public HomePageNewDao getHomePageNewDao() {
        return homePageNewDao;
    }

    public HotPostDao getHotPostDao() {
        return hotPostDao;
    }

}
