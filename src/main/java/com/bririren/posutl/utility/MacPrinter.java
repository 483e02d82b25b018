/*
 * Builds lpr command lines for a receipt printer on macOS and runs them through the shell. A call
 * either prints a report file or, when nothing is printed, sends only the cash-drawer options.
 * Every public entry point checks isMacOS first and does nothing, or returns null, on other
 * systems. getMacReportFileName resolves a report file under the launch directory. callLprPrinter
 * picks one of six command forms from the printer name and its two flags, shellQuote wraps the
 * printer name and file path, and fRunAppWaitMAC runs the chosen command and blocks until it
 * exits.
 */
package com.bririren.posutl.utility;

import com.ipt.epbfrw.EpbSharedObjects;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MacPrinter {


    private static final Log LOG = LogFactory.getLog(MacPrinter.class);



     /**
      * Joins the application launch directory, a report folder and the given name with the
      * platform separator, e.g. launch dir /Apps/pos and fileName r.txt give
      * /Apps/pos/report/r.txt; whether the file exists is not checked, and null is returned on any
      * other OS.
      */
     public static String getMacReportFileName(String fileName) {

        if (!isMacOS())
        {
            return null;
        }

                    
        
       File applicationLaunchPath = EpbSharedObjects.getApplicationLaunchPath();

       String sourcePath = applicationLaunchPath.getPath() +
                                    System.getProperty("file.separator") +
                                    "report" +
                                    System.getProperty("file.separator");
         String filePath = sourcePath + fileName;
           
        return filePath  ;
    }
     /**
      * isPrint selects a print command, which also carries the drawer options when isOpenDrawer is
      * set; isPrint false with isOpenDrawer true sends a drawer-only job with no file; both false
      * builds and runs nothing.
      */
     public static void callLprPrinter(String printerName, String printReportFileName,boolean isPrint,boolean isOpenDrawer ) {

      if (!isMacOS()) return; 
        
   

         String printFileCmd = "";
         String openDrawerCmd = "";
      

    
      if (isPrint == false){
           
           printFileCmd="";

      }else{
          // A null or empty printer name drops the -P option, so lpr sends the job to its default
          // destination; otherwise the quoted name follows -P.
          if (printerName == null || printerName.length() == 0 ){
              if (isOpenDrawer){
                  printFileCmd =  "lpr"  +
                          " -o \"CashDrawerSetting\"=1OpenDrawer1"  +
                          " -o PeripheralSetting=1Activate" +  
                          " -o cpi=14" +
                          " -o lpi=10" +
                          " -o page-top=0" +
                          " -o page-bottom=0" +
                          " -o page-left=0" +
                          " -o page-right=0" +
                          " -o printDensity=1Minus2" +
                          " -o DocCutType=2FullCutDoc" +  
                           " " + shellQuote(printReportFileName);
              }else{
                   printFileCmd =  "lpr"  +
                           " -o cpi=14" +
                           " -o lpi=10" +
                           " -o page-top=0" +
                           " -o page-bottom=0" +
                           " -o page-left=0" +
                           " -o page-right=0" +
                           " -o printDensity=1Minus2" +
                           " -o DocCutType=2FullCutDoc" +
                           " " + shellQuote(printReportFileName);
              }

          }else{
               if (isOpenDrawer){
                   printFileCmd = "lpr" + " -P " + shellQuote(printerName) + 
                            " -o \"CashDrawerSetting\"=1OpenDrawer1" +
                            " -o PeripheralSetting=1Activate" +
                             " -o cpi=14" +
                             " -o lpi=10" +
                             " -o page-top=0" +
                             " -o page-bottom=0" +
                             " -o page-left=0" +
                             " -o page-right=0" +
                             " -o printDensity=1Minus2" +
                             " -o DocCutType=2FullCutDoc" +
                           " " + shellQuote(printReportFileName);
               }else{
                            printFileCmd = "lpr" + " -P " + shellQuote(printerName) + 
                              " -o cpi=14" +
                              " -o lpi=10" +
                              " -o page-top=0" +
                              " -o page-bottom=0" +
                              " -o page-left=0" +
                              " -o page-right=0" +
                             " -o printDensity=1Minus2" +
                             " -o DocCutType=2FullCutDoc" +
                             " " + shellQuote(printReportFileName);
               }
          }
      }
    
    
    // This drawer-only job names no file; it uses the same condition as the run step below, so the
    // command built here is the one executed.
    if ((isPrint == false) && (isOpenDrawer == true)){
          if (printerName == null || printerName.length() == 0 ){
              openDrawerCmd = "lpr "  +
                 " -o \"CashDrawerSetting\"=1OpenDrawer1"  +
                 " -o PeripheralSetting=1Activate";
          }else{
               openDrawerCmd = "lpr" + " -P " + shellQuote(printerName) + 
                       " -o \"CashDrawerSetting\"=1OpenDrawer1" +
                       " -o PeripheralSetting=1Activate";
          }
      }

           
     // Both strings are echoed to standard output, and the unused one prints as empty.
     System.out.println("--printFileCmd:"+printFileCmd);
     System.out.println("--openDrawerCmd:"+openDrawerCmd);




      

     // The two conditions exclude each other, so each call starts at most one process.
     if (isPrint)
           new MacPrinter().fRunAppWaitMAC(printFileCmd);
       
     if ((isPrint == false) && (isOpenDrawer == true))
           new MacPrinter().fRunAppWaitMAC(openDrawerCmd);
       
    }

public static boolean isMacOS()
{
        String osName = System.getProperty("os.name");

        // A substring match rather than equality, so extra text around Mac OS X in os.name still
        // counts as macOS.
        if (osName.indexOf("Mac OS X") >= 0)
        {
            return true;
        }
        return false;

}

// Wrap a value in single quotes so the shell treats it as one literal argument
private static String shellQuote(String value)
{
        // Each embedded quote becomes close-quote, escaped quote, reopen, e.g. a'b becomes
        // 'a'\''b'; String.valueOf turns null into the text null instead of throwing.
        return "'" + String.valueOf(value).replace("'", "'\\''") + "'";
}


// Run App, using MAC method

    private void fRunAppWaitMAC(String sCommand) {

        Process child = null;

        try {

                // {"/bin/sh", "-c", "cmd1 ; cmd2"}; - in 1 command, splitted by ;
                String[] cmd = {"/bin/sh", "-c", sCommand};

                // The shell parses the whole string, which is why callLprPrinter quotes the values
                // it inserts.
                child = Runtime.getRuntime().exec(cmd);
                // Closing the child's standard input gives it end of input at once, so it cannot
                // wait for data that never comes.
                child.getOutputStream().close();
                InputStreamReader inputStr = new InputStreamReader(child.getInputStream());
                BufferedReader br = new BufferedReader(inputStr);
                String temp = "";
                // Standard output is drained line by line to the console before waitFor; standard
                // error is not read.
                while ((temp = br.readLine()) != null) {
                    System.out.println(temp);
                }
                br.close();
                inputStr.close();

                try {
                    // wait for the runned program to be finished
                    child.waitFor();
                } catch (InterruptedException e) {
                    // An interrupted wait is printed and logged, the method still returns
                    // normally, and the finally block destroys the child.
                    e.printStackTrace();
                    LOG.error("error fRunAppWaitMAC",e);

                }

            } catch (IOException e) {
                e.printStackTrace();
                 LOG.error("error fRunAppWaitMAC",e);

            } finally {
                // destroy child process
                try {
                    // Runs on every path, including after a finished child; if exec itself failed,
                    // child is still null and the exception from destroy is caught and logged
                    // here.
                    child.destroy();
                } catch (Exception ex) {
                    LOG.error("error fRunAppWaitMAC",ex);
                }
            }
        
    }
    
}
