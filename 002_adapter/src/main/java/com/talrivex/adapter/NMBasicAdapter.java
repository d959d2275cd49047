package com.talrivex.adapter;

import com.talrivex.common.EventSource;
import com.talrivex.common.InmsEvent;
import com.talrivex.common.InmsEventListener;

import org.jdom.Element;

/**
 * <p>
 * Title: 采集适配器的基类
 * </p>
 */
public class NMBasicAdapter implements Runnable, EventSource {
	protected InmsEventListener ielsn; // 事件监听器
	protected Element pfileSec;

	// override this variable in derived class
	protected String state = NOTSTART; // 内部状态
	protected boolean stopFlag = false;
	/** 事件源名称（需要与config.xml中的Name属性一致） */
	protected String name;
	/** 所在线程 */
	protected Thread theThread = null;
	/** 轮询时间 */
	protected long timeout = 3000l; // 3 second

	public static String NOTSTART = "Not start";
	public static String STARTING = "Starting";
	public static String RUNNING = "Running";
	public static String INTERRUPTED = "Interrupted";
	public static String STOPED = "Stoped";
	public static String EXCEPTION = "Exception";

	/**
	 * 缺省构造
	 */
	public NMBasicAdapter() {
		this("NMEventAdapter");
	}
	/**
	 * 构造函数
	 * @param name 事件源名称
	 */
	public NMBasicAdapter(String name) {
		this.name = name;
	}
	/**
	 * 构造函数
	 * @param psec 事件源的配置节点
	 */
	public NMBasicAdapter(Element psec) {
		this();
		initHandle(psec);
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	public void run() {
		startHandle();
	}

	/* (non-Javadoc)
	 * @see com.talrivex.common.EventSource#initHandle(org.jdom.Element)
	 */
	public void initHandle(Element profileSection) {
		pfileSec = profileSection;
	}

	/* (non-Javadoc)
	 * @see com.talrivex.common.EventSource#startHandle()
	 */
	public void startHandle() {
		// Polls getEvent until stopFlag is set; an event is passed on before the stop check, so
		// one fetched just as a stop arrives is still delivered.
		try {
			while (true) {
				InmsEvent e = getEvent();

				if (e != null) {
					// ielsn must be set through setEventListener before any event arrives,
					// otherwise this throws and the loop ends through processException.
					ielsn.onEvent(e);
				}

				if (stopFlag) {
					return;
				}

				// Sleeps only after an empty poll, so a steady stream of events is drained without
				// waiting timeout between them.
				if (e == null)
					Thread.sleep(timeout);
			}
		} catch (java.lang.InterruptedException ie) {
			// An interrupt that comes after stopHandle is a normal shutdown and leaves state as
			// INTERRUPTED; any other interrupt is treated as an error.
			if (!stopFlag) {
				processException(ie);
			}
		} catch (Exception e) {
			processException(e);
		}
	}

	/* (non-Javadoc)
	 * @see com.talrivex.common.EventSource#stopHandle()
	 */
	public void stopHandle() {
		// Only the first call changes state, so repeated stops keep INTERRUPTED.
		if (!stopFlag) {
			stopFlag = true;
			state = INTERRUPTED;
		}
	}

	/**
	 * 启动事件源
	 */
	public void start() {
		// Ignores a second start while the worker thread is still alive, so one adapter never runs
		// two polling loops.
		if (theThread != null && theThread.isAlive())
			return;
		theThread = new Thread(this, getName());
		// Clears a flag left by an earlier stopHandle; without this the new thread would return
		// after its first poll.
		setStopFlag(false);
		theThread.start();
		// Set after the thread starts; nothing in this class moves state on to RUNNING.
		state = STARTING;
	}
	/* (non-Javadoc)
	 * @see com.talrivex.common.EventSource#status()
	 */
	public String status() {
		return state;
	}
	/* (non-Javadoc)
	 * @see com.talrivex.common.EventSource#restartHandle()
	 */
	public void restartHandle() {
	}
	/* (non-Javadoc)
	 * @see com.talrivex.common.EventSource#setEventListener(com.talrivex.common.InmsEventListener)
	 */
	public void setEventListener(InmsEventListener listener) {
		ielsn = listener;
	}
	/**
	 * 设置事件源的名称
	 * @param name 事件源的名称
	 */
	public void setName(String name) {
		this.name = name;
		if (pfileSec != null) {
			// Throws if the config element has no "name" attribute, because getAttribute then
			// returns null.
			pfileSec.getAttribute("name").setValue(name);
		}
	}
	/**
	 * 获取事件源的名称
	 * @return 事件源的名称
	 */
	public String getName() {
		return this.name;
	}
	/**
	 * 设置停止标志
	 * @param sf 停止标志
	 */
	public void setStopFlag(boolean sf) {
		stopFlag = sf;
	}
	/**
	 * 获取停止标志的值
	 * @return 停止标志的值
	 */
	public boolean getStopFlag() {
		return stopFlag;
	}
	/**
	 * 设置轮询时间
	 * @param timeout 轮询时间
	 */
	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}

	/**
	 * 获取事件
	 * @return 事件
	 */
	public InmsEvent getEvent() {
		// this method need override.
		return null;
	}

	/**
	 * 处理异常
	 */
	public void processException(Exception e) {
		// this method need override.
		state = EXCEPTION;
	}
	/* (non-Javadoc)
	 * @see com.talrivex.common.EventSource#name()
	 */
	public String name() {
		return null;
	}
	/* (non-Javadoc)
	 * @see com.talrivex.common.EventSource#type()
	 */
	public int type() {
		return 0;
	}
	/* (non-Javadoc)
	 * @see com.talrivex.common.EventSource#setType(int)
	 */
	public void setType(int type) {
	}
	/* (non-Javadoc)
	 * @see com.talrivex.common.EventSource#setESName(java.lang.String)
	 */
	public void setESName(String name) {
	}
}
