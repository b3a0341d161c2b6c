// Stand-in for the analytics service's session (user properties sent to its server): it keeps
// the user properties it was given and each batch it was asked to send.
package app.core2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AppVisorSession {
    public static AppVisorSession instance;

    public final Map<Integer, String> userProperties = new HashMap<>();
    public final List<Map<Integer, String>> sent = new ArrayList<>();

    public void setUserPropertyGroup(int group, String value) {
        userProperties.put(group, value);
    }

    public void sendUserProperties() {
        sent.add(new HashMap<>(userProperties));
    }
}
