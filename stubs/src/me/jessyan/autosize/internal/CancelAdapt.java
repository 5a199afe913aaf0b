// Stand-in for AndroidAutoSize (me.jessyan.autosize), not served by the registry: the marker an Activity or Fragment
// implements to keep the system density instead of AutoSize's adapted one. No screen adaptation runs here, so every
// page keeps the system density anyway.
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
