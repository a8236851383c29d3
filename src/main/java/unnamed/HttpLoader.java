package unnamed;

/**
 * Fetches a url with the DataFetcher on a thread of its own, so the game goes on meanwhile.
 */
public final class HttpLoader implements Runnable {

    private String url;
    /**
     * Volatile, so the game thread sees the reply the loader thread writes.
     */
    private volatile byte[] data;

    public HttpLoader(String url) {
        this.url = url;
    }

    public final void load() {
        // Each call starts a thread of its own.
        new Thread(this).start();
    }

    public void run() {
        DataFetcher fetcher = DataFetcher.getInstance();
        fetcher.fetch(url);
        // Data is taken only in state 3; otherwise getData keeps returning null.
        if (fetcher.getState() == 3) {
            data = fetcher.takeData();
        }
    }

    /**
     * @return the reply, or null until it is in
     */
    public final byte[] getData() {
        return data;
    }
}
