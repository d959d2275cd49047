/*
 * Hands out JDBC connections to the backend database through one shared instance, and counts how
 * many connections were obtained and closed. getAimDBConn reads the driver, URL and credentials
 * from DatabaseConfig. Before that it may refresh the configuration file, and it may decrypt the
 * password. It retries after a two-second pause when the new connection carries a matching warning
 * or an unexpected exception occurs. close releases a connection and raises the close counter.
 * Both counters share one lock object, so a thread reading them sees the increments made by other
 * threads.
 */
package com.talrivex.adapter.common.db;

import com.talrivex.adapter.common.LogsMgr;
import com.talrivex.adapter.common.conf.ConfigXml;
import com.talrivex.adapter.common.conf.DatabaseConfig;
import com.talrivex.adapter.common.conf.Params;
import com.talrivex.datakeeper.DataKeeper;
import com.talrivex.datakeeper.des.DesModel;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.slf4j.Logger;

/**
 * 数据库操作类。后台库连接识别使用单例模式，使得产生的所有对象获得同一个实例
 * 
 * */
public class DBOP {

	private Logger mdblog = LogsMgr.MDB_LOG;

	/**
	 * Monitor object for both counters; the array's content is never read, it only serves as the
	 * lock target.
	 */
	private byte[] lock;

	/** 获取后台库的连接计数 */
	private int getConnCnt = 0;

	/** 回收后台库的连接计数 */
	private int bakConnCnt = 0;

	private static volatile DBOP instance = null;

	/**
	 * Double-checked locking: the unlocked first check skips locking once the instance exists, and
	 * the second check inside the lock stops two threads from each building one. The volatile
	 * field makes the finished object visible to other threads.
	 */
	public static DBOP getInstn() {
		if (instance == null) {
			synchronized (DBOP.class) {
				if (instance == null) {
					instance = new DBOP();
				}
			}
		}
		return instance;
	}

	/**
	 * 后台库操作类唯一构造函数
	 * 
	 * */
	private DBOP() {
		lock = new byte[1];
		getConnCnt = 0;
		bakConnCnt = 0;
	}

	public Connection getAimDBConn() {
		// The retry budget is the configured maximum reconnect count, read again on every call.
		return this.getAimDBConn(DatabaseConfig.getUserInstn().getMaxReconnCnt());
	}

	/**
	 * 获取后台库连接
	 * 
	 * @param tryCnt
	 *            尝试次数
	 * 
	 * @return 数据库连接
	 * 
	 * */
	@Deprecated
	private Connection getAimDBConn(int tryCnt) {
		// Each retry passes tryCnt minus one. With a budget of 3, the calls run with 3, 2 and 1,
		// and a fourth call at 0 returns null without connecting.
		if (tryCnt <= 0) {
			mdblog.warn("重连后台库次数达上限，不再尝试重连。");
			return null;
		}
		if (DatabaseConfig.getUserInstn().isEncrypt()) {
			if (DatabaseConfig.getUserInstn().isUseFtp()) {
				File file = new File(Params.ftpXml);
				if (file != null && file.exists() && file.isFile()) {
					DataKeeper keeper = new DataKeeper();
					keeper.init();
					// 更新配置文件
					if (keeper.updateConfigFile(Params.confXml)) {
						// 更新成功重置配置文件对象
						try {
							// The refresh must happen before the settings are read below.
							// Resetting the user instance makes later getUserInstn calls take
							// their values from the reloaded file.
							ConfigXml.getInstn().getXmlp().reload();
							DatabaseConfig.resetUserInstn();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				} else {
					mdblog.warn("配置文件[" + Params.ftpXml + "] 不存在,无法更新后台库帐密");
				}
			}
		}

		String driver = DatabaseConfig.getUserInstn().getDriver();
		String url = DatabaseConfig.getUserInstn().getUrl();
		String username = DatabaseConfig.getUserInstn().getUsername();
		String password = DatabaseConfig.getUserInstn().getPassword();

		mdblog.info("获取后台库连接：");
		mdblog.info("driver：" + driver);
		mdblog.info("url：" + url);
		mdblog.info("username：" + username);
		mdblog.info("password：******");

		Connection conn = null;
		try {
			// The password stays encrypted in configuration and is decrypted only here; the log
			// lines above print asterisks in its place.
			if (DatabaseConfig.getUserInstn().isEncrypt()) {
				// 数据库密码解密
				password = DesModel.decrypt(password, "TalriVex");
			}

			// 加载数据库驱动
			Class.forName(driver);
			conn = DriverManager.getConnection(url, username, password);

			// When checkForWarning reports the flagged SQLState, the method sleeps and calls
			// itself with one fewer try, and that call's result replaces conn.
			if (DBUtils.checkForWarning(conn.getWarnings())) {
				mdblog.warn("连接后台库发生异常，2秒后重连...");
				toSleep(2000);
				tryCnt--;
				conn = this.getAimDBConn(tryCnt);
			}

			mdblog.info("连接后台库成功。");
			this.addGetConnCnt();
			mdblog.info("累计获取后台库连接数：" + this.getGetConnCnt());

		} catch (SQLException e) {
			// SQL and driver-loading failures are not retried, so conn stays null and is returned
			// as null.
			mdblog.error("连接后台库失败，请检查连接配置。", e);
		} catch (ClassNotFoundException e) {
			mdblog.error("注册数据库驱动失败", e);
		} catch (Exception e) {
			// Any other exception waits two seconds and retries with one fewer try.
			mdblog.error("获取后台库连接发生异常，2秒后重连...", e);
			toSleep(2000);
			tryCnt--;
			conn = this.getAimDBConn(tryCnt);
		}
		return conn;
	}

	/**
	 * 关闭数据库连接
	 * 
	 * @param conn
	 *            数据库连接
	 * 
	 * */
	@Deprecated
	public void close(Connection conn) {
		if (null != conn) {
			try {
				if (!conn.isClosed()) {
					conn.close();
				}
			} catch (Exception e) {
				mdblog.error("断开数据库连接失败", e);
			}
			// The counter rises for every non-null connection passed in, even when closing it
			// throws.
			this.addBakConnCnt();
		}
		conn = null;
		mdblog.info("累计回收数据库连接数：" + this.getBakConnCnt());
	}

	/**
	 * 线程休眠
	 * 
	 * @param sleepTime
	 *            休眠时长
	 * 
	 * */
	private void toSleep(long sleepTime) {
		try {
			Thread.sleep(sleepTime);
		} catch (InterruptedException e) {
			// An interrupt ends the pause early and is only logged, so the caller goes on with its
			// next attempt.
			mdblog.error("线程休眠异常", e);
		}
	}

	/**
	 * 获取获取数据库连接次数
	 * 
	 * 
	 * @return 获取数据库连接次数
	 * 
	 * */
	public int getGetConnCnt() {
		int getConnCnt = 0;
		// Reading under the same lock as the increment returns a value that includes every
		// completed increment.
		synchronized (lock) {
			getConnCnt = this.getConnCnt;
		}
		return getConnCnt;
	}

	/**
	 * 计数器加一
	 * 
	 * */
	public void addGetConnCnt() {
		synchronized (lock) {
			this.getConnCnt = this.getConnCnt + 1;
		}
	}

	/**
	 * 获取释放数据库连接次数
	 * 
	 * @return 释放数据库连接次数
	 * 
	 * */
	public int getBakConnCnt() {
		int bakConnCnt = 0;
		synchronized (lock) {
			bakConnCnt = this.bakConnCnt;
		}
		return bakConnCnt;
	}

	/**
	 * 计数器加一
	 * 
	 * */
	public void addBakConnCnt() {
		synchronized (lock) {
			this.bakConnCnt = this.bakConnCnt + 1;
		}
	}
}
