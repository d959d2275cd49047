/*
 * Serves as a test event source. The section handed to initHandle carries the adapter's name and
 * type attributes and a list of NMAlarm children. startHandle turns each child into an NMAlarm,
 * wraps its element form in an InmsEvent and hands it to the registered listener on the calling
 * thread. initHandle must run before startHandle, and setEventListener before it for events to
 * reach anyone. main builds one from config.xml in the working directory and runs it once.
 */
package com.talrivex.adapter;

import com.talrivex.common.EventSource;
import com.talrivex.common.InmsEvent;
import com.talrivex.common.InmsEventListener;
import com.talrivex.common.alarm.NMAlarm;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * <p>
 * Title: 测试EventSource用的EventAdapter
 * </p>
 */
public class TestAdapter implements EventSource {
	protected InmsEventListener listener;
	/**
	 * Holds the section given to initHandle; while it is null, startHandle fails on its first line
	 * and the exception is only printed.
	 */
	protected Element adapterElment = null;

	public void initHandle(Element xmlprofile) {
		adapterElment = xmlprofile;

		String str;

		str = adapterElment.getAttributeValue("name");
		if (str != null)
			name = str;

		str = adapterElment.getAttributeValue("type");

		// A non-numeric type attribute makes Integer.parseInt throw out of initHandle after the
		// name has already been taken; a missing one keeps the default 1.
		if (str != null)
			type = Integer.parseInt(str);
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
		this.listener = listener;
	}

	public void startHandle() {
		try {
			List almList = adapterElment.getChildren("NMAlarm");

			for (int i = 0; i < almList.size(); i++) {
				NMAlarm alarm = new NMAlarm((Element)almList.get(i));

				// Alarms without an event time are stamped with the current time before they are
				// sent.
				if (alarm.getEventTime() == null)
					alarm.setEventTime(new Date());
				System.out.println("Send this NMAlarm:" + alarm);
				InmsEvent inmsEvent = null;
				inmsEvent = new InmsEvent(alarm.toElement());


				// Without a listener each alarm is only reported on stderr and the loop goes on to
				// the next one.
				if (listener != null) {
					listener.onEvent(inmsEvent);
					System.out.println("Send this NMAlarm seccuss!");
				}
				else {
					System.err.println("this listener is null !");
				}
			}
		}
		catch (Exception ex) {
			// Any exception ends the loop, so alarms after the failing one are not sent.
			ex.printStackTrace();
		}
	}
	/* (non-Javadoc)
	 * @see com.talrivex.common.EventSource#status()
	 */
	public String status() {

		return "";
	}
	/* (non-Javadoc)
	 * @see com.talrivex.common.EventSource#stopHandle()
	 */
	public void stopHandle() {
	}

	public String name() {
		return name;
	}

	public void setESName(String esName) {
		this.name = esName;
	}

	public int type() {
		return type;
	}

	/* (non-Javadoc)
	 * @see com.talrivex.common.EventSource#setType(int)
	 */
	public void setType(int type) {
	}
	private int type = 1;
	private String name = "TestAdapter";

	public static void main(String[] args){
		List testList = new LinkedList();
		testList.add(new Long(1l));
		Iterator it = testList.iterator();
		while(it.hasNext()){
			Object obj = it.next();
			obj = null;
			it.remove();
		}

        java.util.Properties props = System.getProperties();
        String filePath = props.getProperty("user.dir");
        String AlarmConfigFileName = "config.xml";


        java.io.File file = new File(filePath, AlarmConfigFileName);

        System.out.println(filePath+"/"+AlarmConfigFileName);
        java.io.Reader reader = null;
        try {
            // The file is decoded as gb2312, and the adapter section is then taken from the Agent
            // child of the root and its Adapter child.
            reader = new java.io.InputStreamReader(new java.io.FileInputStream(file),"gb2312");
            SAXBuilder builder = new SAXBuilder();
            Document doc = builder.build(reader);
            Element rootelement = doc.getRootElement();

            TestAdapter adapter = new TestAdapter();
            adapter.initHandle(rootelement.getChild("Agent").getChild("Adapter"));
            adapter.startHandle();


        }catch (IOException e) {
            System.err.println("AdatpterTest read file error:"+e);
        }catch (JDOMException e) {
            System.err.println("AdatpterTest JDOM error:"+e);
        }
	}
}
