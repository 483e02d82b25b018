package com.ipt.epbmsg;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Stand-in for the EPB framework class EpbSimpleMessenger, the host program's message box.
 * The message is logged, so that an error path neither blocks nor needs a display.
 */
public class EpbSimpleMessenger {

    private static final Log LOG = LogFactory.getLog(EpbSimpleMessenger.class);

    public static void showSimpleMessage(String message) {
        LOG.warn(message);
    }
}
