package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Factory helpers for drawing, text, resources and decoding
 */
public final class Factory {
    
    public static final Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public static final Font mediumFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    public static final Font largeFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
    public static final Font smallBoldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    public static final Font mediumBoldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    public static final Font largeBoldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
    private static Random random = new Random();
    private static final char[] base64Digits = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
    /**
     * This is shared by every read and set by readField, so it only says how the latest field
     * ended.
     */
    private static boolean endReached = false;
    
    
    /**
     * draw only a particular page of the list provided
     * @param g graphics context used for drawing the page
     * @param linesToDraw the object that holds the elements
     * @param linesPerPage maximum number of objects(strings only) per page
     * @param lineHeight vertical distance between successive elements
     * @param xOffset horizontal indentation
     * @param yOffset vertical indentation
     * @param packetColor color of the packet containing the list content
     * @param pageNumber page number to draw(starts from 0)
     * @param font font to use
     */
    public static void drawPage(Graphics g, Vector linesToDraw, int linesPerPage, int lineHeight, int xOffset, int yOffset, int packetColor, int pageNumber, Font font) {
        int size = linesToDraw.size();
        // Page numbers start at 0, so page 2 with 5 lines per page starts at element 10.
        int firstElementNumber = pageNumber * linesPerPage;
        g.setFont(font);
        int lastElementNum;
        // The last page may be short; the loop stops at the end of the vector.
        if (firstElementNumber + linesPerPage < size) lastElementNum = firstElementNumber + linesPerPage;
        else lastElementNum = linesToDraw.size();
        for (int i = firstElementNumber; i < lastElementNum; i++) {
            g.drawString(linesToDraw.elementAt(i).toString(), xOffset, yOffset, Graphics.TOP | Graphics.LEFT);
            // Each line goes lineHeight below the one before, from yOffset down.
            yOffset += lineHeight;
        }
    }
    
    /**
     * paragraph the given paragraph
     * @param data text to be paragraphed
     * @param width maximum width of any line
     * @param font font to use
     * @return paragraphed text, with each line as element in the vector
     */
    public static Vector wrapText(String data, int width, Font font) {
        // A placed word keeps its trailing space, so lines other than the last usually end in a
        // space, and that space counts toward the width.
        Vector lines = new Vector(0);
        int length = data.length();
        int i = 0;
        StringBuffer line = new StringBuffer();
        StringBuffer word = new StringBuffer();
        // For empty text with a positive width, the loop never runs and the result is one empty
        // line.
        while (i < length) {
            char ch = data.charAt(i);
            i++;
            // A caret forces a line break; the word being built is first placed as before a space,
            // and the caret is read again.
            if (ch == '^' && word.length() > 0) {
                ch = ' ';
                i--;
            }
            if (ch == '^') {
                // A caret ends the current line even when it is empty, so "^^" gives empty lines.
                lines.addElement(line.toString());
                line.delete(0, line.length());
            } else if (ch == ' ') {
                word.append(ch);
                // The check is strict, so a word that exactly fills the width goes on a new line.
                if (font.stringWidth(line.toString()) + font.stringWidth(word.toString()) < width) {
                    line.append(word);
                    word.delete(0, word.length());
                } else {
                    // The current line may be empty here, which adds an empty element when a
                    // single word is wider than the width.
                    lines.addElement(line.toString());
                    line.delete(0, line.length());
                    line.append(word);
                    word.delete(0, word.length());
                }
            } else word.append(ch);
        }
        // The final word has no trailing space, so it is placed here after the loop ends.
        if (font.stringWidth(line.toString()) + font.stringWidth(word.toString()) < width) {
            if (word.length() > 0 && word.charAt(0) == '^') {
                word.deleteCharAt(0);
            }
            line.append(word);
            lines.addElement(line.toString());
        } else {
            if (word.length() > 0 && word.charAt(0) == '^') {
                word.deleteCharAt(0);
            }
            lines.addElement(line.toString());
            // The line before the last word may be empty, so this can add an empty element before
            // it.
            lines.addElement(word.toString());
        }
        return lines;
    }
    
    /**
     * create image from url
     */
    public static Image createImage(String url){
        Image img = null;
        try {
            // A missing or bad image gives null, which the caller has to allow for.
            img = Image.createImage(url);
        } catch (Exception ex) {
            System.out.println("Error in Factory.createImage(String url) = " + ex);
        }
        return img;
    }
    
    /**
     * read data in copy noted format</br>
     * <b>first line</b> no of rows</br>
     * <b>second line</b> cols in first row</br>
     * it continues for the given no of times</br>
     */
    public static String[][] readTable(String urlReceived) {
        String[][] table = null;
        try {
            // A missing resource fails on its first read, which lands in the catch with the table
            // still null.
            InputStream in = Factory.class.getResourceAsStream(urlReceived);
            DataInputStream dis = new DataInputStream(in);
            // The first line gives the row count, and each row starts with a line giving its
            // column count; a bad count leaves the table null or partly filled.
            table = new String[Integer.parseInt(readLine(dis))][];
            for (int i = 0; i < table.length; i++) {
                table[i] = new String[Integer.parseInt(readLine(dis))];
                for (int j = 0; j < table[i].length; j++) {
                    table[i][j] = readLine(dis);
                }
            }
            dis.close();
        } catch (Exception e) {
            System.out.println("Error in Factory.readTable, url = " + urlReceived + ", error = " + e);
        }
        return table;
    }
    
    /**
     * read data from the current input stream pointer position, to the end of the line ('\n')
     * @param dis object of opened input stream
     * @return trimmed data read till the end of the line
     */
    private static String readLine(DataInputStream dis) {
        int ch;
        StringBuffer sb = new StringBuffer();
        try {
            // At the end of the stream this returns what it has read so far, or "" if nothing, so
            // a missing count fails in parseInt.
            while ((ch = dis.read()) != '\n' && ch != -1) {
                sb.append((char) ch);
            }
        } catch (Exception e) {
            System.out.println("Error in Factory.readLine = " + e);
        }
        // Trimming removes a '\r' left before the '\n'.
        return sb.toString().trim();
    }
    
    /**
     * random integer
     */
    public static int randomInt(int min, int max) {
        // The modulus can be negative, so abs brings it back into range; for min 1 and max 6 the
        // result falls in 1..6.
        return min + Math.abs(random.nextInt() % (max - min + 1));
    }
    
    /**
     * decode the base64 format to bytes
     */
    public static byte[] decodeBase64(String input) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        try {
            decodeBase64ToStream(input, stream);
        } catch (Exception e) {
            System.out.println("Error in Factory.decodeBase64 = " + e);
        }
        // When decoding fails, the bytes decoded before the failure are still returned.
        return stream.toByteArray();
    }

    /**
     * decode the base64 format to bytes
     */
    private static void decodeBase64ToStream(String input, OutputStream stream) {
        try {
            // Whitespace is skipped only before a group, so each group of four digits must be
            // contiguous.
            for (int i = 0, length = input.length(); true; i += 4) {
                while (i < length && input.charAt(i) <= ' ') i++;
                // If a trailing group is shorter than four digits, charAt throws, and the bytes
                // decoded before it are kept.
                if (i == length) break;
                // Four 6-bit digits pack into 24 bits; "TWFu" gives 19,22,5,46, which is bytes 77,
                // 97, 110.
                int triad = (base64Value(input.charAt(i)) << 18)
                        + (base64Value(input.charAt(i + 1)) << 12)
                        + (base64Value(input.charAt(i + 2)) << 6)
                        + (base64Value(input.charAt(i + 3)));
                // For "TQ==", only this byte is written, with the value 77, because the third
                // digit is padding.
                stream.write((triad >> 16) & 255);
                // Padding ends decoding, so any text after an '=' is ignored.
                if (input.charAt(i + 2) == '=') break;
                stream.write((triad >> 8) & 255);
                if (input.charAt(i + 3) == '=') break;
                stream.write(triad & 255);
            }
        } catch (Exception ex) {
            System.out.println("Error in Factory.decodeBase64ToStream = " + ex);
        }
    }
    
    /**
     * A-Z maps to 0-25, a-z to 26-51 and 0-9 to 52-61; any other character throws, which stops
     * decoding.
     */
    private static int base64Value(char digit) {
        if (digit >= 'A' && digit <= 'Z') return (digit - 'A');
        if (digit >= 'a' && digit <= 'z') return (digit - 'a' + 26);
        if (digit >= '0' && digit <= '9') return (digit - '0' + 26 + 26);
        
        switch (digit) {
            case '+':
                return 62;
            case '/':
                return 63;
            case '=':
                // Padding counts as zero so the group still packs into 24 bits.
                return 0;
            default:
                throw new RuntimeException("unexpected code: " + digit);
        }
    }
    
    /**
     * skip the given number of lines from the file, then read its records</br>
     * # - separates the fields</br>
     * $ - symboles end of file
     */
    public static String[] readLines(int noOfLines, String fileName){
        // The file holds noOfLines lines to skip, then the records that readRecords reads.
        InputStream inpStream = null;
        try {
            inpStream = Factory.class.getResourceAsStream(fileName);
        } catch (Exception ex) {
        }
        String[] data = null;
        try {
            // skip the leading lines
            for (int i = 0; i < noOfLines; i++) {
                StringBuffer sb = new StringBuffer();
                char temp;
                // Each skipped line must end in '\n'; the text read is thrown away.
                while ((temp = (char) inpStream.read()) != '\n') {
                    sb.append(temp);
                }
                sb.toString().trim();
            }
            // For "3#a$", the records are {"a", null, null}, and for "2#a#b$" they are {"a", "b"}.
            data = readRecords(inpStream);
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            try {
                inpStream.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return data;
    }
    
    /**
     * read data
     */
    private static String[] readRecords(InputStream inpStream) throws IOException{
        // The first field gives the record count, and each record then ends at '#' or a newline.
        String[] toRet = new String[Integer.parseInt(readField(inpStream, '#'))];
        for (int i = 0; i < toRet.length; i++) {
            toRet[i] = readField(inpStream, '#');
            // A '$' ends reading early, and the rest of the array stays null.
            if (endReached) {
                break;
            }
        }
        return toRet;
    }
    
    /**
     * read simple field up to the nearest '#', '\n' or '$' ('$' marks the end)
     * @param iStream
     * @param boundary boundary character (not used, fields always end at '#', '\n' or '$')
     * @return trimmed String read before the boundary character
     * @throws java.io.IOException
     */
    private static String readField(InputStream iStream, char boundary) throws IOException {
        // Every field is trimmed, so spaces around '#' are dropped.
        StringBuffer sb = new StringBuffer();
        int temp;
        while (true) {
            temp = iStream.read();
            if (temp == '$' || temp == -1) {
                // This flag is static, so it holds only the result of the latest field read.
                endReached = true;
                break;
            } else if (temp == '#' || temp == '\n') {
                endReached = false;
                break;
            }
            sb.append((char) temp);
        }
        return sb.toString().trim();
    }

}
