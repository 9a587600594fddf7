/*
 * Fetches two JSON documents, settings and content, from URLs held in string resources, caches
 * them in the app-private files settings.json and data.json, and parses them with Gson into
 * JsonData and JsonContent for a CompleteCallback. getData starts a DownloadJSON task while the
 * static update flag is true, then reads both cache files. onPostExecute calls setData, which
 * writes the files and clears the flag. After that, later getData calls in the same process skip
 * the network and answer from the cache. The flag is static, so every DataLoader instance shares
 * it.
 */
package com.galmero.mcperumods.russkiecarsformcpe.utility;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.galmero.mcperumods.russkiecarsformcpe.R;
import com.galmero.mcperumods.russkiecarsformcpe.model.Admob;
import com.galmero.mcperumods.russkiecarsformcpe.model.MopubAds;
import com.galmero.mcperumods.russkiecarsformcpe.model.StartApp;
import com.galmero.mcperumods.russkiecarsformcpe.model.YandexAds;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class DataLoader {
    /**
     * Static, so it is shared by every instance for the life of the process. It starts true and is
     * cleared only by setData, which means only after both downloads have succeeded.
     */
    private static Boolean update = true;
    private Activity activity;

    public DataLoader(Activity activity) {
        this.activity = activity;
    }

    /**
     * The callback fires from a finished download, or, when update is false, with what the cache
     * holds. It does not fire when either download fails.
     */
    public void  getData(CompleteCallback completeCallback){
        // While update is true, the callback comes only from the download task. The cache is still
        // read below, but the !update check keeps it from being passed on.
        if (update){
            new DownloadJSON(completeCallback).execute();
        }

        String settings = null;
        String content = null;
        try {
            // Before any download has been cached, openFileInput throws and the catch leaves
            // settings null. That keeps the callback from firing below.
            FileInputStream fis = activity.openFileInput("settings.json");
            InputStreamReader isr = new InputStreamReader(fis);
            BufferedReader bufferedReader = new BufferedReader(isr);
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            // Lines are joined without separators, so newlines are dropped. JSON treats them as
            // whitespace between tokens.
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
            bufferedReader.close();
            settings = stringBuilder.toString();
        } catch (Exception ignored) {}

        try {
            FileInputStream fis = activity.openFileInput("data.json");
            InputStreamReader isr = new InputStreamReader(fis);
            BufferedReader bufferedReader = new BufferedReader(isr);
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
            bufferedReader.close();
            content = stringBuilder.toString();
        } catch (IOException ignored) {
        }

        // Both cache files must have been read. The callback then runs synchronously on the
        // caller's thread, before getData returns.
        if (!update && settings != null && content != null) {
            completeCallback.onComplete(new Gson().fromJson(settings, JsonData.class), new Gson().fromJson(content, JsonContent.class), activity);
        }

    }

    /**
     * Gson fills these fields by matching JSON keys to field names. The keys must therefore match
     * exactly, for example "startapp" in lower case. Missing keys leave objects and strings null,
     * ints 0 and booleans false.
     */
    public static class JsonData {
        private  YandexAds yandexAds;
        private  Admob admob;
        private  StartApp startapp;
        private MopubAds mopubAds;
        private String subscriptionId;

        private boolean paywallShowSplash;
        private List<String> paywallShowData;
        private String paywallImg;
        private String paywallColor;
        private int countInter;
        private String policyurl;
        private String termsurl;
        private String linkdevstore;
        private String devmail;
        private String metrickey;
        private String onesignal;
        private String defaultlang;
        private int listingCommonBannerRow;

        public YandexAds getYandexAds() {
            return yandexAds;
        }

        public Admob getAdmob() {
            return admob;
        }

        public StartApp getStartApp() {
            return startapp;
        }

        public MopubAds getMopubAds() {
            return mopubAds;
        }

        public String getSubscriptionId() {
            return subscriptionId;
        }

        public boolean isPayWallShowSplash() {
            return paywallShowSplash;
        }

        public List<String> getPaywallShowData() {
            return paywallShowData;
        }

        public String getPaywallImg() {
            return paywallImg;
        }

        public String getPaywallColor() {
            return paywallColor;
        }

        public int getCountInter() {
            return countInter;
        }

        public String getPolicyurl() {
            return policyurl;
        }

        public String getTermsurl() {
            return termsurl;
        }

        public String getLinkdevstore() {
            return linkdevstore;
        }

        public String getDevmail() {
            return devmail;
        }

        public String getMetrickey() {
            return metrickey;
        }

        public String getOnesignal() {
            return onesignal;
        }

        public String getDefaultlang() {
            // Returns "" instead of null when the key is absent, so callers can compare without a
            // null check.
            return defaultlang != null ? defaultlang : "";

        }

        public int getListingCommonBannerRow() {
            return listingCommonBannerRow;
        }
    }

    /**
     * Gson fills these three maps from the keys "bonus1", "bonus2" and "data" of the content JSON.
     */
    public static class JsonContent {
        Map<String, Map<String, String>> bonus1;
        Map<String, Map<String, String>> bonus2;
        Map<String, Map<String, String>> data;

        public Map<String,Map<String,String>> getDataContent(){
            return data;
        }

        public Map<String, Map<String, String>> getDataBonus1() {
            return bonus1;
        }

        public Map<String, Map<String, String>> getDataBonus2() {
            return bonus2;
        }

        /**
         * True when any section is missing entirely. A section that is present but holds an empty
         * map does not count.
         */
        public boolean isEmpty() {
            return bonus1 == null    ||
                    bonus2 == null   ||
                    data == null;
        }
    }

    /**
     * An inner, non-static class, so it uses the enclosing loader's activity and calls its
     * setData.
     */
    private  class DownloadJSON extends AsyncTask<Void, Void, Void> {

        private final CompleteCallback completeCallback;
        /**
         * Index 0 holds the settings text and index 1 the content text. Both are written on the
         * background thread and read in onPostExecute on the main thread.
         */
        private final String[] json = new String[2];

        DownloadJSON(CompleteCallback completeCallback) {
            this.completeCallback = completeCallback;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            BufferedReader reader = null;
            try {
                URL url = new URL(activity.getResources().getString(R.string.linkJSON01));
                reader = new BufferedReader(new InputStreamReader(url.openStream()));
                StringBuilder buffer = new StringBuilder();
                int read;
                char[] chars = new char[1024];
                // Reads in 1024-char chunks. Passing read to append copies only the filled part of
                // the last, partial chunk.
                while ((read = reader.read(chars)) != -1) {
                    buffer.append(chars, 0, read);
                }
                json[0] = buffer.toString();
            } catch (Exception error) {
                // without the settings file the content file is not needed
                return null;
            } finally {
                try {
                    if (reader != null) {
                        reader.close();
                    }
                } catch (Exception ignored) {
                }
            }

            try {
                URL url = new URL(activity.getResources().getString(R.string.linkJSON02));
                reader = new BufferedReader(new InputStreamReader(url.openStream()));
                StringBuilder buffer = new StringBuilder();
                int read;
                char[] chars = new char[1024];
                while ((read = reader.read(chars)) != -1) {
                    buffer.append(chars, 0, read);
                }
                json[1] = buffer.toString();
            } catch (Exception ignored) {
            } finally {
                // If the second stream fails to open, reader still refers to the first reader,
                // which is already closed. Closing it again does nothing.
                try {
                    if (reader != null) {
                        reader.close();
                    }
                } catch (Exception ignored) {
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // A null entry means that download failed. In that case nothing is cached, update
            // stays true and no callback fires.
            if (json[0] != null && json[1] != null) {
                // The cache is written before the callback runs, so a later getData already finds
                // both files.
                setData(json[0], json[1]);
                JsonData data = new Gson().fromJson(json[0], JsonData.class);
                JsonContent content = new Gson().fromJson(json[1], JsonContent.class);
                completeCallback.onComplete(data,content, activity);
            }
        }
    }

    /**
     * MODE_PRIVATE replaces any earlier file contents. Text is written with the default charset,
     * the same one the InputStreamReader uses when reading it back.
     */
    private void setData(String settings,String content) {
        try {
            FileOutputStream fos = activity.openFileOutput("settings.json", Context.MODE_PRIVATE);
            fos.write(settings.getBytes());
            fos.close();
        } catch (Exception ignored) {
        }

        try {
            FileOutputStream fos = activity.openFileOutput("data.json", Context.MODE_PRIVATE);
            fos.write(content.getBytes());
            fos.close();
        } catch (Exception ignored) {
        }
        // Cleared even if a write failed. From then on getData no longer downloads in this process
        // and calls back only when both files exist.
        update = false;
    }

    public interface CompleteCallback {
        void onComplete(JsonData jsonData,JsonContent jsonContent, Context context);
    }
}
