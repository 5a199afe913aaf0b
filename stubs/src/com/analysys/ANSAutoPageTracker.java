// Stand-in for Analysys Ark analytics (com.analysys, cn.com.analysys:analysys-arkanalysys), not served by the
// registry: the interface pages implement to give their page-view properties. Java, because the app's Kotlin pages
// override it with differing nullability (Map / MutableMap / Any? / String?).
package com.analysys;

import java.util.Map;

public interface ANSAutoPageTracker {
    Map<String, Object> registerPageProperties();

    String registerPageUrl();
}
