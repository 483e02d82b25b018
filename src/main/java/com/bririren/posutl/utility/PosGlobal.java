/*
 * Holds one process-wide PosLogic in a static field, initially null.
 */
package com.bririren.posutl.utility;

public class PosGlobal {

    public static PosLogic poslogic;

}
