/*
 * A Swing window that prepares an append run for one access system, chosen from the names
 * AccessSysMgt reads from TempConfig.xml. Picking a system refills the machine list from that
 * system's data, and two grouped options choose between typed report text and an existing file.
 * The append button copies the system's settings, the typed name and code, the machine and the
 * data source into the Adapter element of config.xml. It then rewrites that file and empties the
 * localdb directory. queryDb has to be set before jbInit, because the first system selection is
 * made inside jbInit and already builds the machine list with it.
 */
package com.talrivex.adapter.report.append;

import com.talrivex.adapter.report.common.AccessSysData;
import com.talrivex.adapter.report.common.AccessSysMgt;
import com.talrivex.adapter.report.handle.HandleListener;
import com.talrivex.utility.TinyTools;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class AppendFrame extends JFrame implements HandleListener {
    JLabel jLabel1 = new JLabel();
    JComboBox comboSys = new JComboBox();
    JRadioButton radioReport = new JRadioButton();
    JScrollPane jScrollPane1 = new JScrollPane();
    JTextPane textReport = new JTextPane();
    JRadioButton radioFile = new JRadioButton();
    JTextField textFile = new JTextField();
    JButton butBrow = new JButton();
    JButton butOK = new JButton();
    JButton butClose = new JButton();
    ButtonGroup buttonGroup1 = new ButtonGroup();
    /**
     * Built from TempConfig.xml in jbInit. It supplies the names in comboSys and, for each name,
     * the AccessSysData used both for the machine list and for the values written into config.xml.
     */
    AccessSysMgt sysMgt;
    JLabel jLabel2 = new JLabel();
    JTextField textName = new JTextField();
    JLabel jLabel3 = new JLabel();
    JTextField textCode = new JTextField();
    JLabel jLabel4 = new JLabel();
    JComboBox comboMachine = new JComboBox();
    /**
     * Passed to getDevNameArray each time the machine list is rebuilt, and true by default.
     * Changing it through setQueryDB after construction only affects later system selections.
     */
    boolean queryDb=true;
    GridBagLayout gridBagLayout1 = new GridBagLayout();

    public AppendFrame() {
        try {
            jbInit();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sets queryDb before jbInit, which fills the machine list with it.
     */
    public AppendFrame(boolean queryDb) {
        try {
            this.queryDb=queryDb;
            jbInit();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void jbInit() throws Exception {
        jLabel1.setText("追加系统名");
        getContentPane().setLayout(gridBagLayout1);
        radioReport.setText("追加一段报告");
        radioReport.addItemListener(new AppendFrame_radioReport_itemAdapter(this));
        radioFile.setText("追加文件");
        radioFile.addItemListener(new AppendFrame_radioFile_itemAdapter(this));
        // The file option starts unselected, and setting it to false at the end of jbInit fires no
        // change event, so its field and browse button have to be disabled here.
        butBrow.setEnabled(false);
        butBrow.setText("浏览");
        butBrow.addActionListener(new AppendFrame_butBrow_actionAdapter(this));
        butOK.setText("追加");
        butOK.addActionListener(new AppendFrame_butOK_actionAdapter(this));
        butClose.setText("关闭");
        butClose.addActionListener(new AppendFrame_butClose_actionAdapter(this));
        textReport.setText("");
        textFile.setEnabled(false);
        textFile.setText("");
        comboSys.addItemListener(new AppendFrame_comboSys_itemAdapter(this));
        jLabel2.setText("网元名");
        textName.setText("网元名");
        jLabel3.setText("网元号");
        textCode.setText("网元号");
        jLabel4.setText("机型");
        // GridBag rows: 0 system, 1 name, code and machine, 2 report option, 3 report text, 4 file
        // option with path and browse, 5 buttons. Only the report text cell grows in both
        // directions.
        getContentPane().add(jLabel1,
                             new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(17, 7, 0, 0), 5, 7));
        getContentPane().add(butOK,
                             new GridBagConstraints(2, 5, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(25, 0, 15, 33), 10, 0));
        getContentPane().add(butClose,
                             new GridBagConstraints(3, 5, 2, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(21, 41, 15, 20), 16, 0));
        getContentPane().add(textFile,
                             new GridBagConstraints(2, 4, 3, 1, 1.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(12, 10, 0, 0), 213, 9));
        getContentPane().add(radioFile,
                             new GridBagConstraints(0, 4, 2, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(16, 16, 0, 0), 9, 0));
        getContentPane().add(butBrow,
                             new GridBagConstraints(5, 4, 2, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(15, 10, 0, 19), 3, 2));
        getContentPane().add(jScrollPane1,
                             new GridBagConstraints(0, 3, 8, 1, 1.0, 1.0
                , GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(10, 32, 0, 29), 445, 137));
        getContentPane().add(radioReport,
                             new GridBagConstraints(0, 2, 3, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(27, 16, 0, 76), 6, 0));
        getContentPane().add(jLabel2,
                             new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(22, 7, 0, 0), 24, 14));
        getContentPane().add(textCode,
                             new GridBagConstraints(4, 1, 2, 1, 1.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(25, 10, 0, 0), 73, 3));
        getContentPane().add(textName,
                             new GridBagConstraints(1, 1, 2, 1, 1.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(26, 0, 0, 6), 73, 1));
        getContentPane().add(jLabel3,
                             new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(25, 0, 0, 0), 24, 8));
        getContentPane().add(jLabel4,
                             new GridBagConstraints(6, 1, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(21, 6, 0, 0), 17, 16));
        getContentPane().add(comboMachine,
                             new GridBagConstraints(7, 1, 1, 1, 1.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(26, 0, 0, 10), 64, 1));
        getContentPane().add(comboSys,
                             new GridBagConstraints(1, 0, 2, 1, 1.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(17, 0, 0, 0), 91, 1));
        jScrollPane1.getViewport().add(textReport, null);
        buttonGroup1.add(radioReport);
        buttonGroup1.add(radioFile);
        // Created after the combo listener is registered and before any items are added, because
        // the listener reads sysMgt as soon as the first item arrives.
        sysMgt=new AccessSysMgt("TempConfig.xml");
        String[] name=sysMgt.getAccessSysNames();
        // Adding the first item to the empty combo selects it, which fires
        // comboSys_itemStateChanged and fills comboMachine. With no names the selection stays at
        // -1, which butOK checks.
        for (int i=0;i < name.length;i++)
            comboSys.addItem(name[i]);
        if (name.length != 0)
            comboSys.setSelectedIndex(0);
        // Selecting the report option fires its item listener, which enables the report text pane.
        radioReport.setSelected(true);
        radioFile.setSelected(false);
    }
    /**
     * Sets the flag used by later machine list rebuilds; the list already shown is not reloaded.
     */
    public void setQueryDB(boolean db){
        this.queryDb=db;
    }
    public static void main(String[] args) {
        AppendFrame frame;
        // Only the exact argument "false" reads the machines from the system's MOCInfo.
        if(args.length!=0&&args[0].equals("false"))
            frame=new AppendFrame(false);
        else
            frame=new AppendFrame();
        frame.validate();
        Dimension screenSize=Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize=frame.getSize();
        if (frameSize.height > screenSize.height) {
            frameSize.height=screenSize.height;
        }
        if (frameSize.width > screenSize.width) {
            frameSize.width=screenSize.width;
        }
        // The window always opens in the top-left corner at half the screen size, for example 960
        // by 540 on a 1920 by 1080 screen.
        frame.setLocation(0, 0);
        frame.setSize(screenSize.width / 2, screenSize.height /2);
        frame.setVisible(true);
    }

    void butBrow_actionPerformed(ActionEvent e) {
        // The chooser opens in the working directory, and the field changes only when a file is
        // approved, so cancelling keeps the previous path.
        JFileChooser chooser=new JFileChooser(".");
        int returnVal=chooser.showOpenDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION)
            textFile.setText(chooser.getSelectedFile().getAbsolutePath());
    }

    void butOK_actionPerformed(ActionEvent e) {
        try {
            SAXBuilder sb=new SAXBuilder();
            // config.xml is read fresh from the working directory on each click, so every attempt
            // starts from the file's current content.
            Element rootEle=sb.build(new File("config.xml")).getRootElement();
            Element agentEle=rootEle.getChild("Agent");
            Element adapterEle=agentEle.getChild("Adapter");

            if (comboSys.getSelectedIndex() == -1) {
                JOptionPane.showMessageDialog(this,
                                              "请选择需要追加的数据所属系统名");
                return;
            }
            
            AccessSysData sysData=sysMgt.getSysData(comboSys.getSelectedItem().
                    toString());

            // Each of these child elements must already exist under Adapter. A missing one makes
            // getChild return null, and the resulting exception reaches the error dialog before
            // any file is written. An empty machine list fails the same way.
            adapterEle.getChild("NmsName").setText(sysData.getNmsName());
            adapterEle.getChild("CollectClass").setText(sysData.getAppendClass());
            adapterEle.getChild("CollectConfig").setText(sysData.getAppendConfig());
            adapterEle.getChild("AppendNeName").setText(textName.getText());
            adapterEle.getChild("AppendNeCode").setText(textCode.getText());
            adapterEle.getChild("AppendMach").setText(comboMachine.getSelectedItem().toString());
            adapterEle.getChild("TempletFileName").setText(sysData.getTempletName());
            
            if (radioReport.isSelected()) {
                // The emptiness check trims, but the text is written untrimmed. append.txt in the
                // working directory is overwritten and encoded with the platform default charset.
                if (textReport.getText().trim().length() == 0) {
                    JOptionPane.showMessageDialog(this, "请输入需要追加的报告");
                    return;
                }
                FileOutputStream out=new FileOutputStream(new File(
                        "append.txt"), false);
                out.write(textReport.getText().getBytes());
                out.close();
                adapterEle.getChild("AppendFile").setText("append.txt");
            }
            else {
                if (textFile.getText().trim().length() == 0) {
                    JOptionPane.showMessageDialog(this, "请输入追加数据所在文件");
                    return;
                }
                // AppendFile is created when it is missing, and the stored path is trimmed, so "
                // data.txt " is stored as "data.txt".
                if(adapterEle.getChild("AppendFile")!=null){
                    adapterEle.getChild("AppendFile").setText(textFile.getText().trim());
                }
                else{
                    adapterEle.addContent(new Element("AppendFile").setText(textFile.getText().trim()));
                }
            }
            // Only reached after every check above has passed, so an abandoned attempt leaves
            // config.xml unchanged. The whole document, with the values set above, replaces the
            // file.
            TinyTools.printXMLFile(rootEle,
                                   new PrintStream(new FileOutputStream(new File(
                    "config.xml"))));
            //清空原来的历史文件
            File localdbDir=new File("localdb");
            if (localdbDir.exists()) {
                File[] subFile=localdbDir.listFiles();
                for (int i=0;i < subFile.length;i++) {
                    subFile[i].delete();
                }
            }
            String[] args=new String[2];
            args[0]="-ORBDefaultInitRef";
            args[1]=adapterEle.getChild("CorbaNMS").getText();
        }
        catch (Exception ex) {
            // Any failure, including a missing element or an unreadable config.xml, is shown with
            // its message, and the stack trace is printed.
            JOptionPane.showMessageDialog(this, "发生错误:"+ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * HandleListener callback that reports the end of an append run in a dialog owned by this
     * frame.
     */
    public void handleFinish() {
        JOptionPane.showMessageDialog(this, "追加结束");
    }

    private String loadStream(InputStream in) throws IOException {

        int ptr=0;
        in=new BufferedInputStream(in);
        StringBuffer buffer=new StringBuffer();

        while ( (ptr=in.read()) != -1) {
            buffer.append( (char) ptr);
        }

        return buffer.toString();
    }

    void butClose_actionPerformed(ActionEvent e) {
        // Ends the whole JVM rather than only closing this window.
        System.exit(0);
    }

    void radioReport_itemStateChanged(ItemEvent e) {
        // The ButtonGroup makes one option deselect the other, and listeners fire for both
        // selection and deselection. Reading isSelected therefore keeps each input in step.
        textReport.setEnabled(radioReport.isSelected());
    }

    void radioFile_itemStateChanged(ItemEvent e) {
        textFile.setEnabled(radioFile.isSelected());
        butBrow.setEnabled(radioFile.isSelected());
    }

    void comboSys_itemStateChanged(ItemEvent e) {
        // Listeners fire once for the deselected system and once for the newly selected one, so
        // the list is cleared first to avoid duplicate machines.
        this.comboMachine.removeAllItems();
        if (this.comboSys.getSelectedIndex() == -1)
            return;
        AccessSysData sysData=this.sysMgt.getSysData(this.comboSys.
                getSelectedItem().toString());
        String[] machArray=sysData.getDevNameArray(this.queryDb);
        for (int i=0;i < machArray.length;i++) {
            this.comboMachine.addItem(machArray[i]);
        }
        // The first machine is preselected so butOK has a value to write; with no machines the
        // combo stays empty.
        if (machArray.length!=0)this.comboMachine.setSelectedIndex(0);
    }
}
