package jwm.emailxmlgenerator.main;

import java.io.File;
import java.io.PrintWriter;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;

public class XmlEmailGenerator {

    
    public static void main(String[] args) {
        System.err.println("Sorry, this won't run directly from the command line!");        
    }
    
    // Create the email XML file in the specified directory.
    // 'keepEmail' = keep a copy of the email in sent box.
    // On failure returns false; 'exOut' is only reassigned locally, so the caller never sees it.
    public static boolean createEmailXml( String emailBoxDir, String to, String subject, 
            StringBuilder msgBody, Boolean keepEmail, Exception exOut) {
        try {
            // Ensures the filename is joined as a child of the directory rather than appended to
            // its last path segment.
            if (! emailBoxDir.endsWith("/") ) { emailBoxDir += "/"; }
            // The name has one-second resolution; while it is taken, wait for the next second's
            // name so that no message overwrites another.
            File emailFile = new File(emailBoxDir + generateFilename());
            while (! emailFile.createNewFile()) {
                Thread.sleep(100);
                emailFile = new File(emailBoxDir + generateFilename());
            }
            PrintWriter pw = new PrintWriter(emailFile, "UTF-8");
            pw.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            pw.println("<EmailMessage to=\"" + escapeAttribute(to) + "\" subject=\"" + 
                    escapeAttribute(subject) + "\" keepcopy=\"" + keepEmail.toString().toLowerCase() + "\"><![CDATA[");
            // A literal "]]>" in the body would end the CDATA section early; split it across two sections.
            pw.println(msgBody.toString().replace("]]>", "]]]]><![CDATA[>"));
            pw.println("]]></EmailMessage>");
            // Not reached if a println throws, so the writer stays open on that path.
            pw.close();
            // PrintWriter keeps write errors to itself; report them as a failure.
            if (pw.checkError()) { return(false); }
        } catch (Exception ex) {
            String msg = "createEmailXml() error ";
            exOut = new Exception(msg,ex);
            return(false);
        }
        return(true);
    }
    
    // Escape characters that are not allowed inside a double-quoted XML attribute value.
    private static String escapeAttribute(String value) {
        // Null passes through and is written into the attribute as the text "null".
        if (value == null) { return(null); }
        // & is replaced first so the &amp; produced for it is not escaped again by the later
        // replacements.
        return(value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"));
    }
    
    // Create an email message filename based on the current time.
    public static String generateFilename() {
        Date now = new Date();
        Format formatter = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        return("EmailMessage_" + formatter.format(now) + ".xml");        
    }

}
