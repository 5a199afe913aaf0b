/*
 * Root of the dependency graph; it lists the two classes that receive injection and includes
 * ServiceModule.
 */
package com.renrirex.carsharing.init;

import com.renrirex.carsharing.ui.LoadActivity;

import dagger.Module;

@Module(
        includes = {
                ServiceModule.class
        },
        injects = {
                CarsharingApplication.class
                , LoadActivity.class
        }
)
public class RootModule {
}
