import jwm.emailxmlgenerator.main.XmlEmailGenerator;

// Writes one email message into a mail-box folder: WriteEmail DIR TO SUBJECT BODY
public class WriteEmail {

    public static void main(String[] args) {
        // Needs four arguments; true becomes the message's keepcopy attribute.
        boolean written = XmlEmailGenerator.createEmailXml(args[0], args[1], args[2],
                new StringBuilder(args[3]), true, null);
        System.out.println(written);
    }

}
