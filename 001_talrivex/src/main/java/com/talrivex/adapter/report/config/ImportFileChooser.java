/*
 * Shows a file chooser that accepts files only and hands the chosen jar to an ImportPanel. The
 * status set through setStatus before a selection decides the direction. With 1, the chosen file
 * is the source and Templet.jar the target. With 2, Templet.jar is the source and the chosen file
 * the target. Cancelling disposes the frame. Approving hides it, creates the chosen file if it is
 * missing, rejects files that do not end in ".jar" or that are Templet.jar itself, and then opens
 * the panel full screen.
 */
package com.talrivex.adapter.report.config;

import com.talrivex.adapter.common.DebugLogWriter;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.Locale;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class ImportFileChooser extends JFrame {
    JPanel jPanel1 = new JPanel();
    JFileChooser jFileChooser1 = new JFileChooser();
    int status;
    ImportPanel importpanel=new ImportPanel();
    File file;
    GridLayout gridLayout1 = new GridLayout();
    GridLayout gridLayout3 = new GridLayout();
    GridLayout gridLayout2 = new GridLayout();
    public ImportFileChooser() {
        try {
            jbInit();
        } catch (Exception ex) {
          ex.printStackTrace();
        }
    }
    /**
     * Must be called before the user approves a file; any value other than 1 or 2 leaves the
     * panel's title and files unset, though it is still shown.
     */
    public void setStatus(int newStatus)
    {
      this.status=newStatus;
    }
    private void jbInit() throws Exception {
      this.getContentPane().setLayout(gridLayout2);
        jPanel1.setLayout(gridLayout1);
        jFileChooser1.setEnabled(true);
        jFileChooser1.setDebugGraphicsOptions(0);
        jFileChooser1.setAcceptAllFileFilterUsed(false);
        jFileChooser1.setApproveButtonMnemonic(0);
        jFileChooser1.setApproveButtonToolTipText("");
        jFileChooser1.setControlButtonsAreShown(true);
        jFileChooser1.setFileFilter(null);
        jFileChooser1.setFileSelectionMode(JFileChooser.FILES_ONLY);
        jFileChooser1.addActionListener(new ImportFileChooser_jFileChooser1_actionAdapter(this));
        this.setLocale(Locale.getDefault());
        this.setJMenuBar(null);
        this.getContentPane().add(jPanel1, null);
        jPanel1.add(jFileChooser1, null);
    }

    void jFileChooser1_actionPerformed(ActionEvent e) {
      // The chooser reports its buttons through these action commands, so cancelling closes this
      // frame.
      if (e.getActionCommand().equals("CancelSelection"))
      {
        this.dispose();
      }
      if (e.getActionCommand().equals("ApproveSelection"))
      {
        try
        {
          this.setVisible(false);
          DebugLogWriter.write(this.jFileChooser1.getSelectedFile().getAbsolutePath());
          // Creating a missing file lets a new export target be typed in; a failure raises
          // IOException, which is only printed below.
          if (!this.jFileChooser1.getSelectedFile().exists())
          {
            this.jFileChooser1.getSelectedFile().createNewFile();
          }
          File file=this.jFileChooser1.getSelectedFile();
          if (!file.exists())
          {
            file=new File(file.getAbsolutePath()+"/"+file.getName());
          }
          File templetFile=new File("Templet.jar");

          // Only the name is checked, so any file ending in ".jar" passes whatever its content.
          if (!file.getName().endsWith(".jar"))
          {
            JOptionPane.showConfirmDialog(this, "该文件不是.jar文件，不能导入或导出");
          }else if (file.getAbsolutePath().equals(templetFile.getAbsolutePath()) &&
                    file.getName().equals("Templet.jar"))
          {
            JOptionPane.showConfirmDialog(this, "该文件与Templet.jar是同一文件");
          }else
          {
            // Import reads from the chosen file into Templet.jar, and export (status 2) reverses
            // the two files; getTreeList is called after setFile so it sees the files just set.
            if (status==1)
            {
              importpanel.setTitle("导入模板");
            importpanel.setFile(file,new File("Templet.jar"));
            importpanel.getTreeList();
            }
            if (status==2)
            {
              importpanel.setTitle("导出模板");
           importpanel.setFile(new File("Templet.jar"),file);
            importpanel.getTreeList();
            }
            this.importpanel.getPreferredSize();

            Dimension frmSize=this.getSize();
            this.getLocation();
            Dimension screenSize=Toolkit.getDefaultToolkit().getScreenSize();
            if (frmSize.height>screenSize.height)
              frmSize.height=screenSize.height;
            if (frmSize.width>screenSize.width)
              frmSize.width=screenSize.width;
            // The panel is placed at the origin and sized to the full screen.
            importpanel.setLocation(0,0);
            importpanel.setSize(screenSize.width,screenSize.height);
            this.importpanel.setVisible(true);
            this.importpanel.pack();
            this.importpanel.show();
          }
        }catch (IOException ex)
        {
          ex.printStackTrace();
        }
      }
    }
}
