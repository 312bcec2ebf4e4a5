/*
 * Tests XmlEmailGenerator by writing messages into a JUnit temporary folder and checking the
 * results on disk. One test parses the written file back with the JDK DOM parser and compares its
 * attributes and text with the inputs. Other tests check repeated writes, a missing target folder,
 * the filename form and the command-line notice of main.
 */
package jwm.emailxmlgenerator.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import javax.xml.parsers.DocumentBuilderFactory;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;

public class XmlEmailGeneratorTest {

    /**
     * Matches "EmailMessage_", then one four-digit and five two-digit numeric groups joined by
     * underscores, then ".xml".
     */
    private static final String NAME_PATTERN = "EmailMessage_\\d{4}(_\\d{2}){5}\\.xml";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void createEmailXmlWritesParsableMessage() throws Exception {
        // These inputs hold quotes, ampersands, angle brackets and "]]>", so the round trip passes
        // only if the written XML escapes them.
        String to = "a&b <c@d.e> \"x\"";
        String subject = "1 < 2 & 3 > \"0\"";
        String body = "line one\nend ]]> here <b>&amp;</b>";
        assertTrue(XmlEmailGenerator.createEmailXml(tmp.getRoot().getPath(), to, subject,
                new StringBuilder(body), false, null));
        File[] files = tmp.getRoot().listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().matches(NAME_PATTERN));
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(files[0]).getDocumentElement();
        assertEquals(to, root.getAttribute("to"));
        assertEquals(subject, root.getAttribute("subject"));
        assertEquals("false", root.getAttribute("keepcopy"));
        // Trimming lets whitespace around the body text in the file pass; only the inner text must
        // match.
        assertEquals(body, root.getTextContent().trim());
    }

    @Test
    public void createEmailXmlKeepsMessagesOfTheSameSecond() {
        // Both calls usually fall in the same second, so two files prove that equal timestamps do
        // not overwrite each other.
        for (int i = 0; i < 2; i++) {
            assertTrue(XmlEmailGenerator.createEmailXml(tmp.getRoot().getPath(), "to", "subject",
                    new StringBuilder("body"), true, null));
        }
        assertEquals(2, tmp.getRoot().listFiles().length);
    }

    @Test
    public void createEmailXmlFailsForMissingFolder() {
        String dir = new File(tmp.getRoot(), "missing").getPath() + "/";
        assertFalse(XmlEmailGenerator.createEmailXml(dir, "to", "subject",
                new StringBuilder("body"), true, null));
    }

    @Test
    public void generateFilenameHasTimeForm() {
        assertTrue(XmlEmailGenerator.generateFilename().matches(NAME_PATTERN));
    }

    @Test
    public void mainPrintsNoticeOnStandardError() {
        PrintStream err = System.err;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setErr(new PrintStream(captured, true));
        try {
            XmlEmailGenerator.main(new String[0]);
        } finally {
            // Restored in finally so a failing main cannot leave System.err redirected for later
            // tests.
            System.setErr(err);
        }
        assertTrue(captured.toString().contains("won't run directly from the command line"));
    }

}
