/*
 * Stand-in for Firebase Remote Config (Firebase is not served). A fetch reads the one settings
 * file beside this class, remote_config.json: a JSON object from parameter name to value, where an
 * object or array value stands for its JSON text. A JVM system property remoteconfig.<name>
 * overrides the value of <name>, so a run can point app_domain at a server on this machine.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

public class FirebaseRemoteConfig {
    private static final String OVERRIDE_PREFIX = "remoteconfig.";
    private static FirebaseRemoteConfig instance;

    private JSONObject values = new JSONObject();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** Reads the settings file and makes its values the active ones. */
    public Task<Boolean> fetchAndActivate() {
        try (InputStream in = FirebaseRemoteConfig.class.getResourceAsStream("remote_config.json")) {
            values = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            return Tasks.forResult(true);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    /** The parameter's value as text, "" for an unknown parameter. */
    public String getString(String key) {
        String override = System.getProperty(OVERRIDE_PREFIX + key);
        if (override != null) {
            return override;
        }
        Object value = values.opt(key);
        return value == null ? "" : value.toString();
    }

    public boolean getBoolean(String key) {
        return getString(key).matches("(?i)1|true|t|yes|y|on");
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key));
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /** The names of the parameters that start with prefix, overridden ones included. */
    public Set<String> getKeysByPrefix(String prefix) {
        Set<String> keys = new TreeSet<>();
        for (Iterator<String> it = values.keys(); it.hasNext(); ) {
            keys.add(it.next());
        }
        for (String property : System.getProperties().stringPropertyNames()) {
            if (property.startsWith(OVERRIDE_PREFIX)) {
                keys.add(property.substring(OVERRIDE_PREFIX.length()));
            }
        }
        keys.removeIf(key -> !key.startsWith(prefix));
        return keys;
    }
}
