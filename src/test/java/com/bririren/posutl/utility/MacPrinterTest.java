/*
 * Checks that MacPrinter sends reports to lpr only on macOS, by setting os.name and a temporary
 * launch path before each test. The helper print captures standard output during callLprPrinter,
 * so the tests read the printer name, the lpr options and the file contents from the printed text.
 * The cases cover a printed report with and without a printer name and drawer options, a
 * drawer-only call, and a non-Mac system where nothing happens.
 */
package com.bririren.posutl.utility;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

public class MacPrinterTest {

    /**
     * JUnit creates a fresh temporary directory per test and deletes it afterwards; it serves as
     * epb.launchPath, under which the report folder is built.
     */
    @TempDir
    Path launchPath;

    /**
     * Holds the real os.name so that restore can put it back; without this, the faked value would
     * leak into other test classes in the same JVM.
     */
    private String osName;

    @BeforeEach
    void onMac() {
        osName = System.getProperty("os.name");
        System.setProperty("os.name", "Mac OS X");
        System.setProperty("epb.launchPath", launchPath.toString());
    }

    @AfterEach
    void restore() {
        System.setProperty("os.name", osName);
    }

    /**
     * Returns everything callLprPrinter printed, which is where the chosen printer, the options
     * and the file text show up.
     */
    private static String print(String printerName, String fileName, boolean isPrint, boolean isOpenDrawer) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            MacPrinter.callLprPrinter(printerName, fileName, isPrint, isOpenDrawer);
        } finally {
            System.setOut(out);
        }
        return printed.toString();
    }

    @Test
    void reportPrintsOnLprWithPrinterAndDrawerOptions() throws Exception {
        assertTrue(MacPrinter.isMacOS());
        String fileName = MacPrinter.getMacReportFileName("receipt.txt");
        // The report path is launchPath, then report, then the file name, joined with the platform
        // separator. The file is then written there so that the print call has contents to show.
        assertEquals(launchPath + File.separator + "report" + File.separator + "receipt.txt", fileName);
        Files.createDirectories(launchPath.resolve("report"));
        Files.writeString(launchPath.resolve("report").resolve("receipt.txt"), "TOTAL 100.00\n");
        String printed = print("EPSON 1", fileName, true, true);
        assertTrue(printed.contains("printer:EPSON 1"), printed);
        assertTrue(printed.contains("CashDrawerSetting=1OpenDrawer1 PeripheralSetting=1Activate cpi=14"), printed);
        assertTrue(printed.contains("TOTAL 100.00"), printed);
        // An empty printer name prints as "printer:" with nothing after it. Without the drawer,
        // the options are only cpi=14 lpi=10.
        printed = print("", fileName, true, false);
        assertTrue(printed.contains("printer:\noptions: cpi=14 lpi=10"), printed);
        assertTrue(printed.contains("TOTAL 100.00"), printed);
    }

    @Test
    @Timeout(value = 10, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void drawerOpensAloneWhenNotPrinting() {
        // When not printing, only the drawer options are printed, so none.txt never needs to
        // exist. A null printer name prints the same as an empty one.
        String printed = print("EPSON", "none.txt", false, true);
        assertTrue(printed.contains("printer:EPSON\noptions: CashDrawerSetting=1OpenDrawer1 PeripheralSetting=1Activate\n"), printed);
        printed = print(null, "none.txt", false, true);
        assertTrue(printed.contains("printer:\noptions: CashDrawerSetting=1OpenDrawer1 PeripheralSetting=1Activate\n"), printed);
    }

    @Test
    void nothingRunsElsewhere() {
        // On any other os.name, isMacOS is false, the report name is null and callLprPrinter
        // prints nothing at all.
        System.setProperty("os.name", "Linux");
        assertFalse(MacPrinter.isMacOS());
        assertNull(MacPrinter.getMacReportFileName("receipt.txt"));
        assertEquals("", print("EPSON", "none.txt", true, true));
    }
}
