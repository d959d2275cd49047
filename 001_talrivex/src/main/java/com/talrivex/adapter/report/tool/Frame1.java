/*
 * A Swing test window that runs a DynRptHandle with settings typed by the user and logs the events
 * it raises. Start opens result.txt and log.txt, builds the adapter configuration from config.xml
 * plus the six fields, and starts the handle with this frame as its listener. Stop and Restart
 * just forward to that handle, so Start must come first. onEvent writes a count, a timestamp and
 * an average interval per event to result.txt, and onException writes messages to log.txt.
 */
package com.talrivex.adapter.report.tool;

import com.talrivex.adapter.common.DebugLogWriter;
import com.talrivex.adapter.report.handle.DynRptHandle;
import com.talrivex.common.EventSource;
import com.talrivex.common.InmsEvent;
import com.talrivex.common.InmsEventListener;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

public class Frame1
    extends JFrame
    implements InmsEventListener{
    JPanel contentPane;
    JLabel[] label = new JLabel[6];
    JTextField[] text = new JTextField[6];
    String[] labelName = new String[]{"\u533a\u53f7","\u5c40\u53f7","\u82f1\u6587\u5c40\u540d","\u4ea4\u6362\u673a\u578b_\u7248\u672c","\u6a21\u677f\u4f4d\u7f6e","\u62a5\u544a\u4f4d\u7f6e"};
    /**
     * The four arrays are parallel: index i pairs a label, the configuration element it fills, and
     * the field's default text.
     */
    String[] labelEName = new String[]{"areaCode","AppendNeCode","AppendNeName","AppendMach","TempletFileName","AppendFile"};
    String[] textValue = new String[]{"022","2330","english","CC08_3","",""};
    JButton butStart = new JButton("\u5f00\u59cb");
    JButton butStop = new JButton("\u505c\u6b62");
    JButton butReStart = new JButton("\u91cd\u542f");
    EventSource source;
    PrintWriter writer;
    PrintWriter logWriter;
    XMLOutputter outer = new XMLOutputter();
    String fileName = "result.txt";
    String logFile = "log.txt";
    //Construct the frame
    public Frame1() {
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    //Component initialization
    private void jbInit() throws Exception  {
        contentPane = (JPanel) this.getContentPane();
        int space = 10;
        int x = 32;
        int y = 17;

        int w = 100;
        int h = 29;
        // Each row sits h + space = 39 pixels below the last, so starting from y = 17, six rows
        // leave y at 251, where the button row goes.
        for (int i = 0; i < label.length; i++) {
            label[i] = new JLabel(labelName[i]);
            label[i].setBounds(x, y, w, h);
            text[i] = new JTextField(textValue[i]);
            text[i].setBounds(x + w, y, w * 2, h);
            contentPane.add(label[i], null);
            contentPane.add(text[i], null);
            y = y + h + space;
        }

        // With no layout manager, the setBounds positions are kept as given.
        contentPane.setLayout(null);
        this.setSize(new Dimension(400, 400));
        this.setTitle("Frame Title");

        x = 20;
        w = 73;
        h = 25;
        // Centres the three buttons in the 400-pixel width: (400 - 219 - 20) / 2 = 80.
        x = (this.getSize().width - 3 * w - 2 * space) / 2;
        butStart.setBounds(new Rectangle(x, y, w, h));
        x += w + space;
        butReStart.setBounds(new Rectangle(x, y, w, h));
        x += w + space;
        butStop.setBounds(new Rectangle(x, y, w, h));
        butStart.addActionListener(new Frame1_butStart_actionAdapter(this));
        butStop.addActionListener(new Frame1_butStop_actionAdapter(this));
        butReStart.addActionListener(new Frame1_butReStart_actionAdapter(this));
        contentPane.add(butStart, null);
        contentPane.add(butReStart, null);
        contentPane.add(butStop, null);

    }
    public static void main(String[] args){
        Frame1 frame = new Frame1();
        frame.setVisible(true);
    }
    //Overridden so we can exit when window is closed
    protected void processWindowEvent(WindowEvent e) {
        super.processWindowEvent(e);
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            System.exit(0);
        }
    }

    void butStart_actionPerformed(ActionEvent e) {
        try {
            // FileWriter truncates, so each Start discards the previous run's output.
            writer = new PrintWriter(new FileWriter(fileName));
            logWriter = new PrintWriter(new FileWriter(logFile));
            // The six fields take the place of those settings in config.xml's Agent/Adapter.
            Element element = (Element) new SAXBuilder().build(new File("config.xml")).getRootElement()
                    .getChild("Agent").getChild("Adapter").clone();
            for (int i = 0; i < labelEName.length; i++) {
                // JDOM's removeChild drops only the first child with that name, and the
                // replacement is appended at the end.
                element.removeChild(labelEName[i]);
                Element ele = new Element(labelEName[i]);

                ele.addContent(text[i].getText());
                element.addContent(ele);
            }
            source = new DynRptHandle();
            // The listener is registered before init and start so that events raised while
            // starting reach onEvent.
            source.setEventListener(this);
            source.initHandle(element);
            source.startHandle();
        }
        catch (Exception except) {
            DebugLogWriter.write("IO error:"+except.getMessage());
            except.printStackTrace();
        }
    }

    void butStop_actionPerformed(ActionEvent e) {
        source.stopHandle();
    }

    void butReStart_actionPerformed(ActionEvent e) {
        source.restartHandle();
    }

    int count = 0;
    long first;
    /**
     * Prints the event index and time. From the second event on it also prints the elapsed time
     * since the first divided by count; for example, a third event 2000 ms after the first gives
     * 2000 / 3 = 666.
     */
    public void onEvent(InmsEvent event) {
        try {
            event.getEleRecord();
            writer.println(count+":"+new Date());
            count++;
            if (count == 1) {
                first = new Date().getTime();
            }
            else {
                writer.println("------------------"+
                               (new Date().getTime() - first) / count +
                               "-------------");
            }
            writer.println();
            // Flushing per event keeps result.txt current while the handle runs.
            writer.flush();
        }
        catch (Exception except) {
            DebugLogWriter.write("exception in onEvent:"+except.getMessage());
            except.printStackTrace();
        }
    }

    /**
     * Needs Start to have opened log.txt, and flushes each message so the file stays current.
     */
    public void onException(Exception e) {
        logWriter.println(e.getMessage());
        logWriter.flush();
    }

    /**
     * The three adapter classes only forward each button's action to the matching Frame1 handler.
     */
    class Frame1_butStart_actionAdapter
        implements ActionListener {
        Frame1 adaptee;

        Frame1_butStart_actionAdapter(Frame1 adaptee) {
            this.adaptee = adaptee;
        }

        public void actionPerformed(ActionEvent e) {
            adaptee.butStart_actionPerformed(e);
        }
    }

    class Frame1_butStop_actionAdapter
        implements ActionListener {
        Frame1 adaptee;

        Frame1_butStop_actionAdapter(Frame1 adaptee) {
            this.adaptee = adaptee;
        }

        public void actionPerformed(ActionEvent e) {
            adaptee.butStop_actionPerformed(e);
        }
    }

    class Frame1_butReStart_actionAdapter
        implements ActionListener {
        Frame1 adaptee;

        Frame1_butReStart_actionAdapter(Frame1 adaptee) {
            this.adaptee = adaptee;
        }

        public void actionPerformed(ActionEvent e) {
            adaptee.butReStart_actionPerformed(e);
        }
    }

}
