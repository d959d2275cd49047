/*
 * Describes TreeBeanDeleteEvent to JavaBeans introspection as a bean that has no properties and no
 * icons.
 */
package com.talrivex.utility.GUI.tree;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class TreeBeanDeleteEventBeanInfo extends SimpleBeanInfo {

    Class beanClass = TreeBeanDeleteEvent.class;

    String iconColor16x16Filename;

    String iconColor32x32Filename;

    String iconMono16x16Filename;

    String iconMono32x32Filename;

    public TreeBeanDeleteEventBeanInfo() {
    }

    /**
     * An empty array states that there are no properties, whereas null would let the Introspector
     * fall back to reflection.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        PropertyDescriptor[] pds = new PropertyDescriptor[0];
        return pds;
    }

    /**
     * The four filename fields start null and are not set in this class, so every kind returns
     * null here. A name that is set would be loaded through loadImage relative to this class.
     */
    public Image getIcon(int iconKind) {
        switch (iconKind) {
        case BeanInfo.ICON_COLOR_16x16:
            return iconColor16x16Filename != null ? loadImage(iconColor16x16Filename)
                    : null;
        case BeanInfo.ICON_COLOR_32x32:
            return iconColor32x32Filename != null ? loadImage(iconColor32x32Filename)
                    : null;
        case BeanInfo.ICON_MONO_16x16:
            return iconMono16x16Filename != null ? loadImage(iconMono16x16Filename)
                    : null;
        case BeanInfo.ICON_MONO_32x32:
            return iconMono32x32Filename != null ? loadImage(iconMono32x32Filename)
                    : null;
        }
        return null;
    }
}
