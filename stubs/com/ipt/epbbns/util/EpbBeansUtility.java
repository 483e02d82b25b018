package com.ipt.epbbns.util;

import java.beans.PropertyDescriptor;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Stand-in for the EPB framework class EpbBeansUtility: copies the properties two beans share.
 */
public class EpbBeansUtility {

    private static final Log LOG = LogFactory.getLog(EpbBeansUtility.class);

    public static void tryToCopyContent(Object from, Object to) {
        for (PropertyDescriptor descriptor : PropertyUtils.getPropertyDescriptors(from)) {
            try {
                if (descriptor.getPropertyType().equals(PropertyUtils.getPropertyType(to, descriptor.getName()))
                        && PropertyUtils.isWriteable(to, descriptor.getName())) {
                    PropertyUtils.setProperty(to, descriptor.getName(), PropertyUtils.getProperty(from, descriptor.getName()));
                }
            } catch (Throwable thrl) {
                LOG.debug("Failed to copy " + descriptor.getName(), thrl);
            }
        }
    }

    public static void tryToCopyContentWithAutoTypeConvertion(Object from, Object to, boolean copyNullValue) {
        for (PropertyDescriptor descriptor : PropertyUtils.getPropertyDescriptors(from)) {
            try {
                Object value = PropertyUtils.getProperty(from, descriptor.getName());
                if ((value != null || copyNullValue) && PropertyUtils.isWriteable(to, descriptor.getName())) {
                    BeanUtils.copyProperty(to, descriptor.getName(), value);
                }
            } catch (Throwable thrl) {
                LOG.debug("Failed to copy " + descriptor.getName(), thrl);
            }
        }
    }
}
