package com.calrovia.foundation.sqliteaccess.identityscope;

/** Whether a session keeps one object per row (Session) or builds a new one for each read (None). */
public enum IdentityScopeType {
    Session(org.greenrobot.greendao.identityscope.IdentityScopeType.Session),
    None(org.greenrobot.greendao.identityscope.IdentityScopeType.None);

    /**
     * Each constant holds greenDAO's matching constant, so toGreenDao needs no lookup.
     */
    private final org.greenrobot.greendao.identityscope.IdentityScopeType type;

    IdentityScopeType(org.greenrobot.greendao.identityscope.IdentityScopeType type) {
        this.type = type;
    }

    public org.greenrobot.greendao.identityscope.IdentityScopeType toGreenDao() {
        return type;
    }
}
