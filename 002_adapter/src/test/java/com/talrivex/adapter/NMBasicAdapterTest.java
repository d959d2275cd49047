/*
 * Checks the polling loop of NMBasicAdapter with a small subclass whose getEvent returns one word
 * of its profile text per call and null once the words run out. The test starts the adapter and
 * waits until the listener has both words in order. It then stops the adapter and expects the
 * thread to end with the INTERRUPTED status.
 */
package com.talrivex.adapter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.talrivex.common.InmsEvent;
import com.talrivex.common.InmsEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jdom.Element;
import org.junit.jupiter.api.Test;

public class NMBasicAdapterTest {
	/** An example of a polling adapter: each poll takes the next word of its profile's text. */
	static class LineAdapter extends NMBasicAdapter {
		private final List<String> lines = new ArrayList<String>();

		LineAdapter(Element profile) {
			super(profile);
			for (String line : profile.getTextTrim().split(" "))
				lines.add(line);
			setTimeout(100);
		}

		public synchronized InmsEvent getEvent() {
			// remove(0) takes the words in profile order, so "LOS AIS" must arrive as LOS and then
			// AIS. Null is returned once the list is empty.
			return lines.isEmpty() ? null : new InmsEvent(new Element("alarm").setText(lines.remove(0)));
		}
	}

	@Test
	public void nmBasicAdapterHandsEachPolledEventToTheListenerUntilStopped() throws Exception {
		// The list is synchronized because the listener adds to it on the adapter's thread while
		// the test thread reads it.
		List<String> events = Collections.synchronizedList(new ArrayList<String>());
		LineAdapter adapter = new LineAdapter(new Element("Adapter").setAttribute("name", "lines").setText("LOS AIS"));
		adapter.setEventListener(new InmsEventListener() {
			public void onEvent(InmsEvent event) {
				events.add(event.eleRecord.getText());
			}

			public void onException(Exception e) {
			}
		});
		adapter.start();
		for (int i = 0; i < 50 && events.size() < 2; i++)
			Thread.sleep(100);
		assertEquals("[LOS, AIS]", events.toString());
		adapter.stopHandle();
		adapter.theThread.join(1000);
		assertFalse(adapter.theThread.isAlive());
		assertEquals(NMBasicAdapter.INTERRUPTED, adapter.status());
	}
}
