// Stand-in for Apache Cordova's ConfigXmlParser: reads res/xml/config.xml (features, preferences, <content src>).
package org.apache.cordova;

import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads res/xml/config.xml once per parse call into preferences, a feature-to-class map and the
 * launch URL. Unlike Cordova, a missing content tag leaves the launch URL null, and parse errors
 * throw.
 */
public class ConfigXmlParser {
    private final CordovaPreferences preferences = new CordovaPreferences();
    private final Map<String, String> pluginEntries = new LinkedHashMap<>();
    private String launchUrl;

    public void parse(Context context) {
        int id = context.getResources().getIdentifier("config", "xml", context.getPackageName());
        XmlResourceParser xml = context.getResources().getXml(id);
        try {
            String feature = null;
            for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String tag = xml.getName();
                if ("feature".equals(tag)) {
                    feature = xml.getAttributeValue(null, "name");
                } else if ("param".equals(tag) && "android-package".equals(xml.getAttributeValue(null, "name"))) {
                    pluginEntries.put(feature, xml.getAttributeValue(null, "value"));
                } else if ("preference".equals(tag)) {
                    preferences.set(xml.getAttributeValue(null, "name"), xml.getAttributeValue(null, "value"));
                } else if ("content".equals(tag)) {
                    String src = xml.getAttributeValue(null, "src");
                    launchUrl = src.contains(":") ? src : "file:///android_asset/www/" + src;
                }
            }
        } catch (Exception e) {
            throw new RuntimeException("config.xml", e);
        } finally {
            xml.close();
        }
    }

    public CordovaPreferences getPreferences() {
        return preferences;
    }

    /** Feature (service) name -> plugin class name. */
    public Map<String, String> getPluginEntries() {
        return pluginEntries;
    }

    public String getLaunchUrl() {
        return launchUrl;
    }
}
