/*
 * Downloads an HTTP response body into memory through one shared instance, and reports progress in
 * a state number that other threads can poll: 0 idle, 1 connecting, 2 reading, 3 data ready. fetch
 * runs only from state 0 and copies the whole body into data through readStream. Callers poll
 * getState until it reads 3, then call takeData, which sets the state back to 0 so the next fetch
 * can run. A failed attempt calls fetch again; this works because synchronized locks are reentrant
 * on the same thread.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * handles data connection
 */
public final class DataFetcher {
    
    private static DataFetcher instance = new DataFetcher();
    /**
     * Volatile so that threads polling getState see the values written inside the synchronized
     * fetch.
     */
    private volatile int state = 0;
    private String url = "";
    private byte data[];
    private volatile ByteArrayOutputStream buffer = null;
    /**
     * Counts failed attempts for the current url and is shared across the recursive fetch calls.
     */
    private byte retries = 0;
    
    
    private DataFetcher() {
    }
    
    public static DataFetcher getInstance() {
        return instance;
    }
    
    /**
     * fetching task
     */
    public final synchronized void fetch(String url) {
        // Calls made while the state is 1, 2 or 3 do nothing, and after a success the state stays
        // 3 until takeData is called.
        if (state == 0) {   // marches only when idle
            this.url = url;
            HttpConnection connection = null;
            InputStream in = null;
            try {
                state = 1;
                connection = (HttpConnection) Connector.open(this.url);
                if (connection.getResponseCode() == HttpConnection.HTTP_OK) {
                    state = 2;
                    buffer = new ByteArrayOutputStream();
                    readStream(in = connection.openInputStream());
                    state = 3;
                    retries = 0;
                } 
                else {
                    // A status other than OK is not retried; only an exception leads to a retry.
                    System.out.println("Not Connected");
                    state = 0;
                }
            } catch (Exception e) {
                System.out.println("Error in DataFetcher.fetch = " + e + ", no of tries = " + retries);
                state = 0;
                // Counts 0 to 3 allow up to four attempts per url; the count is cleared when one
                // succeeds or all of them have failed.
                if (retries < 3) {
                    retries++;
                    fetch(this.url);    // restart the fetching only if number of retries have not exceeded
                } else {
                    System.out.println("enough of trials in datafetcher");
                    retries = 0;
                }
            } finally {
                try {
                    if (in != null) in.close();
                    if (connection != null) connection.close();
                } catch (Exception e) {
                    System.out.println("Error in DataFetcher.fetch, closing the connection = " + e);
                }
            }
        }
    }
    
    /**
     * read stream and put data in buffer
     */
    private void readStream(InputStream in) throws IOException {
        int i;
        DataInputStream dis = new DataInputStream(in);
        try {
            while((i = dis.read()) != -1) buffer.write(i);
            data = buffer.toByteArray();
            buffer.close();
            state = 3;
        } catch (Exception e) {
            System.out.println("Error in DataFetcher.readStream = " + e);
            throw e;
        }
    }
    
    /**
     * Valid once getState has returned 3.
     */
    public final int getDataLength() {
        return data.length;
    }
    
    public final byte[] takeData() {
        state = 0;
        return data;
    }
    
    public final int getState() {
        return state;
    }
    
}
