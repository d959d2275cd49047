package com.talrivex;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

/**
 * Drives the Swing programs from a test, as a user would: finds components by their text or type,
 * clicks on the event thread (a click may open a modal dialog, so it does not wait), and answers the
 * JOptionPane dialogs that come up.
 */
public class GuiSupport {
	/** The first component under c (menus included) of the given type that passes the test. */
	public static <T> T find(Component c, Class<T> type, Predicate<T> test) {
		if (type.isInstance(c) && test.test(type.cast(c)))
			return type.cast(c);
		// A JMenu keeps its items in its popup, not as children, so they are read through
		// getMenuComponents.
		Component[] children = c instanceof JMenu ? ((JMenu) c).getMenuComponents()
				: c instanceof Container ? ((Container) c).getComponents() : new Component[0];
		// getJMenuBar reads through the root pane, which can be null. The bar is put first, so
		// menu items are found before the content.
		JMenuBar bar = c instanceof JFrame && ((JFrame) c).getRootPane() != null ? ((JFrame) c).getJMenuBar()
				: c instanceof JDialog && ((JDialog) c).getRootPane() != null ? ((JDialog) c).getJMenuBar() : null;
		if (bar != null)
			children = concat(bar, children);
		for (Component child : children) {
			T found = find(child, type, test);
			if (found != null)
				return found;
		}
		return null;
	}

	private static Component[] concat(Component first, Component[] rest) {
		Component[] all = new Component[rest.length + 1];
		all[0] = first;
		System.arraycopy(rest, 0, all, 1, rest.length);
		return all;
	}

	public static <T> T find(Component c, Class<T> type) {
		return find(c, type, x -> true);
	}

	/** The button or menu item with this text (spaces ignored). */
	public static AbstractButton button(Component c, String text) {
		AbstractButton b = find(c, AbstractButton.class,
				x -> x.getText() != null && x.getText().replace(" ", "").equals(text));
		if (b == null)
			throw new AssertionError("no button " + text);
		return b;
	}

	/** Clicks the button or menu item with this text on the event thread, without waiting. */
	public static void click(Component c, String text) {
		AbstractButton b = button(c, text);
		SwingUtilities.invokeLater(b::doClick);
	}

	/**
	 * Starts a program's main on the event thread: a frame built and packed off it can deadlock
	 * pack() against the document change that a styled text pane queues there.
	 */
	public static void launch(Runnable main) {
		SwingUtilities.invokeLater(main);
	}

	/** Runs r on the event thread and waits for it and for everything queued before it. */
	public static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** Waits until the events queued so far have run and no dialog is left open. */
	public static void idle() throws Exception {
		// A running event may queue more events. Each round lets one more level of them run.
		for (int i = 0; i < 3; i++)
			edt(() -> { });
		// This polls without waiting, so a dialog found here was left open.
		if (dialog(0) != null)
			throw new AssertionError("dialog still open: " + text(dialog(0)));
	}

	/** The showing window of this type whose title passes the test, waiting up to 10 seconds. */
	public static <T extends Window> T window(Class<T> type, Predicate<T> test) throws Exception {
		// 200 rounds of 50 ms make the 10 seconds.
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing() && test.test(type.cast(w))) {
					// Lets the events queued while the window was opening run before the test uses
					// it.
					edt(() -> { });
					return type.cast(w);
				}
			Thread.sleep(50);
		}
		throw new AssertionError("no window " + type.getSimpleName());
	}

	/** The option pane of the showing dialog, waiting up to the given tenths of a second. */
	public static JOptionPane dialog(int tenths) throws Exception {
		// There are two polls per tenth, 50 ms apart, so tenths*2+1 checks in all. With tenths 0
		// it checks once and does not sleep.
		for (int i = 0; i <= tenths * 2; i++) {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing()) {
					JOptionPane pane = find(w, JOptionPane.class);
					if (pane != null)
						return pane;
				}
			// No sleep after the last check.
			if (i < tenths * 2)
				Thread.sleep(50);
		}
		return null;
	}

	/** The option pane of the dialog that comes up now (within 10 seconds). */
	public static JOptionPane dialog() throws Exception {
		JOptionPane pane = dialog(100);
		if (pane == null)
			throw new AssertionError("no dialog");
		return pane;
	}

	/** The message of a pane as text (a component message gives its class name). */
	public static String text(JOptionPane pane) {
		Object m = pane.getMessage();
		return m instanceof Component ? m.getClass().getName() : String.valueOf(m);
	}

	/** Answers the dialog that comes up with this value (an option, or JOptionPane.YES_OPTION …), returning its message. */
	public static String answer(Object value) throws Exception {
		JOptionPane pane = dialog();
		String message = text(pane);
		// The message is read while the pane is still shown. Setting the value on the event thread
		// closes its dialog.
		SwingUtilities.invokeLater(() -> pane.setValue(value));
		waitClosed(pane);
		return message;
	}

	/** Types the text into the input dialog that comes up and presses OK, returning its message. */
	public static String input(String text) throws Exception {
		JOptionPane pane = dialog();
		String message = text(pane);
		SwingUtilities.invokeLater(() -> {
			// The input value goes in before the value, because setting the value closes the
			// dialog that returns it.
			pane.setInputValue(text);
			pane.setValue(JOptionPane.OK_OPTION);
		});
		waitClosed(pane);
		return message;
	}

	/** Closes every window the test opened. */
	public static void closeAll() throws Exception {
		edt(() -> {
			for (Window w : Window.getWindows())
				w.dispose();
		});
	}

	/** The bytes of the given run files, to be put back by restore (tests share target/run). */
	public static Map<String, byte[]> keep(String... files) throws Exception {
		Map<String, byte[]> kept = new HashMap<String, byte[]>();
		// The files are read now, before the test writes them. A missing file fails here.
		for (String f : files)
			kept.put(f, Files.readAllBytes(Paths.get(f)));
		return kept;
	}

	public static void restore(Map<String, byte[]> kept) throws Exception {
		// Writes back the whole file, replacing whatever the test left in it.
		for (Map.Entry<String, byte[]> e : kept.entrySet())
			Files.write(Paths.get(e.getKey()), e.getValue());
	}

	/** A text file of the run folder (GBK, as the programs write it). */
	public static String read(String file) throws Exception {
		return new String(Files.readAllBytes(Paths.get(file)), "GBK");
	}

	/** An entry of a jar as GBK text, or null. */
	public static String entry(String jar, String name) throws Exception {
		try (JarFile j = new JarFile(jar)) {
			JarEntry e = j.getJarEntry(name);
			return e == null ? null : new String(j.getInputStream(e).readAllBytes(), "GBK");
		}
	}

	/** The rows of a tree as text, expanded. */
	public static List<String> rows(JTree tree) throws Exception {
		List<String> rows = new ArrayList<String>();
		edt(() -> {
			// Expanding a row adds rows, so the count is read again each turn and the new rows are
			// expanded too.
			for (int i = 0; i < tree.getRowCount(); i++)
				tree.expandRow(i);
			for (int i = 0; i < tree.getRowCount(); i++)
				rows.add(tree.getPathForRow(i).getLastPathComponent().toString());
		});
		return rows;
	}

	/** The width that the tree lays out for the first row with this text. */
	public static int width(JTree tree, String row) throws Exception {
		// An array, so the lambda can set it. Stays 0 when no row has this text.
		int[] width = new int[1];
		edt(() -> {
			for (int i = 0; i < tree.getRowCount(); i++)
				if (tree.getPathForRow(i).getLastPathComponent().toString().equals(row))
					width[0] = tree.getRowBounds(i).width;
		});
		return width[0];
	}

	/** Selects the first row of the tree with this text. */
	public static void select(JTree tree, String row) throws Exception {
		edt(() -> {
			for (int i = 0; i < tree.getRowCount(); i++)
				tree.expandRow(i);
			for (int i = 0; i < tree.getRowCount(); i++)
				if (tree.getPathForRow(i).getLastPathComponent().toString().equals(row)) {
					tree.setSelectionRow(i);
					// Ends the lambda. An AssertionError thrown here reaches the test wrapped by
					// invokeAndWait.
					return;
				}
			throw new AssertionError("no row " + row);
		});
	}

	private static void waitClosed(JOptionPane pane) throws Exception {
		// Gives up after 10 seconds without failing. The final edt lets the dialog's closing
		// events finish.
		for (int i = 0; i < 200 && pane.isShowing(); i++)
			Thread.sleep(50);
		edt(() -> { });
	}
}
