/*
 * A test frame showing a text pane preloaded with a fixed string, which logs through
 * DebugLogWriter each typed character with a view rectangle, and the document offset of each mouse
 * click. The main method reruns itself on the event thread, then builds, packs and centres the
 * window. Key and mouse events reach the frame's handlers through two small adapter classes.
 */
package com.talrivex.adapter.report.config.test;

import com.talrivex.adapter.common.DebugLogWriter;
import com.talrivex.adapter.report.config.RptTextPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.StringReader;

import javax.swing.JFrame;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;

import org.jdom.Element;

public class testRptTextPanel extends JFrame {
    RptTextPanel text = new RptTextPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    Element confEle;
    
    boolean packFrame = false;

    JTextPane text2 = new JTextPane();
	public testRptTextPanel() {
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    public static void main(String[] arags){
        if (!SwingUtilities.isEventDispatchThread()) {
            // Built and packed on the event thread: off it, pack() can deadlock against the
            // document change that the text pane's read queues there, and no window opens.
            SwingUtilities.invokeLater(new Runnable() { public void run() { main(arags); } });
            return;
        }
    	
        testRptTextPanel frame = new testRptTextPanel();
        frame.pack();
        frame.validate();
        //Center the window
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centring uses a fixed 400x600 size, clamped to the screen, not the packed size; on a
        // 1920x1080 screen the corner goes to (760, 240).
        Dimension frameSize = new Dimension(400,600);
        if (frameSize.height > screenSize.height) {
            frameSize.height = screenSize.height;
        }
        if (frameSize.width > screenSize.width) {
            frameSize.width = screenSize.width;
        }
        frame.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
        frame.setVisible(true);
   }
	private void jbInit() throws Exception {
        DebugLogWriter.write("will new");
	    getContentPane().setLayout(borderLayout1);
        text2.setText("jTextPane1");
        text2.addKeyListener(new testRptTextPanel_text2_keyAdapter(this));
        text2.addMouseListener(new testRptTextPanel_text2_mouseAdapter(this));
        this.getContentPane().add(text2, BorderLayout.CENTER);
        // Reading replaces the "jTextPane1" text set above with the fixed string.
        text2.read(new StringReader("abcdefghijklmn"), null);
	}
    void text2_keyTyped(KeyEvent e) {
        try{
            // The key location is passed as the model offset; for typed keys it is
            // KEY_LOCATION_UNKNOWN, which is 0, so the rectangle logged is that of offset 0.
            DebugLogWriter.write(e.getKeyChar()+","+e.getKeyLocation()+","+this.text2.modelToView(e.getKeyLocation()).toString());
        }
        catch (BadLocationException except){
            DebugLogWriter.write(except.getMessage());
        }
    }

    void text2_keyPressed(KeyEvent e) {
    }

    void text2_mouseClicked(MouseEvent e) {
        // Logs the document offset nearest the click; clicking just after "abc" logs 3.
        DebugLogWriter.write(this.text2.viewToModel(e.getPoint())+"");
    }


}
