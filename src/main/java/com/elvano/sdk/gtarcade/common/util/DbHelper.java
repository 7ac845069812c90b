/*
 * Hands out one shared DbHelper and opens the "yz_grarcade.db" database at schema version 3
 * through DbUtils, adding columns to the Account table when an older schema version is found.
 */
package com.elvano.sdk.gtarcade.common.util;

import android.content.Context;

import com.elvano.android.framework.DbUtils;
import com.elvano.android.framework.exception.DbException;
import com.elvano.sdk.gtarcade.module.base.GtaLog;

public class DbHelper {
	
	private static DbHelper mInstance = null;
	private static DbUtils mDbUtils = null;
	
	/**
	 * synchronized so two threads calling at once cannot each create their own instance.
	 */
	public synchronized static DbHelper getInstance() {
		if (mInstance == null) {
			mInstance = new DbHelper();
		}
		return mInstance;
	}
	
	public DbUtils getDbUtils(Context con) {
		// Each call creates a new DbUtils and replaces the static one. An upgrade from version 1
		// adds sessionid, sessionkey and childrenAccount, and one from version 2 adds only
		// childrenAccount, so both paths end with the version-3 columns.
		mDbUtils = DbUtils.create(con, "yz_grarcade.db", 3, new DbUtils.DbUpgradeListener() {
			
			@Override
			public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
				if (db != null) {
					try {
						if (oldVersion == 1) {
							db.execNonQuery("alter table Account add column sessionid String");
							db.execNonQuery("alter table Account add column sessionkey String");
							db.execNonQuery("alter table Account add column childrenAccount String");
						} else if (oldVersion == 2) {
							db.execNonQuery("alter table Account add column childrenAccount String");
						}
					} catch (DbException e) {
						// A failed ALTER is only printed; the upgrade still logs and returns
						// normally.
						e.printStackTrace();
					}
				}
				GtaLog.debugLog("DbUtils: " + db + " ,oldVersion: " + oldVersion + " ,newVersion: " + newVersion);
			}
		});
		return mDbUtils;
	}
}
