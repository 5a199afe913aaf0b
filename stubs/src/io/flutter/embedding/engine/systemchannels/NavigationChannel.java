// Stand-in for the Flutter embedding (io.flutter.embedding.engine.systemchannels.NavigationChannel): keeps the route the
// Dart app would start on.
package io.flutter.embedding.engine.systemchannels;

public class NavigationChannel {
    private String initialRoute = "/";

    public void setInitialRoute(String route) {
        if (route != null) initialRoute = route;
    }

    /** Host side only: the route set with setInitialRoute. */
    public String getInitialRoute() {
        return initialRoute;
    }
}
