package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Reads an ad reply. Each line is a record: "image " and a base64 PNG, "text " and the ad text,
 * or "view " and the name of the ad network's view.
 */
public final class ResponseParser {

    /**
     * @return the Image, String and AdView objects of the reply, in its order
     */
    public Vector parse(InputStream in) {
        Vector objects = new Vector();
        StringBuffer line = new StringBuffer();
        try {
            int ch;
            while ((ch = in.read()) != -1) {
                if (ch == '\n') {
                    // A '\n' ends a record, and trimming drops a '\r' before it.
                    addRecord(objects, line.toString().trim());
                    line.setLength(0);
                } else {
                    line.append((char) ch);
                }
            }
            // The last record needs no newline, and an empty one is skipped because it has no
            // space.
            addRecord(objects, line.toString().trim());
        } catch (IOException e) {
            System.out.println("Error in ResponseParser.parse = " + e);
        }
        return objects;
    }

    private void addRecord(Vector objects, String record) {
        int space = record.indexOf(' ');
        if (space < 0) {
            return;
        }
        String type = record.substring(0, space);
        // The value is everything after the first space, so ad text may contain spaces.
        String value = record.substring(space + 1);
        if (type.equals("image")) {
            byte[] png = Factory.decodeBase64(value);
            // Decoding may yield partial bytes; an image that fails is skipped and the other
            // records are kept.
            try {
                objects.addElement(Image.createImage(png, 0, png.length));
            } catch (IllegalArgumentException e) {
                System.out.println("Error in ResponseParser, bad image = " + e);
            }
        } else if (type.equals("text")) {
            objects.addElement(value);
        } else if (type.equals("view")) {
            // Records of any other type are ignored.
            objects.addElement(new AdView(value));
        }
    }
}
