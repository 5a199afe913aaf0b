// Stand-in for the DCloud uni-MP SDK (io.dcloud.Callback): the step run once the runtime's start-up is done; here it
// shows the mini-program page of the activity that started.
package io.dcloud;

class Callback implements Runnable {
    private final AppActivity activity;

    /** Made by the project's io.dcloud.StartupRunnable; it reads that runnable's appActivity. */
    Callback(Object startup) {
        AppActivity found = null;
        try {
            java.lang.reflect.Field f = startup.getClass().getDeclaredField("appActivity");
            f.setAccessible(true);
            found = (AppActivity) f.get(startup);
        } catch (ReflectiveOperationException | ClassCastException e) {
            found = null;
        }
        this.activity = found;
    }

    @Override
    public void run() {
        if (activity != null) activity.showPage();
    }
}
