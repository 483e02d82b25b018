package com.ipt.epbfrw;

import java.io.File;

/**
 * Stand-in for the EPB framework class EpbSharedObjects: the values the host program shares,
 * read from the system properties epb.charset, epb.siteNum, epb.orgId, epb.locId and epb.launchPath.
 */
public class EpbSharedObjects {

    public static String getCharset() {
        return System.getProperty("epb.charset");
    }

    public static String getSiteNum() {
        return System.getProperty("epb.siteNum");
    }

    public static String getOrgId() {
        return System.getProperty("epb.orgId");
    }

    public static String getLocId() {
        return System.getProperty("epb.locId");
    }

    public static File getApplicationLaunchPath() {
        return new File(System.getProperty("epb.launchPath", System.getProperty("user.dir")));
    }
}
