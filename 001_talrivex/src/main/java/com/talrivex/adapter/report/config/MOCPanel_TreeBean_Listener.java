/*
 * Forwards selection events from MOCPanel's TreeBean to MOCPanel.selectNode. The add, update and
 * delete callbacks do nothing and each returns -1, so the tree's editing events leave the panel
 * unchanged.
 */
package com.talrivex.adapter.report.config;

import com.talrivex.utility.GUI.tree.TreeBeanAddEvent;
import com.talrivex.utility.GUI.tree.TreeBeanDeleteEvent;
import com.talrivex.utility.GUI.tree.TreeBeanListener;
import com.talrivex.utility.GUI.tree.TreeBeanSelectEvent;
import com.talrivex.utility.GUI.tree.TreeBeanUpdateEvent;

class MOCPanel_TreeBean_Listener implements TreeBeanListener {
    MOCPanel adapter;

    MOCPanel_TreeBean_Listener(MOCPanel adapter) {
        this.adapter = adapter;
    }

    public void selectedNode(TreeBeanSelectEvent event) {
        adapter.selectNode(event);
    }

    public int addNewNode(TreeBeanAddEvent event) {
        return -1;
    }

    public int updateNode(TreeBeanUpdateEvent event) {
        return -1;
    }

    public int deleteNode(TreeBeanDeleteEvent event) {
        return -1;
    }
}
