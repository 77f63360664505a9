/*
 * Holds three values read from one remote text file. load fetches the file, splits it into at most
 * three parts and fills the shared static instances, which get then reads from any thread. Until
 * load succeeds, every get returns null.
 */
package app.imagecache;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import state.Listener;

/**
 * One value of the repository's config file. The file's first line is the latest app version
 * code, its second the latest archive version, and the rest the notice.
 */
public final class ConfigReader {
    public static final ConfigReader notice = new ConfigReader();
    public static final ConfigReader latestAppVersion = new ConfigReader();
    public static final ConfigReader latestArchiveVersion = new ConfigReader();

    private volatile Object value;

    public Object get() {
        return value;
    }

    /** Blocks on the network, so it runs off the UI thread. */
    public static void load() throws Exception {
        Request request = new Request.Builder().url("https://repo.example/items?path=/jarlist/config.txt").build();
        // A limit of 3 keeps every newline after the second inside the notice. A file with fewer
        // than two lines throws at lines[1], and a non-numeric first line throws in valueOf.
        String[] lines = new OkHttpClient().newCall(request).execute().body().string().split("\n", 3);
        latestAppVersion.value = Integer.valueOf(lines[0].trim());
        latestArchiveVersion.value = lines[1].trim();
        notice.value = lines.length > 2 ? lines[2] : "";
        // Example: a latest code of 95 sets appUpToDate to true, and 96 sets it to false.
        Listener.appUpToDate = (Integer) latestAppVersion.value <= 95;
    }
}
